/*
 * Runs a 500 ms eased 0-to-1 animation for a footer view, keeping a single ValueAnimator.
 */
package app.swipe.adapter

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.calsano.gif_image.GifImageView

/**
 * 自定义加载动画
 *
 */
internal class FooterAnimator(view: GifImageView) {

    var animator: ValueAnimator? = null
    val target: View = view

    init {
        view.alpha
    }

    fun startAnimation() {
        // A running animator is cancelled and reused; the first call creates and configures it,
        // attaching an update listener given this instance.
        val animator = animator?.also {
            it.cancel()
        } ?: ValueAnimator().also {
            this.animator = it
            it.duration = 500L
            it.interpolator = AccelerateDecelerateInterpolator()
            it.addUpdateListener(FooterAnimatorUpdateListener(this))
        }
        animator.setFloatValues(0.0f, 1.0f)
        animator.start()
    }

}
