/*
 * Drives a zoom on an AnimatedRectImageView from a ValueAnimator. ScaleUpdateListener applies each
 * animated float as the view's scale. AnimationEndListener fires the dismiss callback once,
 * whether the run finishes or is cancelled, then tears down through cancelAnimation, which
 * detaches whichever listener fields the caller has set.
 */
package app.page

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import app.ui.click.DismissCallback
import com.calsano.views.AnimatedRectImageView

class ImageZoomAnimator(imageView: AnimatedRectImageView,
                        var duration: Long,
                        onAnimationEnd: DismissCallback){
    var animator: ValueAnimator?= null

    var interpolator: TimeInterpolator?= null
    var updateListener: ScaleUpdateListener?= null
    var endListener: AnimationEndListener?= null

    val imageView = imageView

    val onAnimationEnd: () -> Unit = onAnimationEnd

    /**
     * Takes the animator and nulls the field under the lock, so only one caller gets the instance
     * and a nested call returns early. Cancel runs before the listeners are removed, so the end
     * listener still sees it.
     */
    fun cancelAnimation() {
        val animator = synchronized (this) {
            val animator = this.animator ?: return
            this.animator = null
            animator
        }
        animator.cancel()
        endListener?.also { animator.removeListener(it) }
        updateListener?.also { animator.removeUpdateListener(it) }
    }

    inner class ScaleUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Needs a float-valued animator. The value is clamped: with min 1 and max 3, a value
            // of 3.5 sets 3 and 0.5 sets 1.
            val value = animation.animatedValue as Float
            imageView.setScale(value.coerceAtLeast(imageView.minimumScale).coerceAtMost(imageView.maximumScale))
        }
    }

    inner class AnimationEndListener : Animator.AnimatorListener {
        private var finished = false

        override fun onAnimationStart(animation: Animator) {
            // Re-arms the once-only guard for each new run.
            finished = false
        }

        /**
         * Cancel also routes here, so the callback runs once on either finish or cancel. The nested
         * cancelAnimation does nothing once animator is null.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (finished) return
            finished = true
            onAnimationEnd.invoke()
            cancelAnimation()
        }

        override fun onAnimationCancel(animation: Animator) {
            onAnimationEnd(animation)
        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }
}
