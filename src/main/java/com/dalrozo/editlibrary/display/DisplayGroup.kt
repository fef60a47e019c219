/*
 * Adds an ordered child list to a display object and draws the children before its own bitmap.
 * Index 0 holds the newest child, which is drawn last and therefore on top. Each child uses this
 * group's matrix as its parent matrix.
 */
package com.dalrozo.editlibrary.display

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix

open class DisplayGroup : DisplayObject {

    protected var displayList: ArrayList<DisplayObject> = arrayListOf()

    constructor() : super(null)

    constructor(bitmap: Bitmap?) : super(bitmap)

    override fun onDraw(canvas: Canvas) {
        // The loop runs backwards so index 0 is painted over the others.
        for (i in (displayList.size - 1) downTo 0) {
            displayList[i].onDraw(canvas)
        }
        super.onDraw(canvas)
    }

    /**
     * Removing first keeps a child listed only once and moves an existing child to the front, on
     * top.
     */
    open fun addDisplay(displayObject: DisplayObject) {
        removeDisplay(displayObject)
        displayObject.applyParent(this)
        displayList.add(0, displayObject)
    }

    open fun removeDisplay(displayObject: DisplayObject) {
        displayObject.applyParent(null)
        displayList.remove(displayObject)
    }

    operator fun contains(displayObject: DisplayObject): Boolean = displayList.contains(displayObject)

    fun getDisplay(index: Int): DisplayObject = displayList[index]

    /**
     * Empties the list but leaves each child's parent link unchanged, whereas removeDisplay clears
     * it.
     */
    fun removeAllDisplay() {
        for (i in (displayList.size - 1) downTo 0) {
            displayList.removeAt(i)
        }
    }

    fun size(): Int = displayList.size

    override fun toMatrix(src: Matrix): Matrix {
        if (bitmap != null) return toMatrix(
            bitmap!!.width,
            bitmap!!.height,
            src
        )
        return super.toMatrix(src)
    }
}
