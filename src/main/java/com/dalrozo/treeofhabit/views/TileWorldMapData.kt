/*
 * Holds the geometry of an isometric grid: tile counts, tile pixel sizes (200 by 100 after
 * construction), a scale and a screen origin. tilePositionToPosition maps a tile to its diamond's
 * center. drawTile and offsetPositionMatrix build on that mapping. toMatrix adds scale and origin.
 * updateDisplayList must run again whenever the counts change, which initTile does.
 */
package com.dalrozo.treeofhabit.views

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import kotlin.math.max

class TileWorldMapData {

    var startPosition = PointF(0f,0f)
    set(startPosition) {
        field = startPosition
    }

    var tileWidthCount = 5
        private set
    var tileHeightCount = 5
        private set
    var scale = 0.5f

    var displayPointList = arrayListOf<Point>()

    var tileWidthSize = 0
    var tileHeightSize = 0


    init {

        // Counts are already 5 by 5 here. The order does not depend on tile sizes, so setting them
        // afterwards is harmless.
        updateDisplayList()

        tileWidthSize = 200
        tileHeightSize = 100

    }


    /**
     * Works on a copy, so the caller's matrix is left unchanged. It scales first, then shifts by
     * the origin. For example, point (100,0) with scale 0.5 and origin (10,20) ends at (60,20).
     */
    fun toMatrix(matrix: Matrix = Matrix()) : Matrix {
        val matrixTransform = Matrix(matrix)
        matrixTransform.postScale(scale, scale)
        matrixTransform.postTranslate(startPosition.x, startPosition.y)
        return matrixTransform
    }

    /**
     * Only removes the origin offset and does not undo the scale.
     */
    fun offsetStartPosition(p: PointF) : PointF{
        return PointF(p.x - startPosition.x, p.y - startPosition.y)
    }


    fun initTile() {
        initTile(tileWidthCount, tileHeightCount)
    }


    fun initTile(tileWidthCount: Int, tileHeightCount:Int) {
        this.tileWidthCount = tileWidthCount
        this.tileHeightCount = tileHeightCount
        updateDisplayList()
    }

    // Orders tiles diagonal by diagonal so nearer tiles are drawn after farther ones
    fun updateDisplayList() {
        val drawPointList = arrayListOf<Point>()
        val maxSize = max(tileWidthCount, tileHeightCount)
        // maxIndex is x+y, so each pass is one diagonal, and all its tiles share a screen row. In
        // a 2 by 3 grid the order is (0,0),(0,1),(1,0),(0,2),(1,1),(1,2). With zero counts the
        // range is empty and the list ends up empty.
        for (maxIndex in 0 until maxSize + (maxSize-1)) {
            for (complexIndex in maxIndex downTo 0) {
                val xIndex = maxIndex-complexIndex
                val yIndex = complexIndex
                if (xIndex < tileWidthCount
                    && yIndex < tileHeightCount) {
                    drawPointList.add(Point(xIndex, yIndex))
                }
            }
        }
        // A new list is assigned rather than the old one being changed.
        displayPointList = drawPointList
    }

    fun offsetPositionMatrix(matrix: Matrix, tileX: Int, tileY: Int): Matrix {
        val offset = tilePositionToPosition(Point(tileX, tileY))
        // Mutates and returns the passed matrix, adding the tile offset after any transform it
        // already holds.
        matrix.postTranslate(offset.x,  offset.y)
        return matrix
    }


    fun drawDisplayItem(canvas: Canvas, tileX: Int, tileY: Int, displayItem: DisplayItem) {
        // The item's own transform starts from identity, then is moved to the tile center.
        displayItem.draw(canvas, offsetPositionMatrix(displayItem.toMatrix(Matrix()), tileX, tileY))
    }

    fun drawTile(canvas: Canvas, tileX: Int, tileY: Int, paint: Paint = Paint().apply { color = Color.RED }) {
        val pointF = tilePositionToPosition(Point(tileX, tileY))
        val path = Path()

        // Traces the diamond's right, bottom, left and top corners. With the default sizes the
        // half extents are 100 and 50.
        path.moveTo(pointF.x + tileHalfWidthSize, pointF.y)
        path.lineTo(pointF.x, pointF.y + tileHalfHeightSize)
        path.lineTo(pointF.x - tileHalfWidthSize, pointF.y)
        path.lineTo(pointF.x, pointF.y - tileHalfHeightSize)
        path.lineTo(pointF.x + tileHalfWidthSize, pointF.y)
        canvas.drawPath(path, paint)

    }

    /**
     * Integer division truncates odd sizes, and the setter discards any value.
     */
    private var tileHalfWidthSize: Int
        get() {
            return tileWidthSize/2
        }
        set(value) {}

    private var tileHalfHeightSize: Int
        get() {
            return tileHeightSize/2
        }
        set(value) {}

    // Isometric projection of a tile coordinate to its on-screen center
    fun tilePositionToPosition(tilePosition: Point): PointF {
        // Scale and origin are not applied here. With the default sizes, tile (1,0) maps to
        // (100,50) and tile (0,1) maps to (-100,50).
        val x = tilePosition.x * tileHalfWidthSize - tilePosition.y * tileHalfWidthSize
        val y = tilePosition.y * tileHalfHeightSize + tilePosition.x * tileHalfHeightSize
        return PointF(x.toFloat(), y.toFloat())
    }

}
