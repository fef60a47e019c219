/*
 * Caches a tile layer's foreground as a bitmap while capture is locked. lockCapture sets the flag
 * and drops any old bitmap. The next drawForeground renders the tiles offscreen, optionally passes
 * them through the callback, and still draws live once. After that, drawForeground paints nothing
 * and drawBackground paints the cached bitmap until unlockCapture clears it.
 */
package com.dalrozo.treeofhabit.views.layers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.dalrozo.treeofhabit.views.TileView
import com.dalrozo.treeofhabit.views.TileWorldMapData

class CaptureTileLayer : TileLayer
{
    constructor(tileLayerView: TileView, layerKey:String, widthCount:Int, heightCount:Int) : super(tileLayerView, layerKey, widthCount, heightCount)
    {

    }
    constructor(tileWorldMapData: TileWorldMapData, layerKey:String, widthCount: Int, heightCount: Int) : super(tileWorldMapData, layerKey, widthCount, heightCount)
    {

    }

    private var capture = false
    private var captureBitmap: Bitmap? = null
    // The bitmap this returns, not the raw capture, is what gets cached and redrawn.
    var callbackBitmapFun: ((Bitmap)->Bitmap)? = null

    override fun drawForeground(canvas: Canvas)
    {
        if(capture)
        {
            // While capture is locked, the foreground is rendered once into a bitmap;
            // later frames show that bitmap from drawBackground instead.
            if(captureBitmap == null)
            {
                val bitmap = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
                val bitmapCanvas = Canvas(bitmap)
                super.drawForeground(bitmapCanvas)
                captureBitmap = bitmap
                callbackBitmapFun?.let {
                    captureBitmap = it(bitmap)
                }
                // Drawing live as well keeps the capture frame from going blank, because
                // drawBackground ran before the bitmap existed.
                super.drawForeground(canvas)
            }
        }
        else
        {
            super.drawForeground(canvas)
        }
    }

    override fun drawBackground(canvas: Canvas)
    {
        super.drawBackground(canvas)
        captureBitmap?.let {
            if(capture)
            {
                // An identity matrix puts the bitmap at the canvas origin, where its canvas-sized
                // capture was taken.
                canvas.drawBitmap(it, Matrix(), Paint())
            }
        }
    }
    fun lockCapture(callbackBitmapFun: ((Bitmap)->Bitmap)? = null)
    {
        capture = true
        captureBitmap = null
        this.callbackBitmapFun = callbackBitmapFun
    }
    fun unlockCapture()
    {
        capture = false
        captureBitmap = null
    }
}
