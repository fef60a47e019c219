/*
 * Maps the corners of a width-by-height rectangle through a Matrix and returns them in order:
 * origin, end of the width edge, far corner, end of the height edge. Only the affine entries are
 * read.
 */
package com.dalrozo.editlibrary

import android.graphics.Matrix
import android.graphics.PointF

class MatrixUtil {
    companion object {
        fun parseMatrix(
            matrix: Matrix,
            width: Int = 1,
            height: Int = 1
        ):Array<PointF> {
            val matrixArray = FloatArray(9)
            // Indices 0, 1, 2 are scaleX, skewX, transX, and 3, 4, 5 are skewY, scaleY, transY.
            // Scale 2 with translate (10,5) and size 3x4 gives (10,5), (16,5), (16,13), (10,13).
            matrix.getValues(matrixArray)
            val xPointStart = PointF(matrixArray[2], matrixArray[5])
            val xPointEnd = PointF(width * matrixArray[0], width * matrixArray[3])
            val yPoint = PointF(height * matrixArray[1], height * matrixArray[4])
            val yPointEnd = PointF(xPointEnd.x + yPoint.x, xPointEnd.y + yPoint.y)

            return arrayOf(
                xPointStart,
                PointF(xPointStart.x + xPointEnd.x, xPointStart.y + xPointEnd.y),
                PointF(xPointStart.x + yPointEnd.x, xPointStart.y + yPointEnd.y),
                PointF(xPointStart.x + yPoint.x, xPointStart.y + yPoint.y)
            )
        }
    }
}
