/*
 * Adds a tile grid to the layered view by handing all geometry to the TileWorldMapData held in
 * tileWorldMapData. The origin, scale, counts and sizes read straight through to that object, so
 * assigning a new one changes all of them at once. Drawing and conversion helpers forward the
 * canvas, tile coordinates and items to it unchanged.
 */
package com.dalrozo.treeofhabit.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.util.AttributeSet

open class TileView : LayerView {


    var tileWorldMapData = TileWorldMapData()
        set(tileWorldMapData) {
            field = tileWorldMapData
        }

    var startPosition: PointF
        get() {
            return tileWorldMapData.startPosition
        }
        set(startPosition) {
            tileWorldMapData.startPosition = startPosition
        }


    /**
     * The getter reads the current data object's count, so the value stored here is not what
     * callers see.
     */
    var tileWidthCount = 5
        get() = tileWorldMapData.tileWidthCount
        private set

    var tileHeightCount = 5
        get() = tileWorldMapData.tileHeightCount
        private set

    var scale: Float
        get() {
            return tileWorldMapData.scale
        }
        set(scale) {
            tileWorldMapData.scale = scale
        }

    var tileWidthSize = 5
        get() {
            return tileWorldMapData.tileWidthSize
        }
        private set

    var tileHeightSize = 5
        get() {
            return tileWorldMapData.tileHeightSize
        }
        private set


    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}


    /**
     * Runs after tileWorldMapData is initialized because that property is declared earlier, and
     * rebuilds its draw order.
     */
    init {

        tileWorldMapData.updateDisplayList()
    }

    fun toMatrix(matrix: Matrix = Matrix()) : Matrix {
        return tileWorldMapData.toMatrix(matrix)
    }

    fun offsetStartPosition(p: PointF) : PointF{
        return tileWorldMapData.offsetStartPosition(p)
    }
    /**
     * The data object is resized and its draw order rebuilt before the redraw is requested, so the
     * next frame sees the new grid.
     */
    open fun initTile(tileWidthCount: Int, tileHeightCount: Int) {
        tileWorldMapData.initTile(tileWidthCount, tileHeightCount)
        invalidate()
    }

    /**
     * Also raises the inherited bInvalidate flag on every invalidate call, including the one from
     * initTile.
     */
    override fun invalidate() {
        super.invalidate()
        bInvalidate = true
    }


    private fun updateDisplayList() {
        tileWorldMapData.updateDisplayList()
    }

    fun offsetPositionMatrix(matrix: Matrix, tileX: Int, tileY: Int): Matrix {
        return tileWorldMapData.offsetPositionMatrix(matrix, tileX, tileY)
    }


    fun drawDisplayItem(canvas: Canvas, tileX: Int, tileY: Int, displayItem: DisplayItem) {
        tileWorldMapData.drawDisplayItem(canvas, tileX, tileY, displayItem)
    }

    /**
     * When no paint is passed, each call builds a fresh red Paint.
     */
    fun drawTile(canvas: Canvas, tileX: Int, tileY: Int, paint:Paint = Paint().apply { color = Color.RED }) {
        tileWorldMapData.drawTile(canvas, tileX, tileY, paint)
    }

    fun tilePositionToPosition(tilePosition: Point): PointF {
        return tileWorldMapData.tilePositionToPosition(tilePosition)
    }

}
