/*
 * Shows the drawable bobbing up and down over a shadow ellipse. A reversing, endlessly repeating
 * ValueAnimator moves progress from 0 to amplitude and back. draw lifts the drawable by that many
 * pixels, sets its level to match and narrows the shadow. onMeasure reserves room for the rise and
 * places the center point. A start before measurement is held in startPending and run again after
 * layout. requestLayout, setDuration and setInterpolator stop a running animation and start it
 * again.
 */
package com.calsano.retrofit_common.widget

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.calsano.retrofit_common.R
import kotlin.math.max
import kotlin.math.min

class PageTraceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Read and written under the view's monitor in start and stop, so the listeners are added at
     * most once per run.
     */
    private var running = false
    private var startPending = false
    /**
     * Current rise in pixels, from 0 to amplitude; the update listener writes it and draw reads
     * it.
     */
    private var progress = 0
    private val animator = ValueAnimator()
    private val animatorListener = StopOnEndListener()
    private val updateListener = ProgressUpdateListener()

    /**
     * Greatest rise in pixels, also added to the measured height. A new value resets progress and
     * calls requestLayout, which stops a running animation and sets it to start again with the new
     * range.
     */
    var amplitude = 1
        set(value) {
            if (value <= 0) {
                throw IllegalArgumentException("'amplitude' must be > 0.")
            }
            if (field == value) {
                return
            }
            field = value
            progress = 0
            requestLayout()
            invalidate()
        }

    private val center = PointF()
    /**
     * (-1, -1) marks the center as not measured, so start defers.
     */
    private fun PointF.setEmpty() = set(-1F, -1F)

    private val paint = Paint()
    private val bounds = RectF()

    init {
        val resources = context.resources
        animator.repeatCount = ValueAnimator.INFINITE
        // With INFINITE repeats this makes progress run 0 to amplitude to 0 without end.
        animator.repeatMode = ValueAnimator.REVERSE
        // Goes through the setter, so a dimension of zero or less makes construction throw.
        amplitude = resources.getDimensionPixelOffset(R.dimen.mui_theme_change_image_amplitude)
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(context, R.color.mui_theme_change_image_shadow)
    }

    fun start() {
        synchronized(center) {
            // Not measured yet: start once the layout has placed the center.
            if (center.x < 0 || center.y <= 0) {
                startPending = true
                return
            }
        }
        // Two callers cannot both pass this check and both attach the listeners.
        synchronized(this) {
            if (running) {
                return
            }
            running = true
        }
        animator.cancel()
        animator.addListener(animatorListener)
        animator.addUpdateListener(updateListener)
        // The values are set again on each start, so a changed amplitude takes effect.
        animator.setIntValues(0, amplitude)
        animator.start()
    }

    fun stop() {
        synchronized(this) {
            if (running.not()) {
                return
            }
            running = false
        }
        // Cancelling fires onAnimationCancel, which calls stop again; running is already false, so
        // that call returns at once.
        animator.cancel()
        animator.removeListener(animatorListener)
        animator.removeUpdateListener(updateListener)
    }

    override fun draw(canvas: Canvas?) {
        val drawable = this.drawable
        if (null == drawable || null == canvas) {
            super.draw(canvas);return
        }
        val measuredWidth = this.measuredWidth
        val measuredHeight = this.measuredHeight
        this.background?.let {
            it.setBounds(0, 0, measuredWidth, measuredHeight)
            it.draw(canvas)
        }
        // Fraction of the rise, from 0 to 1: progress 15 of amplitude 30 gives 0.5, so the level
        // becomes 5000 out of the drawable's 0..10000 range.
        val ratio = 1F * progress / amplitude
        val miniWidth = drawable.minimumWidth
        val miniHeight = drawable.minimumHeight
        val drawableCenter = 0.5F * miniWidth * 1F
        val saveCount = canvas.save()
        try {
            drawable.setBounds(0, 0, miniWidth, miniHeight)
            drawable.setLevel((0F + 10000F * ratio).toInt())
            // Centers the drawable on center.x and puts its bottom edge progress pixels above
            // center.y.
            canvas.translate(center.x - drawableCenter, center.y - miniHeight - progress)
            drawable.draw(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }
        // Shadow ellipse under the drawable, narrowing as the drawable rises.
        val ellipseHeight = (miniHeight / 10F) * 2F / 3F
        // Example: miniWidth 80 gives drawableCenter 40, so at ratio 1 each side moves in 30 and
        // the ellipse is 20 wide. The top also drops by ellipseHeight * ratio, so the ellipse
        // flattens as the drawable rises.
        val ellipseHorizontalOffset = (drawableCenter * 3F) / 4F * ratio
        val ellipseVerticalOffset = ellipseHeight * ratio
        // A full 360° sweep with useCenter draws a filled ellipse.
        canvas.drawArc(
            bounds.apply {
                set(
                    center.x - drawableCenter + ellipseHorizontalOffset,
                    center.y - ellipseHeight + ellipseVerticalOffset,
                    center.x - drawableCenter + miniWidth - ellipseHorizontalOffset,
                    center.y
                )
            },
            0F, 360F, true, paint
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
        // Once reattached, a start waits for a fresh measurement.
        center.setEmpty()
        startPending = false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (drawable == null) {
            setImageResource(R.drawable.mui_theme_change_image)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val backgroundMinWidth = background?.let { it.minimumWidth } ?: 0
        val backgroundMinHeight = background?.let { it.minimumHeight } ?: 0
        val drawableMinWidth = drawable?.let { it.minimumWidth } ?: 0
        // The amplitude is added so the drawable has room to rise inside the view.
        val drawableHeight = (drawable?.let { it.intrinsicHeight } ?: 0) + amplitude

        val expectWidth = max(backgroundMinWidth, drawableMinWidth + paddingLeft + paddingRight)
        val expectHeight = max(backgroundMinHeight, drawableHeight + paddingTop + paddingBottom)

        val widthSize: Int
        val heightSize: Int
        var widthResult = max(suggestedMinimumWidth, expectWidth)
        var heightResult = max(suggestedMinimumHeight, expectHeight)
        widthSize = MeasureSpec.getSize(widthMeasureSpec)
        heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // EXACTLY takes the given size. Any other mode with a positive size can only shrink the
        // content size.
        if (widthMode == MeasureSpec.EXACTLY) {
            widthResult = widthSize
        } else if (widthSize > 0) {
            widthResult = min(widthSize, widthResult)
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            heightResult = heightSize
        } else if (heightSize > 0) {
            heightResult = min(heightSize, heightResult)
        }
        setMeasuredDimension(widthResult, heightResult)

        val resultWidth = widthResult - paddingLeft - paddingRight
        val resultHeight = heightResult - paddingTop - paddingBottom
        center.x = resultWidth * 1F / 2F + paddingLeft
        // The block of drawableHeight is centered vertically and center.y is its bottom. For a
        // height of 100, no padding and drawableHeight 90, the block spans 5 to 95.
        center.y = (resultHeight + drawableHeight) * 1F / 2F + paddingTop
        if (startPending) {
            startPending = false
            // Posted so that start runs after measurement ends, not from inside onMeasure.
            post { start() }
        }
    }

    override fun requestLayout() {
        // The new layout may move the center, so the animation stops and onMeasure starts it
        // again.
        if (running) {
            startPending = true
            stop()
        }
        super.requestLayout()
    }

    fun setDuration(duration: Long) {
        // Durations under 500 ms are raised to 500.
        animator.duration = max(500L, duration)
        if (running) {
            // Restarting applies the change to a running animation.
            stop()
            start()
        }
    }

    fun setInterpolator(interpolator: TimeInterpolator) {
        animator.interpolator = interpolator
        if (running) {
            stop()
            start()
        }
    }

    /**
     * Any end or cancel of the animator runs stop, which keeps running in step with the animator.
     */
    private inner class StopOnEndListener
        : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
            onAnimationEnd(animation)
        }

        override fun onAnimationEnd(animation: Animator?) {
            stop()
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

    }

    private inner class ProgressUpdateListener
        : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator?) {
            (animation?.animatedValue as? Int)?.let {
                progress = it
                invalidate()
            }
        }
    }

}
