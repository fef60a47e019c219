/*
 * Holds a 2D transform (position, rotation, uniform scale, pivot fraction and flips) and builds an
 * Android Matrix from it. Subclasses pass their content size to the three-argument toMatrix so the
 * pivot becomes a pixel offset. The shorter overloads pass size zero, so there the pivot has no
 * effect.
 */
package com.dalrozo.editlibrary.display

import android.graphics.Matrix
import androidx.core.math.MathUtils

open class DisplayData {

    var x: Float = 0f

    var y: Float = 0f

    var rotation: Float = 0f

    var scale: Float = 1f

    /**
     * Pivot is a fraction of the content size, clamped to 0..1 by the setter; 0.5 is the centre.
     */
    var pivotX: Float = 0.5f
        set(value) {
            field = MathUtils.clamp(value, 0f, 1f)
        }

    var pivotY: Float = 0.5f
        set(value) {
            field = MathUtils.clamp(value, 0f, 1f)
        }

    var flipX: Boolean = false

    var flipY: Boolean = false

    constructor()

    constructor(
        x: Float?,
        y: Float?,
        rotation: Float?,
        pivotX: Float?,
        pivotY: Float?,
        scale: Float?
    ) {
        x?.let { this.x = it }
        y?.let { this.y = it }
        rotation?.let { this.rotation = it }
        pivotX?.let { this.pivotX = it }
        pivotY?.let { this.pivotY = it }
        scale?.let { this.scale = it }
    }

    /**
     * Copies everything except the pivot, whereas toDisplayData copies the pivot too.
     */
    fun setDisplayData(displayData: DisplayData) {
        x = displayData.x
        y = displayData.y
        rotation = displayData.rotation
        scale = displayData.scale
        flipX = displayData.flipX
        flipY = displayData.flipY
    }

    fun toDisplayData(): DisplayData {
        val data = DisplayData()
        data.x = x
        data.y = y
        data.rotation = rotation
        data.scale = scale
        data.pivotX = pivotX
        data.pivotY = pivotY
        data.flipX = flipX
        data.flipY = flipY
        return data
    }

    fun toMatrix(): Matrix = toMatrix(Matrix())

    open fun toMatrix(src: Matrix): Matrix = toMatrix(
        0,
        0,
        src
    )

    /**
     * Steps run in this order: move the pivot to the origin, flip, scale, rotate about that point,
     * move to x,y, then apply src. For example, with width 100, pivot 0.5, scale 2 and x 50, local
     * 50 maps to 0 and then to 50, so the centre lands on x.
     */
    open fun toMatrix(width: Int, height: Int, src: Matrix): Matrix {
        val matrix = Matrix()
        matrix.postTranslate(-width * pivotX, -height * pivotY)
        if (flipX || flipY) {
            matrix.postScale(
                if (flipX) -1f else 1f,
                if (flipY) -1f else 1f
            )
        }
        matrix.postScale(scale, scale)
        matrix.postRotate(rotation)
        matrix.postTranslate(x, y)
        matrix.postConcat(src)
        return matrix
    }

}
