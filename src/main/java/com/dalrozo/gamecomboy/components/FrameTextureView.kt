/*
 * A TextureView that acts as its own surface texture listener, wraps the texture in a Surface once
 * it is available, and redraws only when updateView is called. Each frame locks a hardware canvas,
 * fills it black, points the shared CanvasDrawer at it, runs draw and posts the result.
 * callbackCreate fires on each availability, just before the first redraw. When the texture is
 * destroyed the Surface is released and cleared, so updateView returns early until a new texture
 * arrives.
 */
package com.dalrozo.gamecomboy.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import com.dalrozo.gamecomboy.display.draw.CanvasDrawer
import com.dalrozo.gamecomboy.display.draw.IDrawer

open class FrameTextureView :TextureView,TextureView.SurfaceTextureListener, IDrawView {
    override var callbackCreate: (()->Unit)? = null
    override var callbackDraw: ((IDrawer)->Unit)? = null
    var holder: Surface?=null

    constructor(context: Context): super(context){
        surfaceTextureListener = this
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        surfaceTextureListener = this
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        surfaceTextureListener = this
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        holder = Surface(surface)
        callbackCreate?.invoke()
        updateView()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }


    /**
     * Returning true lets TextureView release the texture. The Surface that wraps it is released
     * and cleared, so updateView draws nothing until the texture is available again.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        holder?.let { holder = null; it.release() }
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun updateView() {
        // Copied to a local so the null check and the lock and post below all use one Surface,
        // even if onSurfaceTextureDestroyed clears the field meanwhile.
        val holder = this.holder

        if (holder == null) return

        // If the Surface cannot be locked or posted, the IllegalStateException is caught and that
        // frame is dropped.
        try {
            val canvas: Canvas = holder.lockHardwareCanvas()

            val paint = Paint()
            paint.color = Color.BLACK
            canvas.drawPaint(paint)

            canvasDrawer.canvas = canvas
            draw(canvasDrawer)
            holder.unlockCanvasAndPost(canvas)

        }catch(e: java.lang.IllegalStateException){

        }
    }

    /**
     * One drawer is reused for every frame; only its canvas is swapped before each draw.
     */
    private val canvasDrawer = CanvasDrawer(null)

    /**
     * Subclasses may override this to draw directly; the default hands the drawer to callbackDraw,
     * and with no callback the frame stays black.
     */
    open fun draw(canvasDrawer: CanvasDrawer) {
        callbackDraw?.invoke(canvasDrawer)
    }

}
