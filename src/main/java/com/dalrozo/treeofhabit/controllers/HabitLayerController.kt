/*
 * Builds one tile layer per LayerType for a tile world map, hands the layers to a TileView, and
 * draws or updates them by layer type. No layers exist until initTileLayerView(TileWorldMapData)
 * runs. The TileView overload calls it first, then clears the view and adds the new layers.
 * Drawing runs in two passes, all backgrounds and then all foregrounds, each in enum order, so
 * TILE is lowest and UI is highest.
 */
package com.dalrozo.treeofhabit.controllers

import android.graphics.Canvas
import com.dalrozo.treeofhabit.views.DisplayItem
import com.dalrozo.treeofhabit.views.TileView
import com.dalrozo.treeofhabit.views.TileWorldMapData
import com.dalrozo.treeofhabit.views.layers.CaptureTileLayer
import com.dalrozo.treeofhabit.views.layers.TileLayer

class HabitLayerController {

    private val layerMap : HashMap<LayerType, TileLayer> = HashMap()

    public fun initTileLayerView(tileLayerView: TileView) {
        initTileLayerView(tileLayerView.tileWorldMapData)
        tileLayerView.clearLayer()

        // Enum order sets the order in which layers are added to the view.
        for (key in LayerType.values()) {
            layerMap[key]?.let {
                tileLayerView.addLayer(it)
            }
        }
    }

    public fun initTileLayerView(tileWorldMapData: TileWorldMapData) {
        this.tileWorldMapData = tileWorldMapData

        for (key in LayerType.values()) {
            val tag = key.tag
            val columnCount = tileWorldMapData.tileWidthCount
            val rowCount = tileWorldMapData.tileHeightCount
            // Every layer spans the full map grid; only the tag differs between them.
            var newLayer = TileLayer(tileWorldMapData, tag, columnCount, rowCount)

            when(key) {
                LayerType.TREE -> {
                    newLayer.touchable = true
                }
                LayerType.TILE -> {
                    // TILE swaps the plain layer for a CaptureTileLayer of the same size, and only
                    // TREE is made touchable.
                    newLayer = CaptureTileLayer(tileWorldMapData, tag, columnCount, rowCount)
                }
                else -> {
                }
            }
            newLayer.initTileLayer(columnCount, rowCount)
            // Calling again replaces the entry for each key, so layers built for an earlier map
            // are dropped.
            this.layerMap[key] = newLayer
        }
    }

    fun getLayer(layerType: LayerType): TileLayer? {
        return layerMap[layerType]
    }

    fun size() : Int {
        return  layerMap.size
    }

    /**
     * Does nothing if no layer exists for the type, for example before initTileLayerView has run.
     */
    fun setTileItem(layerType: LayerType, tileX: Int, tileY: Int, displayItem: DisplayItem ) {
        layerMap[layerType]?.let {
            setTileItem(it, tileX, tileY, displayItem)
        }
    }

    fun setTileItem(layer: TileLayer, tileX: Int, tileY: Int, displayItem: DisplayItem ) {
        layer.setDisplayItem(x = tileX, y =  tileY, displayItem = displayItem)
    }

    private var tileWorldMapData: TileWorldMapData? = null

    fun draw(canvas: Canvas) {
        drawBackground(canvas)
        // Every background is drawn before any foreground, so a TREE foreground can cover the UI
        // background.
        drawForeground(canvas)
    }

    fun drawBackground(canvas: Canvas) {
        for (key in LayerType.values()) {
            layerMap[key]?.drawBackground(canvas)
        }
    }

    fun drawForeground(canvas: Canvas) {
        for (key in LayerType.values()) {
            layerMap[key]?.drawForeground(canvas)
        }
    }

    enum class LayerType(var tag: String) {
        TILE("tile"),
        BACK_UI("back_ui"),
        TREE("tree"),
        UI("ui"),
    }
}
