/*
 * Base layer whose draw calls drawBackground then drawForeground; both hooks are empty, so
 * subclasses override what they need.
 */
package com.dalrozo.treeofhabit.views.layers

import android.graphics.Canvas

open class Layer (var layerKey:String = "")  {
    open fun draw(canvas: Canvas)
    {
        drawBackground(canvas)
        drawForeground(canvas)
    }

    open fun drawBackground(canvas: Canvas) {

    }

    open fun drawForeground(canvas: Canvas) {

    }
}
