/*
 * Adapts an Android Canvas to IDrawer by forwarding bitmap and rectangle draws to whichever canvas
 * is currently assigned. While canvas is null every draw does nothing and width and height report
 * 0.
 */
package com.dalrozo.gamecomboy.display.draw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

class CanvasDrawer(var canvas: Canvas?): IDrawer{

    /**
     * Anti-aliasing and bitmap filtering are off so scaled bitmaps keep hard pixel edges; the rect
     * methods ignore this paint and use the caller's.
     */
    var paint = Paint().apply {
        isAntiAlias = false
        isFilterBitmap = false
        isDither = true
    }

    override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float) {

        canvas?.drawBitmap(bitmap, left, top, paint)

    }

    override fun drawBitmap(bitmap: Bitmap, matrix: Matrix) {
        canvas?.drawBitmap(bitmap, matrix, paint)
    }

    override fun drawRect(rect: Rect, paint: Paint) {
        canvas?.drawRect(rect, paint)
    }

    override fun drawRect(rect: RectF, paint: Paint) {
        canvas?.drawRect(rect, paint)
    }

    override val width: Int
        get() = canvas?.width ?: 0
    override val height: Int
        get() = canvas?.height ?: 0
    override val target: Any?
        get() = canvas
}
