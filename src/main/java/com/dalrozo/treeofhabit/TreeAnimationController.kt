/*
 * Animates the tiles of a TileLayer around one grid cell. A click plays a select animation on that
 * cell's item. Focus fades every other item toward unFocusAlpha while enlarging and offsetting the
 * chosen one, and unfocus reverses both. Each play method first calls cancel, which stops the
 * stored AnimatorSet and clears the focus state. playFocus records the focused and faded items in
 * shared fields, so playUnFocus has something to restore only after playFocus has run. Every
 * animation frame redraws through rootView.updateView().
 */
package com.dalrozo.treeofhabit

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Point
import com.daimajia.easing.BaseEasingMethod
import com.daimajia.easing.Glider
import com.daimajia.easing.Skill
import com.dalrozo.treeofhabit.views.AniSet
import com.dalrozo.treeofhabit.views.DisplayItem
import com.dalrozo.treeofhabit.views.InteractionTileView
import com.dalrozo.treeofhabit.views.layers.TileLayer

class TreeAnimationController(rootTileView: InteractionTileView, var layer: TileLayer) {
    /**
     * Passed to Glider.glide as the easing duration for every focus and unfocus animator.
     */
    var duration = 200f
    /**
     * The focused item's y at full focus, since y is set to focusY times the progress value.
     */
    var focusY = -15f
    /**
     * Alpha the other items reach at full focus.
     */
    var unFocusAlpha = 0.3f
    /**
     * Scale of the focused item at full focus; 1.05 makes it 5% larger.
     */
    var focusSize = 1.05f

    var rootView = rootTileView
    var focusDisplayItem: DisplayItem? = null
    /**
     * Filled by playFocus and cleared by cancel, so playUnFocus copies it before calling cancel.
     */
    var unFocusList = ArrayList<DisplayItem>()

    var aniSet: AnimatorSet? = null
    var animator: ValueAnimator? = null

    fun playClick(tilePoint: Point) {
        cancel()
        // getDisplayItem can return null for a cell with no item, and then nothing plays.
        layer.getDisplayItem(tilePoint.x, tilePoint.y)?.let { displayItem ->
            aniSet?.cancel()
            animator?.cancel()
            // Keeps the returned set so the next cancel can stop it.
            aniSet = AniSet.playSelectAnimation(rootView, displayItem, 1f, focusSize)
        }
    }

    /**
     * Leaves alpha, scale and y at whatever frame the animation reached, without restoring them.
     */
    fun cancel() {
        aniSet?.cancel()
        animator?.cancel()
        unFocusList.clear()
        focusDisplayItem = null
    }

    fun playFocus(tilePoint: Point) {
        cancel()
        layer.getDisplayItem(tilePoint.x, tilePoint.y)?.let { displayItem ->
            focusDisplayItem = displayItem

            // every other tile item gets faded out
            for (i in 0 until layer.widthCount) {
                for (j in 0 until layer.heightCount) {
                    if (tilePoint.x != i || tilePoint.y != j) {
                        layer.getDisplayItem(i, j)?.let {
                            unFocusList.add(it)
                        }
                    }
                }
            }

            val set = AnimatorSet()
            aniSet = set

            val animator1 =
                Glider.glide(
                    Skill.QuadEaseIn, duration, ValueAnimator.ofFloat(1f, unFocusAlpha),
                    BaseEasingMethod.EasingListener { time, value, start, end, duration ->
                        unFocusList.forEach { it.alpha = value }
                        rootView.updateView()
                    }
                )
            animator1.duration = animator1.duration

            val animator2 =
                Glider.glide(
                    Skill.QuintEaseIn, duration, ValueAnimator.ofFloat(0f, 1f),
                    BaseEasingMethod.EasingListener { time, value, start, end, duration ->
                        displayItem.scale = 1f + (focusSize - 1) * value
                        displayItem.y = focusY * value
                        rootView.updateView()
                    }
                )
            animator2.duration = animator2.duration

            // Stored in aniSet before starting, so a later cancel stops both animators together.
            set.playTogether(animator1, animator2)
            aniSet?.start()
        }
    }

    fun playUnFocus(tilePoint: Point) {
        @Suppress("UNCHECKED_CAST")
        val unFocusCopy = unFocusList.clone() as ArrayList<DisplayItem>
        // Captured before cancel sets focusDisplayItem to null.
        val focusItem = focusDisplayItem

        cancel()

        val set = AnimatorSet()
        aniSet = set

        val animator1 =
            Glider.glide(
                Skill.QuadEaseIn, duration, ValueAnimator.ofFloat(unFocusAlpha, 1f),
                BaseEasingMethod.EasingListener { time, value, start, end, duration ->
                    unFocusCopy.forEach { it.alpha = value }
                    rootView.updateView()
                }
            )
        animator1.duration = animator1.duration

        val animator2 =
            Glider.glide(
                Skill.QuadEaseIn, duration, ValueAnimator.ofFloat(1f, 0f),
                BaseEasingMethod.EasingListener { time, value, start, end, duration ->
                    rootView.let {
                        focusItem?.scale = 1f + (focusSize - 1) * value
                        focusItem?.y = focusY * value
                        it.updateView()
                    }
                }
            )
        animator2.duration = animator2.duration

        set.playTogether(animator1, animator2)
        aniSet?.start()
    }
}
