/*
 * A drawable node: an optional bitmap placed by the inherited transform, with the pivot measured
 * in bitmap pixels. Its global matrix is its own transform followed by its parent group's matrix.
 * The parent's matrix is built without the parent's own parent, so only one level of nesting
 * applies. toDisplayData goes the other way and reads position, scale and rotation back out of a
 * matrix.
 */
package com.dalrozo.editlibrary.display

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import com.dalrozo.editlibrary.MathPointUtil
import com.dalrozo.editlibrary.MatrixUtil

open class DisplayObject(
    var bitmap: Bitmap?
) : DisplayData() {

    var identificationId: Int = -1

    var tag: String = ""

    /**
     * Taken from the last canvas drawn on; zero before the first onDraw.
     */
    var canvasWidth = 0

    var canvasHeight = 0

    var parent: DisplayGroup? = null
        private set

    var callbackBeforeDraw: ((Canvas) -> Unit)? = null

    open fun onDraw(canvas: Canvas) {
        canvasWidth = canvas.width
        canvasHeight = canvas.height
        // Runs before the matrix is built, so the callback can still change this frame's
        // transform.
        callbackBeforeDraw?.invoke(canvas)
        val matrix = toGlobalMatrix()
        bitmap?.let {
            canvas.drawBitmap(
                it,
                matrix,
                Paint()
            )
        }
    }

    fun toGlobalMatrix(): Matrix = toMatrix(toParentMatrix())

    fun toParentMatrix(): Matrix {
        var parentMatrix = Matrix()
        if (parent != null) parentMatrix = parent!!.toMatrix()
        return parentMatrix
    }

    /**
     * The matrix is translated in place and translated back at the end, so it returns as it came
     * in, up to float rounding.
     */
    fun toDisplayData(matrix: Matrix = toGlobalMatrix()): DisplayData {
        val displayData = DisplayData()
        val globalMatrixValues = FloatArray(9)

        matrix.getValues(globalMatrixValues)
        val offsetPoint = PointF(
            globalMatrixValues[Matrix.MTRANS_X],
            globalMatrixValues[Matrix.MTRANS_Y]
        )
        // Work on the matrix without its translation; it is restored before returning
        matrix.postTranslate(-offsetPoint.x, -offsetPoint.y)

        // Without a bitmap a 1x1 size is used, so the pivot and corner mapping still have a size.
        val nw = bitmap?.width ?: 1
        val nh = bitmap?.height ?: 1
        val origin = MatrixUtil.parseMatrix(matrix, 1, 1)
        val symmetry = MatrixUtil.parseMatrix(matrix, nw, nh)
        val cross = MathPointUtil.cross(
            symmetry[0],
            symmetry[2],
            symmetry[1],
            symmetry[3]
        )
        // When cross is null, x and y keep their default of 0.
        if (cross != null) {
            // The pivot point of the bitmap, mapped through the matrix (the crossing point at
            // pivot 0.5).
            val pivot = floatArrayOf(pivotX * nw, pivotY * nh).also { matrix.mapPoints(it) }
            displayData.x = pivot[0] + offsetPoint.x
            displayData.y = pivot[1] + offsetPoint.y
        }
        // Scale is the distance and rotation the angle from the origin to origin[1], both taken
        // from the matrix with its translation removed.
        displayData.scale = MathPointUtil.distance(
            PointF(),
            origin[1]
        ).toFloat()
        displayData.rotation = MathPointUtil.angle(
            PointF(),
            origin[1]
        ).toFloat()
        displayData.pivotX = pivotX
        displayData.pivotY = pivotY
        matrix.postTranslate(offsetPoint.x, offsetPoint.y)
        return displayData
    }

    override fun toMatrix(src: Matrix): Matrix {
        if (bitmap != null) {
            return toMatrix(bitmap!!.width, bitmap!!.height, src)
        }
        return super.toMatrix(src)
    }

    open fun getRealWidth(): Int {
        return bitmap?.width ?: 0
    }

    open fun getRealHeight(): Int {
        return bitmap?.height ?: 0
    }

    fun applyParent(parent: DisplayGroup?) {
        this.parent = parent
    }

}
