/*
 * Draws confetti on a surface placed above the window: a hidden KonfettiView, not added to any
 * layout here, holds the particle systems passed to start, stop and reset, and drawSurface paints
 * it onto this surface's canvas. Each frame first clears to transparent, then calls updateView
 * again only while a system is still active.
 */
package com.dalrozo.treeofhabit.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import com.dalrozo.treeofhabit.views.BaseSurfaceView
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.ParticleSystem

class ParticleView : BaseSurfaceView{

    private var konfettiView : KonfettiView//nl.dionsegijn.konfetti.KonfettiView

    constructor(context: Context?) : super(context){
        fps = 1000
        setZOrderOnTop(true)
        konfettiView = KonfettiView(getContext())
        konfettiView.visibility = GONE
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        fps = 1000
        setZOrderOnTop(true)
        konfettiView = KonfettiView(getContext())
        konfettiView.visibility = GONE
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        fps = 1000
        setZOrderOnTop(true)
        konfettiView = KonfettiView(getContext())
        konfettiView.visibility = GONE
    }

    /**
     * Returns the hidden view's builder; systems started from it are drawn by drawSurface.
     */
    fun build() = konfettiView.build()

    override fun drawSurface(canvas: Canvas) {
        // CLEAR mode erases the last frame, so old particles don't smear and the surface stays
        // see-through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        konfettiView.draw(canvas)
        if(konfettiView.getActiveSystems().isNotEmpty())
            updateView()
    }

    fun start(particleSystem: ParticleSystem){
        konfettiView.start(particleSystem)
    }

    fun stop(particleSystem: ParticleSystem) {
        konfettiView.stop(particleSystem)
    }

    fun reset(){
        konfettiView.reset()
    }
}
