/*
 * Drives a subclass's show and hide visuals with a progress value, where 0 means shown and 1 means
 * hidden, sending each value to onAnimationProgress. While hidden, the view takes no touches and
 * isShown() reports false. One ValueAnimator per view is reused for every transition, and
 * UpdateListener copies each animated value into shownProgress. The animation is cancelled when
 * the view is detached.
 */
package com.calsano.media_players.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView

abstract class BaseControlImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    @JvmField
    var shown = false
    /**
     * 0f when shown, 1f when hidden, and in between during an animation.
     */
    @JvmField
    var shownProgress = 0f
    @JvmField
    val animator: ValueAnimator = ValueAnimator()
    @JvmField
    val updateListener = UpdateListener()

    fun cancelAnimation() {
        if (animator.isStarted || animator.isRunning) {
            animator.cancel()
            animator.removeUpdateListener(updateListener)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (!shown) {
            false
        } else {
            super.dispatchTouchEvent(ev)
        }
    }


    override fun isShown(): Boolean {
        return shown
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }

    /**
     * Takes the starting state from the inflated visibility without animating.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val vis = visibility
        shown = vis == VISIBLE
        shownProgress = if (shown) 0f else 1f
    }

    /**
     * Reapplies the current progress after every measure so the subclass can lay itself out for
     * the new size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = measuredWidth
        val h = measuredHeight
        onAnimationProgress(shownProgress)
    }


    /**
     * A change animates from the current progress, so hiding at 0.4 runs from 0.4 to 1. If the
     * state is unchanged and no animation is running, a stray progress value snaps straight to its
     * end value.
     */
    open fun setShown(shown: Boolean) {
        if (this.shown != shown) {
            this.shown = shown
            val endValue = if (shown) 0f else 1f
            cancelAnimation()
            val startValue = shownProgress
            if (startValue != endValue) {
                // Removed before it is added so the listener is registered only once.
                animator.removeUpdateListener(updateListener)
                animator.addUpdateListener(updateListener)
                animator.setFloatValues(startValue, endValue)
                animator.start()
            }
        } else {
            if (animator.isStarted || animator.isRunning) {
                return
            }
            val progress = shownProgress
            if (shown && progress != 0f) {
                cancelAnimation()
                shownProgress = 0f
                onAnimationProgress(0f)
            } else if (!shown && progress != 1f) {
                cancelAnimation()
                shownProgress = 1f
                onAnimationProgress(1f)
            }
        }
    }

    abstract fun onAnimationProgress(v: Float)


    inner class UpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val animProgress = animation.animatedValue as Float
            shownProgress = animProgress
            onAnimationProgress(animProgress)
        }
    }

    init {
        animator.interpolator = AccelerateDecelerateInterpolator()
    }
}
