/*
 * Contract for a view that exposes a creation callback and a drawing callback, which is handed an
 * IDrawer.
 */
package com.dalrozo.gamecomboy.components

import com.dalrozo.gamecomboy.display.draw.IDrawer

interface IDrawView {
    var callbackCreate: (()->Unit)?
    var callbackDraw: ((IDrawer)->Unit)?
    fun updateView()
}
