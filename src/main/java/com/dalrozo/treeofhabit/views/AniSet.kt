/*
 * Pulses one tile item: its scale eases from the resting size up to the enlarged size and back,
 * 200 ms each way, run in order by one AnimatorSet. Both animators share one listener that writes
 * each eased value into the item's scale and calls the tile view's updateView.
 */
package com.dalrozo.treeofhabit.views

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import com.daimajia.easing.BaseEasingMethod
import com.daimajia.easing.Glider
import com.daimajia.easing.Skill

class AniSet {

    companion object {

        /**
         * A null item starts nothing and returns null. With the default sizes, the scale runs from
         * 1.0 to 1.05 and back in 400 ms.
         */
        fun playSelectAnimation(rootView: TileView, displayItem: DisplayItem?, size: Float = 1f, bigSize: Float = 1.05f) : AnimatorSet? {
            displayItem?.let { item ->
                val duration = 200L
                val startValue = size
                val endValue = bigSize

                val listener = BaseEasingMethod.EasingListener { _, value, _, _, _ ->
                    item.scale = value
                    rootView.updateView()
                }

                val bigAnimator = Glider.glide(Skill.QuadEaseIn, 1000f, ValueAnimator.ofFloat(startValue, endValue), listener).setDuration(duration)

                val smallAnimator = Glider.glide(Skill.QuadEaseInOut, 1000f, ValueAnimator.ofFloat(endValue, startValue), listener).setDuration(duration)

                val set = AnimatorSet()
                set.playSequentially(bigAnimator, smallAnimator)
                set.start()
                return set
            }
            return null
        }
    }

}
