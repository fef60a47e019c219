/*
 * Horizontal scroll view that keeps the last drag point and can snap its scroll offset to a
 * multiple of cellWidth.
 */
package com.dalrozo.treeofhabit.components

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

// 横幅自動スクロール
class AutoPositionHorizontalScrollView : HorizontalScrollView
{
    // Last ACTION_MOVE point in this view's local coordinates; it is not updated on down or up
    // events.
    var prevTouch                           = PointF()
    var activeAutoPosition                  = false
    // Snap step in pixels used by smoothMotion.
    var cellWidth                           = 100

    constructor(context: Context)                                           : super(context)
    constructor(context: Context, attrs: AttributeSet?)                     : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)  : super(context, attrs, defStyleAttr)


    override fun onTouchEvent(ev: MotionEvent?): Boolean
    {
        ev?.let {
            val touch = PointF(it.x, it.y)

            when(it.action) {
                MotionEvent.ACTION_MOVE -> {
                    prevTouch = touch
                }
            }
        }

        // Handing the event to the base class keeps normal dragging and flinging.
        return super.onTouchEvent(ev)
    }

    fun smoothMotion()
    {
        // セル幅単位に切り捨てた位置へスクロール
        post {
            // Integer division floors, so scrollX 250 with cellWidth 100 snaps back to 200, never
            // forward to 300.
            smoothScrollTo((scrollX / cellWidth) * cellWidth, scrollY)
        }
    }
}
