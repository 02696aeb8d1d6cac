/*
 * Produces an endlessly repeating progress value in [0, 1] that wraps around, and reports every
 * frame to a listener. startAnimation builds a ValueAnimator from the current AnimationOptions
 * that runs from the current progress one full unit onward and repeats forever.
 * ProgressUpdateListener folds each value back into range, and stopAnimation cancels the animator.
 * Replacing or changing the options restarts a running animation so the new timing applies.
 */
package app.gridlayout

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.graphics.Path
import android.view.animation.LinearInterpolator
import app.media.AnimationOptions
import kotlin.math.max
import kotlin.math.min

class LoopAnimator(progress: Float, listener: ((
    previewFraction: Float
) -> Unit)?) {
    var animator: ValueAnimator? = null
    var listener: ((
        previewFraction: Float
    ) -> Unit)? = listener
    var updateListener: AnimatorUpdateListener? = null
    var config = AnimationOptions().apply {
        this.changeListener = {
            this@LoopAnimator.restartIfRunning()
        }
    }
        private set
    /**
     * Clamped at construction, so 1.4 becomes 1; after that, only the update listener writes it.
     */
    var progress = min(max(0f, progress), 1f)
        private set

    fun dispose() {
        synchronized(this) {
            // Returns early once the listener is cleared, so a second dispose does nothing.
            listener ?: return
            listener = null
        }
        stopAnimation()
    }

    fun restartIfRunning() {
        if (animator != null) {
            stopAnimation()
            startAnimation()
        }
    }

    fun setConfig(options: AnimationOptions?) {
        if (config == options) {
            return
        }
        // A null argument installs fresh defaults; only a non-null options object gets the restart
        // hook.
        config = options ?: AnimationOptions()
        options?.apply {
            this.changeListener = {
                this@LoopAnimator.restartIfRunning()
            }
        }

        restartIfRunning()

        return
    }

    fun startAnimation() {
        val animator = synchronized(this) {
            if (this.animator !== null) return
            ValueAnimator().also {
                this.animator = it
            }
        }
        animator.duration = config.duration
        animator.interpolator = config.interpolator ?: LinearInterpolator()
        animator.repeatMode = config.repeatMode
        animator.repeatCount = -1

        updateListener = ProgressUpdateListener().also(animator::addUpdateListener)

        val progress = progress
        // Running one full unit keeps the loop seamless. Starting from 0.3, CCW runs to -0.7 and
        // any other direction runs to 1.3.
        val p1 = if (config.direction === Path.Direction.CCW) {
            progress - 1f
        } else {
            progress + 1f
        }
        animator.setFloatValues(progress, p1)
        animator.start()

    }

    fun stopAnimation() {
        val animator: ValueAnimator
        synchronized(this) {
            val a = this.animator
            if (a === null) return
            this.animator = null
            animator = a
        }
        animator.cancel()

        updateListener?.apply(animator::removeUpdateListener)
    }

    inner class ProgressUpdateListener : AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            var progress: Float = animation.animatedValue as Float
            // Folds the value back into range, so 1.3 and -0.7 both become 0.3.
            if (progress < 0f) {
                progress += 1f
            } else if (progress > 1f) {
                progress -= 1f
            }

            this@LoopAnimator.progress = progress

            listener?.invoke(progress)
        }
    }
}
