/*
 * Fills the whole canvas with one colour; the base draw step before it only records the canvas
 * size and runs the callback, since there is no bitmap.
 */
package com.dalrozo.editlibrary.display

import android.graphics.Canvas
import android.graphics.Paint

class ColorDisplayObject(var color: Int) : DisplayObject(null) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = Paint().apply {
            color = this@ColorDisplayObject.color
        }
        canvas.drawPaint(paint)
    }

}
