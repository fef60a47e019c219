/*
 * Builds one drawing layer per LayerType on a TileView and keeps each in a map, so callers can
 * look layers up by type and put display items on their tiles. initTileLayerView must run first;
 * until then lookups return null and placement by type does nothing.
 */
package com.dalrozo.treeofhabit.controllers

import com.dalrozo.treeofhabit.views.DisplayItem
import com.dalrozo.treeofhabit.views.LayerView
import com.dalrozo.treeofhabit.views.TileView
import com.dalrozo.treeofhabit.views.layers.CaptureTileLayer
import com.dalrozo.treeofhabit.views.layers.TileLayer

class LayerController{
    private var tileLayerView: LayerView? = null
    private val layerMap: HashMap<LayerType, TileLayer> = HashMap()

    /**
     * The tag is passed to the layer built for that type, and the order TILE, BACK_UI, TREE, UI is
     * the order in which layers are added to the view.
     */
    enum class LayerType(var tag: String){
        TILE("tile"),
        BACK_UI("back_ui"),
        TREE("tree"),
        UI("ui")
    }
    fun initTileLayerView(tileLayerView: TileView){
        this.tileLayerView = tileLayerView

        for(layerType in LayerType.values()){
            val tag = layerType.tag
            val tileWidthCount = tileLayerView.tileWidthCount
            val tileHeightCount = tileLayerView.tileHeightCount
            var layer: TileLayer = TileLayer(
                tileLayerView,
                tag,
                tileWidthCount,
                tileHeightCount)
            when (layerType){
                LayerType.TREE -> {
                    layer.touchable = true
                }
                // A plain TileLayer is built first for every type. For TILE it is replaced here,
                // so only the CaptureTileLayer reaches the view and the map.
                LayerType.TILE ->{
                    layer = CaptureTileLayer(tileLayerView,
                        tag,
                        tileWidthCount,
                        tileHeightCount)
                }
                else ->{
                }
            }
            tileLayerView.addLayer(layer)

            layerMap[layerType] = layer
        }
    }

    fun getLayer(layerType: LayerType): TileLayer? {
        return layerMap[layerType]
    }

    fun size(): Int {
        return layerMap.size
    }

    fun setTileItem(layerType: LayerType, tileX: Int, tileY: Int, displayItem: DisplayItem){
        // A type with no layer yet is skipped without error because of the safe call.
        layerMap[layerType]?.let { setTileItem(it, tileX, tileY, displayItem) }
    }

    fun setTileItem(layer: TileLayer, tileX: Int, tileY: Int, displayItem: DisplayItem){
        layer.setDisplayItem(tileX, tileY, displayItem)
    }
}
