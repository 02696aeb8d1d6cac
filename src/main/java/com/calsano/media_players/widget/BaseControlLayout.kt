/*
 * An abstract LinearLayout for control panels that slide between shown and hidden through a
 * progress value, where 0 means fully shown and 1 fully hidden. setShown() runs a ValueAnimator
 * between these ends, and each frame passes the progress and the last measured height to the
 * subclass's applyProgress(). onFinishInflate() takes the starting state from the inflated
 * visibility, and onMeasure() reapplies the current progress whenever the height is measured
 * again. In vertical orientation, measure and layout stack all children over one another by
 * gravity instead of in a column, while horizontal orientation keeps the stock LinearLayout
 * behaviour.
 */
package com.calsano.media_players.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import kotlin.math.max
import kotlin.math.min

abstract class BaseControlLayout : LinearLayout {

    private var shown = false
    /**
     * Height from the last vertical onMeasure, passed to applyProgress() on every animation frame;
     * it stays 0 until that pass runs.
     */
    private var height = 0
    // 0f when fully shown, 1f when fully hidden
    private var progress = 0f

    private val animator = ValueAnimator()
    private val updateListener = AnimationUpdater()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        animator.interpolator = AccelerateDecelerateInterpolator()
    }

    /**
     * Removes the listener after cancelling, so a later start does not drive applyProgress() twice
     * per frame.
     */
    fun cancelAnimation() {
        if (animator.isStarted || animator.isRunning) {
            animator.cancel()
            animator.removeUpdateListener(updateListener)
        }
    }

    /**
     * Reports the internal flag rather than View's check of visibility up the parent chain.
     */
    final override fun isShown(): Boolean {
        return shown
    }

    final override fun onFinishInflate() {
        super.onFinishInflate()
        shown = visibility == VISIBLE
        progress = if (shown) 0f else 1f
    }

    final override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (orientation == HORIZONTAL) {
            super.onMeasure(widthSpec, heightSpec)
            return
        }
        // Sizes itself like a frame: each child is measured against the full spec with nothing
        // used, and the result is the largest child plus its margins. For example, children 100
        // and 80 tall with no margins and 10 padding on top and bottom give 120; under AT_MOST 100
        // that is clamped to 100.
        val widthMode = MeasureSpec.getMode(widthSpec)
        val heightMode = MeasureSpec.getMode(heightSpec)
        var widthSize = MeasureSpec.getSize(widthSpec)
        var heightSize = MeasureSpec.getSize(heightSpec)
        var totalWidth = 0
        var totalHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChildWithMargins(child, widthSpec, 0, heightSpec, 0)
            val lp = (child.layoutParams as LinearLayout.LayoutParams)
            totalWidth = max(totalWidth, child.measuredWidth + lp.leftMargin + lp.rightMargin)
            totalHeight = max(totalHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
        if (widthMode != MeasureSpec.EXACTLY) {
            val maxWidth = max(suggestedMinimumWidth, totalWidth + paddingLeft + paddingRight)
            widthSize = if (widthSize > 0) min(maxWidth, widthSize) else maxWidth
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            val maxHeight = max(suggestedMinimumHeight, totalHeight + paddingTop + paddingBottom)
            heightSize = if (heightSize > 0) min(maxHeight, heightSize) else maxHeight
        }
        setMeasuredDimension(widthSize, heightSize)
        height = heightSize
        // Reapplies the current progress with the new height so a hidden panel stays hidden after
        // a relayout.
        applyProgress(height, progress)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }

    final override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While hidden, the event is not dispatched and false is returned, so children get no
        // touches and the event can reach views beneath.
        return shown && super.dispatchTouchEvent(ev)
    }

    final override fun onLayout(change: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (orientation == HORIZONTAL) {
            super.onLayout(change, left, top, right, bottom)
            return
        }
        val parentLeft = paddingLeft
        val parentTop = paddingTop
        // These hold the space left inside the padding, not edge coordinates.
        val childRight = right - left - paddingLeft - paddingRight
        val childBottom = bottom - top - paddingTop - paddingBottom
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as LinearLayout.LayoutParams
            val width = child.measuredWidth
            val height = child.measuredHeight
            var horizontalTranslation = 0
            var verticalTranslation = 0
            // Children overlap and each is placed alone by its gravity. For example, a 100px-wide
            // child centred horizontally in 300px with no margins gets (300 - 100) / 2 = 50. Any
            // value not listed keeps translation 0, which puts the child at the top-left inside
            // padding and margins.
            when (Gravity.getAbsoluteGravity(lp.gravity, layoutDirection)) {
                Gravity.CENTER_HORIZONTAL, Gravity.CENTER,
                Gravity.CENTER_HORIZONTAL or Gravity.TOP,
                Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM -> {
                    horizontalTranslation = (childRight - width - lp.leftMargin - lp.rightMargin) / 2
                }
                Gravity.RIGHT, Gravity.RIGHT or Gravity.TOP,
                Gravity.RIGHT or Gravity.CENTER_VERTICAL, Gravity.RIGHT or Gravity.BOTTOM,
                Gravity.END, Gravity.END or Gravity.TOP,
                Gravity.END or Gravity.CENTER_VERTICAL, Gravity.END or Gravity.BOTTOM -> {
                    horizontalTranslation = childRight - width - lp.leftMargin - lp.rightMargin
                }
            }
            when (Gravity.getAbsoluteGravity(lp.gravity, layoutDirection)) {
                Gravity.CENTER_VERTICAL, Gravity.CENTER,
                Gravity.LEFT or Gravity.CENTER_VERTICAL, Gravity.RIGHT or Gravity.CENTER_VERTICAL,
                Gravity.START or Gravity.CENTER_VERTICAL, Gravity.END or Gravity.CENTER_VERTICAL -> {
                    verticalTranslation = (childBottom - height - lp.topMargin - lp.bottomMargin) / 2
                }
                Gravity.BOTTOM, Gravity.LEFT or Gravity.BOTTOM,
                Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, Gravity.RIGHT or Gravity.BOTTOM,
                Gravity.START or Gravity.BOTTOM, Gravity.END or Gravity.BOTTOM -> {
                    verticalTranslation = childBottom - height - lp.topMargin - lp.bottomMargin
                }
            }
            val x = parentLeft + horizontalTranslation + lp.leftMargin
            val y = parentTop + verticalTranslation + lp.topMargin
            child.layout(x, y, x + width, y + height)
        }
    }

    open fun setShown(show: Boolean) {
        // A real change falls through to animate from the current progress, so reversing
        // mid-animation at 0.4 runs 0.4 to 0. When the state is unchanged, a running animation is
        // left to finish, and a progress left off its end snaps there at once.
        if (shown != show) {
            shown = show
        } else if (animator.isStarted || animator.isRunning) {
            return
        } else if (show && progress != 0f) {
            cancelAnimation()
            progress = 0f
            applyProgress(height, 0f)
            return
        } else if (!show && progress != 1f) {
            cancelAnimation()
            progress = 1f
            applyProgress(height, 1f)
            return
        }
        val end = if (show) 0f else 1f
        cancelAnimation()
        if (progress != end) {
            // Removing before adding keeps the listener registered at most once.
            animator.removeUpdateListener(updateListener)
            animator.addUpdateListener(updateListener)
            animator.setFloatValues(progress, end)
            animator.start()
        }
    }

    /**
     * Called with the panel height and progress in 0..1; subclasses turn these into the visual
     * offset.
     */
    protected abstract fun applyProgress(controlHeight: Int, progress: Float)

    private inner class AnimationUpdater : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            progress = animation.animatedValue as Float
            applyProgress(height, progress)
        }
    }
}
