/*
 * Holds a decoded bitmap with its asset key, frame offset and size, and the sample size it was
 * decoded at.
 */
package com.dalrozo.treeofhabit.controllers

import android.graphics.Bitmap
import android.graphics.Matrix

class ImageData {
    var bitmap : Bitmap? = null
    var x: Float = 0f
    var y: Float = 0f
    var width: Int = 0
    var height: Int = 0
    var key = ""
    var sampleSize: Int = 1

    /**
     * Returns a translated copy with the offset divided by sampleSize; for example, x 100 at size
     * 2 moves 50.
     */
    fun offsetMatrix(targetMatrix: Matrix = Matrix()) : Matrix {
        val translatedMatrix = Matrix(targetMatrix)
        translatedMatrix.postTranslate((x / sampleSize), (y / sampleSize))

        return translatedMatrix
    }
}
