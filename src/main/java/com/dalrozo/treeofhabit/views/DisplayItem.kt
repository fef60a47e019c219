/*
 * Holds one image placed on the tile canvas with a position, scale and opacity, and turns them
 * into a drawing matrix. draw paints the bitmap through that matrix with smoothing on, and maps
 * alpha 0.0–1.0 onto the paint's 0–255 range, so 0.5 gives 127.
 */
package com.dalrozo.treeofhabit.views

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.dalrozo.treeofhabit.controllers.ImageData

class DisplayItem(imageData: ImageData) {

    var imageData: ImageData? = imageData

    var x = 0.0f
    var y = 0.0f
    var scale = 1.0f

    var alpha = 1.0f

    open fun draw(canvas: Canvas, matrix: Matrix = toMatrix()) {
        imageData?.bitmap?.let {
            val paint = Paint()
            paint.flags = Paint.ANTI_ALIAS_FLAG
            paint.isAntiAlias = true
            paint.isDither = true
            paint.isFilterBitmap = true
            paint.alpha = (255 * alpha).toInt()
            canvas.drawBitmap(it, matrix, paint)
        }
    }

    /**
     * The image's offset matrix is scaled, then translated to x, y. With no image data, or a null
     * offset matrix, the given matrix comes back unchanged.
     */
    fun toMatrix(matrix: Matrix = Matrix()): Matrix {
        return imageData?.let {
            val imageOffsetMatrix = it.offsetMatrix(matrix)
            imageOffsetMatrix?.let { localMatrix ->
                localMatrix.postScale(scale, scale)
                localMatrix.postTranslate(x, y)
                return localMatrix
            }
        } ?: matrix
    }

    open var tag: String = ""
}
