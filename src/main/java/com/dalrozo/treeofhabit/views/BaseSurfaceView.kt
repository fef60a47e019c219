/*
 * Base for views drawn on a transparent SurfaceView by a background thread. When the surface is
 * created it draws one frame, then starts a loop that redraws only after updateView has raised the
 * dirty flag, checking every 1000/fps ms. surfaceDestroyed clears the thread field and joins the
 * loop. Subclasses supply drawSurface, which is handed a locked canvas that is posted when it
 * returns.
 */
package com.dalrozo.treeofhabit.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

abstract class BaseSurfaceView : SurfaceView, SurfaceHolder.Callback {

    companion object {
        /**
         * Each new view copies this default into its fps field when it is built, so changing it
         * later affects only views created afterwards.
         */
        var FPS = 60
    }

    @SuppressLint("WrongConstant")
    private fun initialize() {
        holder.addCallback(this)
        holder.setFormat(PixelFormat.TRANSPARENT)
    }

    constructor(context: Context?) : super(context) {
        initialize()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize()
    }

    var fps: Int = FPS;
    var bInvalidate = true;
    fun updateView() {
        bInvalidate = true
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The loop runs only while it is the thread held in this field, so clearing the field ends
        // it after its current sleep; waiting for it keeps it off the destroyed surface.
        thread?.let { thread = null; it.join() }
    }

    @Volatile private var thread: Thread? = null

    override fun surfaceCreated(holder: SurfaceHolder) {
        doDrawView()

        thread = Thread {
            while (Thread.currentThread() == thread) {
                if (bInvalidate) {
                    bInvalidate = false
                    doDrawView()
                }
                // Integer division: at 60 fps the loop sleeps 16 ms, and an fps of 0 throws
                // ArithmeticException here.
                Thread.sleep((1000L / fps))
            }
        }
        thread?.let {
            it.start()
        }
    }

    /**
     * When lockCanvas returns null, as it can before the surface is ready, nothing is drawn and
     * nothing is posted.
     */
    open fun doDrawView() {
        holder?.let { holder ->

            holder.lockCanvas()?.let {
                this.drawSurface(it)
                holder.unlockCanvasAndPost(it)
            }
        }
    }

    abstract fun drawSurface(canvas: Canvas)
}
