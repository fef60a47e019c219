/*
 * Renders a list of bitmaps as a diagonal strip of pages and animates scrolling between them.
 * targetOrder is the page to reach, clamped to the list's range. A background thread calls tick
 * about every 16 ms, which eases positionOrder toward it and redraws. draw places each bitmap by
 * index and shifts the whole strip by positionOrder, so fractional values show pages mid-scroll.
 * Animation runs only between startThread and stopThread.
 */
package com.dalrozo.treeofhabit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import com.dalrozo.gamecomboy.components.FrameTextureView
import com.dalrozo.gamecomboy.display.draw.CanvasDrawer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

open class MapPager: FrameTextureView {
    var mapImageList: ArrayList<Bitmap>? = null
    /**
     * Volatile so the loop sees stopThread's null write and exits.
     */
    @Volatile var thread: Thread? = null
    var backgroundPaint = Paint().apply { color = Color.WHITE }
    var touchMoving = false

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): super(context, attrs, defStyleAttr)

    @SuppressLint("DrawAllocation")
    override fun draw(canvasDrawer: CanvasDrawer) {
        super.draw(canvasDrawer)
        canvasDrawer.drawRect(Rect(0, 0, canvasDrawer.width, canvasDrawer.height), backgroundPaint)
        mapImageList?.forEachIndexed { index, bitmap ->
            val position = worldOrderToPosition(index)
            // Shifting by the position of -positionOrder puts the current page at the origin. With
            // positionOrder 1 and width 1000, page 1 draws at (0,0) and page 0 at (-700,-350).
            position.offset(worldOrderToPosition(positionOrder * -1).x, worldOrderToPosition(positionOrder * -1).y)
            canvasDrawer.drawBitmap(bitmap, position.x, position.y)
        }
    }

    private fun worldOrderToPosition(order: Int) = worldOrderToPosition(order.toFloat())
    private fun worldOrderToPosition(order: Float): PointF {
        // Each page step moves 70% of the view width right and half that down. Order 2 on a
        // 1000-wide view maps to (1400, 700).
        val inc = width * 0.7f
        return PointF(inc * order, inc * 0.5f * order)
    }
    fun size(): Int { return mapImageList?.size ?: 0 }

    var positionOrder = 0f
    var targetOrder = 0f
        set(value) {
            // Clamps to [0, size-1]. With three maps, 5 becomes 2, and with no maps every value
            // becomes 0.
            field = min(max(0f, value), max(size() - 1, 0).toFloat())
        }

    // Eases positionOrder toward targetOrder and snaps once close enough
    fun update(delta: Int) {
        val speed = 15f
        // With delta 16, each tick covers 24% of the remaining gap, so moving from 0 toward 1
        // first gives 0.24.
        positionOrder += (targetOrder - positionOrder) * (delta / 1000f) * speed
        if (abs(abs(positionOrder) - abs(targetOrder)) < 0.01f) {
            positionOrder = targetOrder
        }
    }

    fun snap() {
        // Rounds to the nearest page, so 1.6 becomes 2, and the result still passes through the
        // setter's clamp.
        targetOrder = kotlin.math.round(targetOrder)
    }

    open fun tick(delta: Int) {
        if (targetOrder != positionOrder) {
            update(delta)
            updateView()
        }
    }

    // Ticks about every 16 ms until stopThread() clears the thread
    fun startThread() {
        var lastTickTime = System.currentTimeMillis()
        thread = Thread {
            while(Thread.currentThread() == thread) {
                // delta is the real elapsed time, so the easing speed does not depend on how often
                // ticks happen.
                val delta = (System.currentTimeMillis() - lastTickTime).toInt()
                if (delta >= 16) {
                    tick(delta)
                    lastTickTime = System.currentTimeMillis()
                }
            }
        }
        thread?.start()
    }

    fun stopThread() {
        thread = null
    }
}
