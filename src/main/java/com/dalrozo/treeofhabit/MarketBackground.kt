/*
 * Draws the market backdrop: the whole canvas in the sky color, then a land region below a
 * sine-shaped edge in the land color. MarketActivity sets both colors from the current theme and
 * invalidates the view to redraw it.
 */
package com.dalrozo.treeofhabit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.sin

class MarketBackground : View {
    var skyColor = Color.parseColor("#FFFFFF")
    var landColor = Color.parseColor("#EEEEEE")

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    override fun draw(canvas: Canvas) {
        var skyPaint = Paint()
        skyPaint.color = skyColor
        canvas.drawPaint(skyPaint)

        var landPaint = Paint()
        landPaint.color = landColor
        landPaint.strokeWidth = 5f

        // The amplitude is half the height and the wave is centred on mid-height, so y spans from
        // 0 to the full height. Starting at -π/2 over a 4π span gives two full periods: y is 0 at
        // x = 0 and at half the width, and equals the height at a quarter and at three quarters of
        // the width.
        val maxHeight = 0.5f * canvas.height
        val startRadian = -Math.PI / 2f
        val radianSpan = Math.PI * 4f

        // Land shape: a sine wave across the width, filled down to the bottom edge
        val path = Path()
        path.moveTo(0f, 0f)
        for (i in 0 until canvas.width) {
            val rate = i / canvas.width.toFloat()
            val offsetY = (maxHeight * sin(startRadian + rate * radianSpan)).toFloat()
            val y = offsetY + 0.5f * canvas.height
            path.lineTo(i.toFloat(), y)
        }
        // Closing the path through both bottom corners makes the region below the wave the filled
        // land.
        path.lineTo(canvas.width.toFloat(), canvas.height.toFloat())
        path.lineTo(0f, canvas.height.toFloat())
        path.lineTo(0f, 0f)
        path.close()

        canvas.drawPath(path, landPaint)
        // Called last, so the view's own drawing is painted over the sky and land.
        super.draw(canvas)
    }
}
