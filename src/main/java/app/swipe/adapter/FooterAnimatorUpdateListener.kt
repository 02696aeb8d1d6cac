package app.swipe.adapter

import android.animation.ValueAnimator

/** Fades the footer's loading view in as its animator runs from 0 to 1. */
internal class FooterAnimatorUpdateListener(private val owner: FooterAnimator) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        owner.target.alpha = animation.animatedValue as Float
    }
}
