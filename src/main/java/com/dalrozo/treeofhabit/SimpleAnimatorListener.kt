package com.dalrozo.treeofhabit

import android.animation.Animator

/**
 * The isReverse overloads are overridden as empty bodies, so they never forward to the
 * one-argument callbacks.
 */
open class SimpleAnimatorListener: Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        TODO("Not yet implemented")
    }

    override fun onAnimationEnd(animation: Animator) {
        TODO("Not yet implemented")
    }

    override fun onAnimationCancel(animation: Animator) {
        TODO("Not yet implemented")
    }

    override fun onAnimationStart(animation: Animator) {
        TODO("Not yet implemented")
    }

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
    }

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
    }
}
