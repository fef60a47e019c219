/*
 * A LinearLayout that grows or shrinks its height in accelerating steps on each TimeChecker tick.
 * showAnimation resets the height to 0 and grows it to defaultHeight. hideAnimation shrinks it to
 * 0 and then sets GONE. Each start stops the shared timeChecker and clears its handlers first, so
 * a new animation replaces one still running.
 */
package com.dalrozo.editlibrary

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

open class AnimationLinearLayout : LinearLayout {
    /**
     * This is the target height for showAnimation. At 0, the first tick finishes at once.
     */
    var defaultHeight:Int = 0


    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context,attrs)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context,attrs,defStyleAttr)
    fun showAnimation(
        onComplete:( ()->Unit )? = null
    ) {
        // Resetting the height first makes the distance to travel equal to defaultHeight.
        this.layoutParams.height = 0
        this.visibility = VISIBLE
        startAnimation(defaultHeight,onComplete)
    }
    fun hideAnimation(
        onComplete:( ()->Unit )? = null
    ) {
        startAnimation(0) {
            visibility = GONE
            onComplete?.invoke()
        }
    }
    fun startAnimation(
        targetHeight:Int,
        onComplete: ((  ) -> Unit )?=null
    ) {
        timeChecker.stop()
        timeChecker.clearOnTimeCheckerHandler()
        var to = targetHeight - layoutParams.height
        // The step starts at 5% of the distance and grows 10% each tick. For a distance of 200,
        // the first tick adds 11. A negative distance makes both the step and value negative, and
        // the abs comparison handles either direction.
        var speed = to*0.05f
        var value = 0f
        setLayerType(View.LAYER_TYPE_HARDWARE,null)
        timeChecker.addOnTimeCheckerHandler(object : TimeChecker.OnTimeCheckerHandler {
            override fun timeComplete() {

            }

            override fun tick() {
                speed *= 1.1f
                value += speed
                // toInt truncates each step, so the final branch sets the exact target height.
                if(kotlin.math.abs(to) > kotlin.math.abs(value)) layoutParams.height+=speed.toInt()
                else {
                    setLayerType(View.LAYER_TYPE_NONE,null)
                    layoutParams.height = targetHeight
                    drawingCacheBitmap = null
                    timeChecker.stop()
                    onComplete?.invoke()
                }
                // Layout must run again for the changed layoutParams height to take effect.
                requestLayout()
            }

        })
        timeChecker.start()
    }
    var timeChecker = TimeChecker(0,1000)
    var drawingCacheBitmap: Bitmap? = null
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawingCacheBitmap?.let { canvas.drawBitmap(it,Matrix(), Paint()) }
    }
    private fun layoutBitmapCache() {
        //TODO: 이미지 레이어를 캐시해 놓고 쓰는 함수.
    }
}
