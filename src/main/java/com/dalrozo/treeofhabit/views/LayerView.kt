/*
 * Keeps an ordered list of layers and paints them in two passes on a surface. Each frame clears
 * the canvas to transparent, lets every layer draw its background in list order, then lets every
 * layer draw its foreground in the same order, so any foreground sits above all backgrounds.
 */
package com.dalrozo.treeofhabit.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import com.dalrozo.treeofhabit.views.layers.Layer

open class LayerView : BaseSurfaceView {

    protected var layerList = arrayListOf<Layer>()


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Linear scan that returns the first layer whose key matches, or null when none does.
     */
    fun findLayerByKey(layerKey: String): Layer? {
        for (layer in layerList) {
            if (layer.layerKey == layerKey) {
                return layer
            }
        }
        return null
    }

    fun addLayer(layer: Layer) {
        // contains compares with equals, so re-adding a layer keeps one entry at its first
        // position.
        if (layerList.contains(layer) == false) {
            layerList.add(layer)
        }
    }

    fun clearLayer() {
        layerList.clear()
    }

    override fun drawSurface(canvas: Canvas) {
        // CLEAR mode also wipes alpha, so nothing from the previous frame shows through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        drawBackground(canvas)
        drawForeground(canvas)
    }

    open fun drawBackground(canvas: Canvas) {
        for (layer in layerList) {
            layer.drawBackground(canvas)
        }
    }

    open fun drawForeground(canvas: Canvas) {
        for (layer in layerList) {
            layer.drawForeground(canvas)
        }
    }

}
