/*
 * Plays heart confetti on a ParticleView for a heart count. The public method splits the count
 * into its ones, tens and hundreds digits and fires one burst for each digit, with a bigger
 * particle size for each higher digit. Each particle draws heart.png from ImageController,
 * fetching it on the first draw and scaling it to the particle's size.
 */
package com.dalrozo.treeofhabit.controllers

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import com.dalrozo.treeofhabit.components.ParticleView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import kotlin.math.max

class ParticleController {

    companion object {
        fun playHeartEffect(particleView: ParticleView, _heartCount: Int, position: PointF) {
            // Counts of 20 or more drop by one first, so 25 becomes 24 and gives digits 4, 2 and
            // 0, while 19 stays 19.
            val heartCount = if(_heartCount >= 20) _heartCount-1 else _heartCount

            // One burst per decimal digit: ones, tens and hundreds
            val heart_1 = (heartCount)%10
            val heart_10 = (heartCount/10)%10
            // Digits above the hundreds are not used: 1234 bursts as 4, 3 and 2.
            val heart_100 = (heartCount/100)%10

            // Sizes grow from 10 to 20 to 40 while the mass drops from 4 to 3.5 to 3.
            playHeartEffect(particleView, heart_1, position, Size(10, 4f))
            playHeartEffect(particleView, heart_10, position, Size(20, 3.5f))
            playHeartEffect(particleView, heart_100, position, Size(40, 3f))
        }
        /**
         * A zero digit fires nothing; otherwise the burst emits exactly heartCount particles.
         */
        private fun playHeartEffect(particleView: ParticleView, heartCount: Int, position: PointF, sizes: Size) {
            if(heartCount <= 0)
                return

            particleView.build()
                .setDirection(220.0, 320.0)
                .setSpeed(1f, 6f)
                .addShapes(object: Shape {
                    // Held per shape object; if getImageData returns null, nothing is drawn and
                    // the lookup repeats on the next draw.
                    var heart:ImageData? = null

                    override fun draw(canvas: Canvas, paint: Paint, size: Float) {
                        if(heart == null) {
                            heart = ImageController.getImageData("heart.png")
                        }

                        heart?.run {
                            bitmap?.apply {
                                val matrix = Matrix()
                                // Fits the bitmap's longer side to the particle size: a 100x50
                                // bitmap at size 20 gives ratio 0.2 and draws at 20x10.
                                val ratio = size/max(this.width, height)
                                matrix.postScale(ratio, ratio)
                                canvas.drawBitmap(this, matrix, paint)
                            }
                        }
                    }
                })
                .addSizes(sizes)
                .setPosition(position.x, position.y)
                .setTimeToLive(500L)
                .setFadeOutEnabled(true)
                .burst(heartCount)
        }
    }
}
