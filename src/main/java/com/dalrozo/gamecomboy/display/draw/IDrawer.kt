/*
 * Drawing target contract: draws bitmaps at a position or through a Matrix, draws Rect or RectF
 * shapes with a Paint, and reports its width, height and an untyped target object.
 */
package com.dalrozo.gamecomboy.display.draw

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

interface IDrawer {
    fun drawBitmap(bitmap: Bitmap, left: Float, top: Float)
    fun drawBitmap(bitmap: Bitmap, matrix: Matrix)
    fun drawRect(rect: Rect, paint: Paint)
    fun drawRect(rect: RectF, paint: Paint)
    val width: Int
    val height: Int
    val target: Any?
}
