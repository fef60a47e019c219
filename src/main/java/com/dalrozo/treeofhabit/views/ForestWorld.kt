/*
 * Paints the backdrop for the interactive tile view: a sky color over the whole canvas, and a land
 * color from 53% of the height down. The base class then draws its own background on top.
 */
package com.dalrozo.treeofhabit.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

class ForestWorld : InteractionTileView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var skyColor = Color.parseColor("#E3D1B9")
    var landColor = Color.parseColor("#B18E68")

    override fun drawBackground(canvas: Canvas) {
        // On a 1000 px tall canvas, the land starts at y = 530.
        val middle = canvas.height * 0.53f
        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()

        canvas.drawColor(skyColor)
        canvas.drawRect(RectF(0f, middle, width, height), Paint().apply {
            color = landColor
        })
        super.drawBackground(canvas)
    }
}
