/*
 * Holds display items in a width-by-height grid and draws them on a shared tile world map. Callers
 * fill cells with setDisplayItem. drawForeground walks the map's displayPointList, looks up each
 * point's item, and runs the item's matrix through the map's offsetPositionMatrix and toMatrix
 * before drawing. Points outside the grid and empty cells are skipped, so the point list may cover
 * more cells than this layer holds.
 */
package com.dalrozo.treeofhabit.views.layers

import android.graphics.Canvas
import android.graphics.Point
import com.dalrozo.treeofhabit.views.DisplayItem
import com.dalrozo.treeofhabit.views.TileView
import com.dalrozo.treeofhabit.views.TileWorldMapData

open class TileLayer : Layer
{
    // Delegates with the view's tileWorldMapData, so both constructors share one setup path.
    constructor(tileView: TileView, layerKey:String, widthCount:Int, heightCount:Int) : this(tileView.tileWorldMapData, layerKey, widthCount, heightCount)
    {

    }
    constructor(tileWorldMapData: TileWorldMapData, layerKey:String, widthCount: Int, heightCount: Int) : super(layerKey)
    {
        this.tileWorldMapData = tileWorldMapData
        this.widthCount = widthCount
        this.heightCount = heightCount

        displayItemGrid = initTileLayer(widthCount, heightCount)
    }
    var widthCount = 0
    var heightCount = 0
    lateinit var tileWorldMapData: TileWorldMapData
    var touchable = false

    // Indexed [x][y]: widthCount arrays of heightCount cells, all null at first.
    private lateinit var displayItemGrid: Array<Array<DisplayItem?>>

    fun initTileLayer(widthCount:Int, heightCount:Int): Array<Array<DisplayItem?>> {
        val tmpTileDataList = Array(widthCount) {
            Array<DisplayItem?>(heightCount) { null }
        }
        displayItemGrid = tmpTileDataList
        return tmpTileDataList
    }

    override fun drawForeground(canvas: Canvas) {
        super.drawForeground(canvas)

        // Items draw in list order, so a later point paints over an earlier one.
        val sortedDisplayPoints = tileWorldMapData.displayPointList
        for(point in sortedDisplayPoints)
        {
            val drawingData = getDisplayItem(point.x, point.y)
            if(drawingData!=null)
            {
                val offsetMatrix = tileWorldMapData.offsetPositionMatrix(drawingData.toMatrix(), point.x, point.y)
                val absMatrix = tileWorldMapData.toMatrix(offsetMatrix)
                drawingData.draw(canvas, absMatrix)
            }
        }
    }

    fun getDisplayItem(x:Int, y:Int):DisplayItem?
    {
        // Out-of-range coordinates give null instead of throwing; for example (-1, 0) or
        // (widthCount, 0) both return null.
        return if(x>-1 && y>-1 && x< widthCount && y< heightCount){
            displayItemGrid[x][y]
        }else{
            null
        }
    }

    // No bounds check here: x must be in 0 until widthCount and y in 0 until heightCount, or the
    // array access throws.
    fun setDisplayItem(x: Int, y: Int, displayItem: DisplayItem?)
    {
        displayItemGrid[x][y] = displayItem
    }

    // Collects non-null items with x outer and y inner; a full 2x2 grid yields (0,0), (0,1),
    // (1,0), (1,1).
    fun getDisplayItemList(): ArrayList<DisplayItem> {
        val drawingList = ArrayList<DisplayItem>()
        for(x in 0 until widthCount)
        {
            for(y in 0 until heightCount)
            {
                getDisplayItem(x, y)?.let { displayItem ->
                    drawingList.add(displayItem)
                }
            }
        }
        return drawingList
    }
}
