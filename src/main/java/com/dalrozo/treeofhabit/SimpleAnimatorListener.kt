package com.dalrozo.treeofhabit

import android.animation.Animator

/**
 * The isReverse overloads forward to the one-argument callbacks, which do nothing unless a
 * subclass overrides them.
 */
open class SimpleAnimatorListener: Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        onAnimationEnd(animation)
    }

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
        onAnimationStart(animation)
    }
}
