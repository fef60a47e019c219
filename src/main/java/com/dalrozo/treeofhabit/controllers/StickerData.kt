/*
 * Sticker placement data for display, carrying its database idx and item id; a null flip means
 * unflipped.
 */
package com.dalrozo.treeofhabit.controllers

import com.dalrozo.editlibrary.display.DisplayData

class StickerData(
    var idx:Int?,
    var itemId:String?,
    x:Float?,
    y:Float?,
    rotation:Float?,
    pivotX:Float?,
    pivotY:Float?,
    scale:Float?,
    flip:Boolean?,
): DisplayData(x, y, rotation, pivotX, pivotY, scale) {
    init {
        flipX = flip ?: false
    }
}
