/*
 * A PhotoView subclass that draws its drawable inside a rectangle that moves and resizes between a
 * "screen" rectangle and the image's fitted bounds ("imageRect"), and fades the background with
 * that progress. The focus rectangle comes in screen coordinates and is converted to view
 * coordinates after layout. onMeasure computes imageRect and content center, and replays
 * transitions that were requested before the first measure. A ValueAnimator or a vertical drag
 * moves currentRect, and draw() derives the image matrix, clip and background alpha from it.
 * Touches go to a GestureDetector before PhotoView, and click listeners are wrapped so that clicks
 * are held back while dragging.
 */
package com.calsano.views

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.github.chrisbanes.photoview.PhotoView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * A specialized ImageView designed for smooth rectangular transitions and interaction.
 * It allows the image to "fly" between a screen position and its focused state.
 *
 * **Feature Highlights:**
 * - Smooth rectangular transitions between screen and focused states.
 * - Complex gesture handling: tap, double-tap, long-press, and drag.
 * - Background alpha interpolation based on focus progress.
 */
open class AnimatedRectImageView : PhotoView {

    /** Rectangle of the focus view in screen coordinates. */
    private val focusRect = RectF()
    /** The focus rectangle translated into this view's coordinates. */
    private val screenRect = RectF()
    /** The actual bounds of the Drawable within the ImageView's viewport. */
    private val imageRect = RectF()
    /** The currently displayed rectangle during transitions or dragging. */
    private val currentRect = RectF()

    /** The center point of the content area (ImageView bounds minus paddings). */
    private val contentCenter = PointF()
    /** Matrix used for drawing the image during focus/transitions. */
    private val drawMatrix = Matrix()

    /** Handler for background alpha changes during focus transitions. */
    private val bgDrawableUpdater = BgDrawableUpdater()
    /** Listener for layout changes to update internal state. */
    private val onLayoutListener = OnLayoutChangeListener()

    /**
     * Only these two forwarders are registered with View itself; listeners set from outside are
     * kept in the two fields below (see setOnClickListener).
     */
    private val internalClickListener = ClickForwarder()
    private val internalLongClickListener = LongClickForwarder()

    /**
     * The caller's listeners, reached through performClick/performLongClick and the forwarders,
     * which drop events while isDragging is true.
     */
    private var onClickListener: OnClickListener? = null
    private var onLongClickListener: OnLongClickListener? = null

    /**
     * Listener for interactive events specifically related to image movement/focusing.
     */
    private var movingListener: OnMovingChangeListener? = null

    /** Backing value of [duration]. */
    private var animDuration = 0L

    /** The duration for transition animations. */
    var duration: Long
        get() = animDuration
        set(value) {
            // The comparison uses the raw value, so setting a value below CONSTANT_DURATION a
            // second time lifts it again (30 stored as 130, then 30 differs from 130 and is stored
            // as 130 again).
            if (animDuration == value) return
            // Values below CONSTANT_DURATION are added to it rather than clamped, e.g. 30 becomes
            // 130 while 300 stays 300.
            animDuration = if (value < CONSTANT_DURATION) CONSTANT_DURATION + value else value
            Log.d("AnimatedRectImageView", "Duration change: $animDuration")
        }

    /** Toggles whether the view automatically manages the background drawable's alpha. */
    var autoUpdateBackground = true
        set(value) {
            // Enabling redraws only when idle and not fully opaque, so draw() reapplies bgAlpha;
            // disabling forces the background fully opaque right away, because draw() then stops
            // touching its alpha.
            if (field == value) return
            field = value
            if (value) {
                if (animator == null && bgAlpha != 1F) invalidate()
            } else {
                background?.alpha = 255
            }
        }

    /** Secondary interpolator used for custom timing curves during rect transitions. */
    var interpolator: TimeInterpolator? = null
        /**
         * Public writes go through setTimeInterpolator; the value is only read when a new
         * ValueAnimator is built in animateToRect, so a change takes effect with the next
         * transition after the current animator is released.
         */
        private set

    /** The currently running transition animator. */
    private var animator: ValueAnimator? = null
    /** The gesture detector processing touch events. */
    private val gestureDetector: GestureDetector

    /** Internal flag for whether the view is currently in a "focused" state. */
    private var isFocused = false
    /** Flag indicating if the view has received layout bounds. */
    private var hasLayout = false
    /** Flag indicating if a click event may be pending (awaiting double-tap timeout). */
    private var tapPending = false
    /** Internal flag indicating if drag gestures are enabled. */
    private var canScroll = false
    /**
     * Set once a vertical drag passes the 15 px threshold in onScroll; cleared on ACTION_UP or
     * ACTION_CANCEL, where the release decides the final state.
     */
    private var isDragging = false
    /**
     * False until the first onMeasure; until then animateToRect and setFocus(…, false) store their
     * request in pendingAnimate/pendingFocus instead of acting.
     */
    private var isLayout = false

    /**
     * Requests deferred until imageRect exists; onMeasure consumes and nulls both, posting the
     * animation and applying the focus directly.
     */
    private var pendingAnimate: Boolean? = null
    private var pendingFocus: Boolean? = null
    /**
     * Last drag progress from onScroll (0 at the focus rect, 1 at imageRect); drawFocusedImage
     * caps its scale progress with it, and it returns to 1 at animation end and on detach.
     */
    private var zoom = 1F

    /**
     * Background opacity in 0..1, written by drawFocusedImage and onAnimationEnd and read by
     * draw() and setBackgroundDrawable.
     */
    private var bgAlpha = 0F

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // The style attribute is written straight into animDuration, bypassing the duration
        // setter, so its small-value adjustment is not applied here.
        var attr = 0
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.AnimatedRectImageView).apply {
                attr = getInt(R.styleable.AnimatedRectImageView_android_duration, 0)
                recycle()
            }
        }
        // An absent or zero android:duration falls back to the platform medium animation time.
        animDuration = if (attr > 0) attr.toLong() else context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

        addOnLayoutChangeListener(onLayoutListener)
        gestureDetector = GestureDetector(context, GestureListener())
        // Registering the internal forwarders goes through the overridden setters, which hand
        // exactly these instances to View.
        setOnClickListener(internalClickListener)
        setOnLongClickListener(internalLongClickListener)
    }

    fun setOnMovingChangeListener(listener: OnMovingChangeListener?) {
        movingListener = listener
    }

    fun setTimeInterpolator(interpolator: TimeInterpolator?) {
        this.interpolator = interpolator
    }

    /**
     * With an external listener the click is routed through ClickForwarder and reported as handled
     * even when dragging suppressed it; otherwise View's normal handling runs.
     */
    final override fun performClick(): Boolean {
        return if (onClickListener != null) {
            internalClickListener.onClick(this)
            true
        } else super.performClick()
    }

    /**
     * Returns whatever LongClickForwarder returns: true during a drag, else the external
     * listener's result.
     */
    final override fun performLongClick(): Boolean {
        return if (onLongClickListener != null) {
            internalLongClickListener.onLongClick(this)
        } else super.performLongClick()
    }

    /**
     * Does nothing until the first layout change and a non-empty focus rect; the layout listener
     * calls it again once hasLayout is set.
     */
    private fun updateFocusRect(animate: Boolean) {
        if (!hasLayout || focusRect.isEmpty) return

        val location = IntArray(2)
        getLocationOnScreen(location)
        // Screen coordinates minus this view's screen position give view coordinates, e.g. focus
        // at (100, 300) with the view at (0, 50) yields a screenRect starting at (100, 250).
        val left = (focusRect.left - location[0])
        val top = (focusRect.top - location[1])

        screenRect[left, top, left + focusRect.width()] = top + focusRect.height()

        // When idle, currentRect snaps to the rect for the current state, and an unfocused view
        // may fly into focus; a running animator is cancelled instead, and its end callback snaps
        // currentRect to the state's rect.
        if (animator == null) {
            if (isFocused) currentRect.set(imageRect)
            else {
                currentRect.set(screenRect)
                if (animate && !imageRect.isEmpty) animateToRect(true)
            }
            invalidate()
        } else cancelAnimator()
    }

    /**
     * Expects screen coordinates; an unchanged rect returns early, so repeated calls cost nothing
     * and restart nothing.
     */
    fun setFocusRect(left: Float, top: Float, right: Float, bottom: Float, animate: Boolean) {
        if (focusRect.left == left && focusRect.top == top && focusRect.right == right && focusRect.bottom == bottom) return
        focusRect[left, top, right] = bottom
        Log.d("AnimatedRectImageView", "Focus rect change: $focusRect")
        updateFocusRect(animate)
    }

    fun setFocusRect(focusRect: RectF) {
        setFocusRect(focusRect.left, focusRect.top, focusRect.right, focusRect.bottom, true)
    }

    fun setFocusRectByView(focusView: View) {
        focusOnView(focusView, true)
    }

    /**
     * Ignored while the view has no size, e.g. before it has been laid out.
     */
    fun focusOnView(focusView: View, animate: Boolean) {
        val width = focusView.width
        val height = focusView.height
        if (width > 0 && height > 0) {
            val location = IntArray(2)
            focusView.getLocationOnScreen(location)
            val left = location[0].toFloat()
            val top = location[1].toFloat()
            setFocusRect(left, top, left + width, top + height, animate)
        }
    }

    /**
     * The animated path leaves the state check to animateToRect; the immediate path updates
     * isFocused first and, before the first measure, defers only a focus request to onMeasure.
     */
    fun setFocus(focus: Boolean, animate: Boolean) {
        if (animate) animateToRect(focus)
        else {
            synchronized(this) {
                if (isFocused == focus) return
                isFocused = focus
            }
            // A request to unfocus before layout falls through and snaps currentRect to screenRect
            // at once.
            synchronized(this) {
                if (!isLayout && focus) {
                    pendingFocus = focus
                    return
                }
            }
            currentRect.set(if (focus) imageRect else screenRect)
            invalidate()
        }
    }

    /**
     * Builds a transition from currentRect to the target rect, expressed as center and half-size
     * values that onAnimationUpdate turns back into a rect.
     */
    private fun animateToRect(focus: Boolean) {
        if (!isLayout) synchronized(this) {
            if (!isLayout) {
                pendingAnimate = focus
                return
            }
        }
        // Focusing needs measured image bounds; without them the request is dropped and isFocused
        // stays as it was.
        if (focus && imageRect.isEmpty) return

        // isFocused changes before the animation runs, so onAnimationStart and onAnimationEnd see
        // the target state.
        synchronized(this) {
            if (isFocused == focus) return
            isFocused = focus
        }

        // One animator is reused across transitions until onAnimationEnd or cancelAnimator
        // releases it; it carries the listeners that drive the background fade and rect updates.
        if (animator == null) {
            animator = ValueAnimator().apply {
                this.interpolator = this@AnimatedRectImageView.interpolator ?: LinearInterpolator()
                addListener(bgDrawableUpdater)
                addUpdateListener(bgDrawableUpdater)
            }
        }

        val animator = animator ?: return
        // If a transition is running, cancel triggers onAnimationEnd, which snaps currentRect to
        // the new state's rect and calls cancelAnimator, leaving the field null.
        animator.cancel()

        // The start values come from currentRect, so a transition picks up from wherever a drag or
        // earlier animation left the rect.
        val rect = currentRect
        val targetRect = if (focus) imageRect else screenRect

        // Unified rect interpolation
        val curCX = rect.centerX()
        val curCY = rect.centerY()
        val targetCX = targetRect.centerX()
        val targetCY = targetRect.centerY()

        animator.setValues(
            PropertyValuesHolder.ofFloat("cx", curCX, targetCX),
            PropertyValuesHolder.ofFloat("cy", curCY, targetCY),
            PropertyValuesHolder.ofFloat("rx", rect.width() / 2, targetRect.width() / 2),
            PropertyValuesHolder.ofFloat("ry", rect.height() / 2, targetRect.height() / 2)
        )

        // Once the configurable part beyond CONSTANT_DURATION reaches 50 ms, it is scaled by how
        // far the center moves relative to the content center. With 400 ms, center (540, 960) and
        // a horizontal move of 270 px, the factor is (0.5 + 0) / 2 = 0.25.
        val factor = if (duration - CONSTANT_DURATION >= 50L) {
            if (contentCenter.x > 0F && contentCenter.y > 0F) {
                val xDelta = abs(curCX - targetCX)
                val yDelta = abs(curCY - targetCY)
                ((xDelta / contentCenter.x) + (yDelta / contentCenter.y)) / 2F
            } else if (contentCenter.x > 0F) {
                val xDelta = abs(curCX - targetCX)
                xDelta / contentCenter.x
            } else if (contentCenter.y > 0F) {
                val yDelta = abs(curCY - targetCY)
                yDelta / contentCenter.y
            } else 1F
        } else 1F
        // The factor is capped at 1, so continuing the example gives 100 + 300 × 0.25 = 175 ms,
        // and long moves never exceed the configured duration.
        val duration = CONSTANT_DURATION + (duration - CONSTANT_DURATION) * min(1F, factor)
        animator.duration = duration.toLong()
        // Cancelling above may have released the animator.
        this.animator?.start()
    }

    /**
     * The field is cleared under the lock before cancel, so the onAnimationEnd fired by cancel
     * re-enters here, finds null and returns.
     */
    private fun cancelAnimator() {
        val anim = synchronized(this) {
            val current = animator ?: return
            animator = null
            current
        }
        anim.cancel()
        anim.removeListener(bgDrawableUpdater)
        anim.removeUpdateListener(bgDrawableUpdater)
    }

    /**
     * The GestureDetector sees every event first; anything it consumes never reaches PhotoView, so
     * this gesture handling takes precedence over PhotoView's own touch handling.
     */
    final override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Delegate detection to GestureDetector first
        val consumed = gestureDetector.onTouchEvent(ev)
        // onDown returns tapPending, so when the view is unfocused or animating the whole gesture
        // is consumed here.
        if (consumed) return true

        // Handle explicit click if no longer/never dragging
        if (ev != null) when (ev.action) {
            MotionEvent.ACTION_UP -> {
                // A tap still pending at release becomes a click; onSingleTapUp normally clears
                // the flag first, so this catches releases it did not consume.
                val wasPending = tapPending
                tapPending = false
                if (wasPending) {
                    performClick()
                    return true
                }
            }

            // A cancelled gesture must not turn into a click later.
            MotionEvent.ACTION_CANCEL -> tapPending = false
        }
        // Final cleanup and end drag if necessary
        if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            // Dispatch to PhotoView is skipped when a drag ends; the release settles the state
            // instead.
            val wasDragging = isDragging
            isDragging = false
            if (wasDragging) {
                val curCX = currentRect.centerX()
                val curCY = currentRect.centerY()
                val imgCX = imageRect.centerX()
                val imgCY = imageRect.centerY()
                // The rect must be moved more than 35% of the content-center distance on either
                // axis to leave focus, e.g. more than 189 px horizontally when contentCenter.x is
                // 540.
                val threshold = 0.35F
                val drag = imgCX - curCX
                val drag2 = imgCY - curCY
                // isFocused is set to the opposite of the requested state so the equality guard in
                // animateToRect does not return early: a far drag animates back to screenRect, a
                // short one springs back to imageRect.
                if (abs(drag) > contentCenter.x * threshold || abs(drag2) > contentCenter.y * threshold) {
                    isFocused = true
                    animateToRect(false)
                } else {
                    isFocused = false
                    animateToRect(true)
                }
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Replaces ImageView's drawing: background with an alpha derived from bgAlpha, then the
     * drawable through drawFocusedImage, then onDraw as a hook for subclasses, each layer in its
     * own save/restore.
     */
    @SuppressLint("WrongCall")
    final override fun draw(canvas: Canvas?) {
        if (canvas == null) {
            super.draw(canvas)
            return
        }
        // Draw background.
        background?.run {
            // The background is stretched to the measured size on every draw, so bounds set
            // elsewhere do not hold.
            canvas.save().run {
                try {
                    if (autoUpdateBackground) alpha = (bgAlpha * 255).toInt()
                    setBounds(0, 0, measuredWidth, measuredHeight)
                    draw(canvas)
                } finally {
                    canvas.restoreToCount(this)
                }
            }
        }
        // Draw Image
        canvas.save().run {
            try {
                drawFocusedImage(canvas)
            } finally {
                canvas.restoreToCount(this)
            }
        }
        // Draw other content in ImageView.
        onDraw(canvas)
    }

    /**
     * Empty on purpose: draw() calls it after the image, so ImageView's own drawable drawing never
     * runs.
     */
    override fun onDraw(canvas: Canvas) {
        // Nothing to do here, just provide an implementation for subclasses.
    }

    /**
     * animateToRect returns when isFocused already equals the requested state, so before the first
     * measure these calls only queue pendingAnimate.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isFocused && !screenRect.isEmpty) animateToRect(false)
        else if (isFocused && !imageRect.isEmpty) animateToRect(true)
    }

    /**
     * Resets the view to a state that a fresh attach and layout can rebuild: hasLayout false makes
     * updateFocusRect wait for the next layout change, and an empty imageRect blocks focusing
     * until onMeasure runs.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        zoom = 1F
        hasLayout = false
        imageRect.setEmpty()
        cancelAnimator()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Nothing to do here, just provide an implementation for subclasses.
    }

    /**
     * Besides measuring, this computes contentCenter and the drawable's fitted bounds (imageRect)
     * for the current scale type, then replays transitions that were requested before layout.
     */
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val metricsMaxWidth: Float = measuredWidth.toFloat()
        val metricsMaxHeight: Float = measuredHeight.toFloat()

        val metricsMinWidth = paddingLeft.toFloat()
        val metricsMinHeight: Float = paddingTop.toFloat()

        // Despite the names these are the content width and height, e.g. 1080 wide with 20 px left
        // and right padding gives 1040 and a center x of 520 + 20 = 540.
        val horizontalPadding = metricsMaxWidth - metricsMinWidth - paddingRight.toFloat()
        val verticalPadding = metricsMaxHeight - metricsMinHeight - paddingBottom.toFloat()

        contentCenter[horizontalPadding / 2f + paddingLeft] = verticalPadding / 2f + paddingTop

        // imageRect is recomputed only at PhotoView's unzoomed scale; while zoomed the previous
        // bounds remain.
        if (scale == 1F) {
            val drawable = drawable
            if (drawable == null) {
                imageRect.setEmpty()
            } else {
                var maxWidth = drawable.minimumWidth.toFloat()
                var maxHeight = drawable.minimumHeight.toFloat()

                // A drawable without an intrinsic size fills the whole content area.
                if (maxWidth <= 0F || maxHeight <= 0F) {
                    imageRect[0F, 0F, horizontalPadding] = verticalPadding
                    imageRect.offset(metricsMinWidth, metricsMinHeight)
                } else {
                    when (scaleType) {
                        ImageView.ScaleType.FIT_START,
                        ImageView.ScaleType.FIT_CENTER,
                        ImageView.ScaleType.FIT_END -> {
                            // Fits within the content, e.g. a 500×250 drawable in 1040×1000 scales
                            // by min(2.08, 4) = 2.08 to 1040×520.
                            val scale = min(horizontalPadding / maxWidth, verticalPadding / maxHeight)
                            maxWidth *= scale
                            maxHeight *= scale
                        }

                        // These fill the whole content area, so the focused rect matches the view,
                        // not the cropped image.
                        ImageView.ScaleType.CENTER_CROP,
                        ImageView.ScaleType.FIT_XY -> {
                            maxWidth = horizontalPadding
                            maxHeight = verticalPadding
                        }

                        ImageView.ScaleType.CENTER -> {
                            // Just default size
                        }

                        ImageView.ScaleType.CENTER_INSIDE -> {
                            // Like FIT_CENTER but never enlarges: a 500×250 drawable in 1040×1000
                            // stays 500×250.
                            val scale = min(1f, min(horizontalPadding / maxWidth, verticalPadding / maxHeight))
                            maxWidth *= scale
                            maxHeight *= scale
                        }

                        else -> throw IllegalArgumentException("'$scaleType' is unsupported")
                    }

                    imageRect[metricsMinWidth, metricsMinHeight, metricsMinWidth + maxWidth] = metricsMinHeight + maxHeight

                    // Centered types split the free space, e.g. the 1040×520 FIT_CENTER case moves
                    // down by (1000 − 520) / 2 = 240; FIT_END uses all of it and FIT_START and
                    // FIT_XY none.
                    val offsetX = when (scaleType) {
                        ScaleType.FIT_CENTER,
                        ScaleType.CENTER_CROP,
                        ScaleType.CENTER,
                        ScaleType.CENTER_INSIDE -> (horizontalPadding - maxWidth) / 2f

                        ScaleType.FIT_END -> horizontalPadding - maxWidth
                        else -> 0f
                    }

                    val offsetY = when (scaleType) {
                        ScaleType.FIT_CENTER,
                        ScaleType.CENTER_CROP,
                        ScaleType.CENTER,
                        ScaleType.CENTER_INSIDE -> (verticalPadding - maxHeight) / 2f

                        ScaleType.FIT_END -> verticalPadding - maxHeight
                        else -> 0f
                    }
                    imageRect.offset(offsetX, offsetY)
                }
            }
        }
        // Only from here on do animateToRect and setFocus act directly instead of deferring.
        isLayout = true
        // Pending requests wait for a non-empty imageRect, since a focus target needs image
        // bounds.
        if (!imageRect.isEmpty) {
            val pendingAnimation = pendingAnimate
            pendingAnimate = null
            // Posted rather than run inline so the transition starts outside the measure pass.
            if (pendingAnimation != null) {
                post { animateToRect(pendingAnimation) }
            }
            val focus = pendingFocus
            pendingFocus = null
            // A deferred setFocus(true, false) snaps straight to the image; otherwise currentRect
            // is only seeded when still empty, so an in-progress position is kept.
            if (focus == true) {
                currentRect.set(imageRect)
            } else {
                if (currentRect.isEmpty) currentRect.set(if (isFocused) imageRect else screenRect)
            }
        }
    }

    /**
     * Derives the image transform from how far currentRect's center lies between the focus rect
     * and the image rect, and uses the same value as background opacity.
     */
    private fun drawFocusedImage(canvas: Canvas) {
        if (imageRect.isEmpty) return
        val drawable = drawable ?: return
        // Calculate image rect.
        drawMatrix.set(imageMatrix)
        // At PhotoView's unzoomed scale the image follows currentRect; while zoomed, the image
        // matrix is used alone with no clip.
        if (scale == 1F) {
            // update matrix
            val focusCenterX = (screenRect.left + screenRect.right) * 1F / 2
            val focusCenterY = (screenRect.top + screenRect.bottom) * 1F / 2
            val focusCenterWidth = screenRect.width() * 1F
            val focusCenterHeight = screenRect.height() * 1F

            val imageCenterX = (imageRect.left + imageRect.right) * 1F / 2
            val imageCenterY = (imageRect.top + imageRect.bottom) * 1F / 2
            val imageWidth = imageRect.width() * 1F
            val imageHeight = imageRect.height() * 1F

            val currentCenterX = (currentRect.left + currentRect.right) * 1F / 2
            val currentCenterY = (currentRect.top + currentRect.bottom) * 1F / 2
            // Scale at which the image covers the focus rect on both axes, e.g. focus 200×200 and
            // image 1000×500 give max(0.2, 0.4) = 0.4.
            val maxScale = max(focusCenterWidth / imageWidth, focusCenterHeight / imageHeight)

            val imageCenterDistance =
                sqrt((imageCenterX - focusCenterX).pow(2) + (imageCenterY - focusCenterY).pow(2))
            var currentCenterDistance =
                sqrt((currentCenterX - focusCenterX).pow(2) + (currentCenterY - focusCenterY).pow(2))
            // Normalized distance d: 0 at the focus rect center and 1 at the image center; the
            // same folding is used in onScroll.
            currentCenterDistance /= imageCenterDistance
            // Distances past the image fold back and reach 0 at twice the distance, e.g. d = 1.3
            // becomes 0.7 and d ≥ 2 becomes 0.
            if (currentCenterDistance > 1 && currentCenterDistance < 2) {
                currentCenterDistance = 1 - (currentCenterDistance - currentCenterDistance.toInt())
            } else if (currentCenterDistance >= 2) {
                currentCenterDistance = 0F
            }
            // During and after a drag, zoom limits the progress to what the drag reached; it is 1
            // otherwise, so it has no effect then.
            currentCenterDistance = min(zoom, currentCenterDistance)
            // The scale comes from this call with 1, maxScale, the capped progress and maxScale as
            // arguments.
            val scale = android.support.v4.media.c_2.k(1f, maxScale, currentCenterDistance, maxScale)
            val movingListener = movingListener
            // Invoked on every draw at unzoomed scale, not only once per transition.
            if (movingListener != null) movingListener.onMovingStart(this)
            // draw() has already drawn the background by this point, so the new opacity shows on
            // the next frame.
            bgAlpha = currentCenterDistance
            drawMatrix.postScale(scale, scale, imageCenterX, imageCenterY)
            drawMatrix.postTranslate(
                currentCenterX - imageCenterX,
                currentCenterY - imageCenterY
            )

            // The clip applies in the canvas's current coordinates, before setMatrix replaces the
            // transform, so the image is cut to the moving rect.
            canvas.clipRect(currentRect)
        }
        // Draw the image.
        canvas.setMatrix(drawMatrix)
        drawable.draw(canvas)
    }

    /**
     * A newly set background gets an alpha that matches the current state right away; while
     * animating it is left unchanged until draw() sets it.
     */
    override fun setBackgroundDrawable(background: Drawable?) {
        if (!autoUpdateBackground) background?.alpha = 255
        else if (animator == null) {
            if (isFocused) background?.alpha = (255 * bgAlpha).toInt()
            else background?.alpha = 0
        }
        super.setBackgroundDrawable(background)
    }

    /**
     * Only the internal forwarder reaches View; any other listener, including null, is stored and
     * reached through performClick.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        if (listener === internalClickListener) super.setOnClickListener(listener)
        else onClickListener = listener
    }

    override fun setOnLongClickListener(listener: OnLongClickListener?) {
        if (listener === internalLongClickListener) super.setOnLongClickListener(listener)
        else onLongClickListener = listener
    }

    /**
     * Clearing imageRect blocks focusing and image drawing until onMeasure recomputes the bounds
     * for the new layout.
     */
    final override fun requestLayout() {
        if (isLayout) imageRect.setEmpty()
        super.requestLayout()
    }

    /**
     * Interface for observing the progress of image focusing and movement transitions.
     */
    interface OnMovingChangeListener {
        /**
         * Called whenever the image is drawn at its unzoomed scale.
         */
        fun onMovingStart(view: AnimatedRectImageView?)

        /**
         * Called with the focus state when a focus/movement transition starts.
         */
        fun onMovingStateChanged(view: AnimatedRectImageView?, focus: Boolean)

        /**
         * Called when a focus/movement transition ends.
         */
        fun onMovingEnd(view: AnimatedRectImageView?)

    }

    /**
     * Internal forwarder for standard click events, handling drag suppression.
     */
    private inner class ClickForwarder : OnClickListener {
        /**
         * Forwards the click event to the external listener if not in a drag gesture.
         */
        override fun onClick(v: View?) {
            // While dragging the click is swallowed, so a release after a drag does not reach the
            // caller.
            return if (isDragging) Unit else onClickListener?.onClick(v) ?: Unit
        }
    }

    /**
     * Internal forwarder for long-click events, handling drag suppression.
     */
    private inner class LongClickForwarder : OnLongClickListener {
        /**
         * Forwards the long-click event to the external listener if not in a drag gesture.
         */
        override fun onLongClick(v: View?): Boolean {
            // Returning true while dragging marks the long press as handled, so View's default
            // long-click handling does not run.
            return if (isDragging) true else onLongClickListener?.onLongClick(v) ?: false
        }
    }

    /**
     * Gesture detector implementation that handles tapping, dragging, and long-pressing.
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener(), Runnable {
        /**
         * True when onDown removed a still-waiting delayed click, i.e. this touch is the second
         * tap within the 400 ms window.
         */
        private var pendingRun = false
        /**
         * Detects tap-up events and initiates a double-tap detection window.
         */
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            // A confirmed tap is not clicked at once but after 400 ms, giving onDoubleTap a chance
            // to pre-empt it.
            val pendingTap = tapPending
            tapPending = false
            return if (pendingTap) {
                postDelayed(this, 400L)
                true
            } else false
        }

        /**
         * Initializes touch state and removes pending tap callbacks on touch down.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            // The return value decides whether the detector claims the gesture; a focused, idle
            // view returns false so PhotoView keeps pan and zoom.
            return if (e == null) false
            else {
                // Removing this runnable cancels the pending delayed click from the previous tap.
                pendingRun = removeCallbacks(this)
                val state = isFocused
                // Taps count only when unfocused or while animating.
                tapPending = !state || animator != null
                // Drag-to-dismiss is only possible when focused, idle and unzoomed, so it does not
                // compete with PhotoView's panning.
                canScroll = state && animator == null && scale == 1F
                tapPending
            }
        }

        /**
         * Cancels pending click events and initiates a long-click if appropriate.
         */
        override fun onLongPress(e: MotionEvent?) {
            if (e == null) return
            // A long press only applies to a tap that is still pending; when the long click is
            // handled, tapPending is cleared so the release does not click as well.
            if (tapPending) {
                // The position-taking variant is used on API 24 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    performLongClick(e.x, e.y)
                } else {
                    performLongClick()
                }
            } else {
                false
            }.let {
                if (it) tapPending = false
            }
        }

        /**
         * Processes drag movements and updates the visual transition state.
         */
        override fun onScroll(
            e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float
        ): Boolean {
            // Without both events or with scrolling disabled, PhotoView handles the movement.
            if (e1 == null) return false
            else if (e2 == null) return false
            else if (!canScroll) return false

            // While dragging, the rect follows the finger and its size is recalculated from the
            // same folded distance used in drawFocusedImage.
            if (isDragging) {
                currentRect.offset(-distanceX, -distanceY)

                val focusCenterX = (screenRect.left + screenRect.right) * 1F / 2
                val focusCenterY = (screenRect.top + screenRect.bottom) * 1F / 2
                val focusCenterWidth = screenRect.width() * 1F
                val focusCenterHeight = screenRect.height() * 1F

                val imageCenterX = (imageRect.left + imageRect.right) * 1F / 2
                val imageCenterY = (imageRect.top + imageRect.bottom) * 1F / 2
                val imageWidth = imageRect.width() * 1F
                val imageHeight = imageRect.height() * 1F

                val currentCenterX = (currentRect.left + currentRect.right) * 1F / 2
                val currentCenterY = (currentRect.top + currentRect.bottom) * 1F / 2

                val imageCenterDistance =
                    sqrt((imageCenterX - focusCenterX).pow(2) + (imageCenterY - focusCenterY).pow(2))
                var currentCenterDistance =
                    sqrt((currentCenterX - focusCenterX).pow(2) + (currentCenterY - focusCenterY).pow(2))
                // As in drawFocusedImage: 0 at the focus rect, 1 at the image, folded back beyond
                // it.
                currentCenterDistance /= imageCenterDistance
                if (currentCenterDistance > 1 && currentCenterDistance < 2) {
                    currentCenterDistance = 1 - (currentCenterDistance - currentCenterDistance.toInt())
                } else if (currentCenterDistance >= 2) {
                    currentCenterDistance = 0F
                }
                // Stored so drawFocusedImage caps its scale progress at this drag progress.
                zoom = currentCenterDistance
                // Half-size interpolated from focus size to image size: image 1000 wide, focus
                // 200, progress 0.5 gives 800 × 0.5 / 2 + 100 = 300, a 600-wide rect.
                val widthDelta = (imageWidth - focusCenterWidth) * currentCenterDistance / 2 + focusCenterWidth / 2
                val heightDelta = (imageHeight - focusCenterHeight) * currentCenterDistance / 2 + focusCenterHeight / 2
                currentRect.set(
                    currentCenterX - widthDelta,
                    currentCenterY - heightDelta,
                    currentCenterX + widthDelta,
                    currentCenterY + heightDelta
                )
                invalidate()
                return true
            } else {
                // Check if it's a significant vertical scroll for dragging
                val deltaX = abs(e2.x - e1.x)
                // Movement is tested against the down event, not per step; a mostly horizontal
                // move past 15 px gives up dragging for the rest of the gesture.
                val deltaY = abs(e2.y - e1.y)
                val threshold = 15f
                if (deltaX > deltaY && deltaX > threshold) {
                    canScroll = false
                    return false
                }
                // A mostly vertical move past 15 px starts the drag; the rect moves from the next
                // scroll event on.
                if (deltaY > deltaX && deltaY > threshold) {
                    isDragging = true
                    return true
                }
            }

            return false
        }

        /**
         * Fires on the second tap when the first one's delayed click was still waiting.
         */
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            val pendingRun = pendingRun
            this.pendingRun = false
            val tapPending = tapPending
            this@AnimatedRectImageView.tapPending = false
            // When both flags hold, the click runs immediately instead of after the delay; the
            // result is always false, so the event still goes on to PhotoView.
            return pendingRun && tapPending && run().let { false }
        }

        /**
         * The delayed action posted by onSingleTapUp and run directly by onDoubleTap.
         */
        override fun run() {
            performClick()
        }
    }

    /**
     * Listener for layout changes to trigger focus rect updates.
     */
    private inner class OnLayoutChangeListener : View.OnLayoutChangeListener {
        /**
         * Marks that the view now has bounds and recomputes screenRect, which can start the fly-in
         * when a focus rect is already set.
         */
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Guards against being added to another view.
            if (v != this@AnimatedRectImageView) return
            hasLayout = true
            updateFocusRect(true)
        }
    }

    /**
     * Handles interpolation of the background alpha and rectangle position during animations.
     */
    private inner class BgDrawableUpdater : Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

        /**
         * Posted so the listener runs after the current frame work; isFocused already holds the
         * target state here.
         */
        override fun onAnimationStart(animation: Animator) {
            // Notify the listener once the transition starts.
            val view = this@AnimatedRectImageView
            post { view.movingListener?.onMovingStateChanged(view, view.isFocused) }
        }

        /**
         * Settles every value on the final state, so a transition that ends early still leaves
         * currentRect, bgAlpha and zoom consistent.
         */
        override fun onAnimationEnd(animation: Animator) {
            zoom = 1F
            if (isFocused) {
                bgAlpha = 1.0f
                currentRect.set(imageRect)
            } else {
                bgAlpha = 0.0f
                currentRect.set(screenRect)
            }
            invalidate()
            // Releases the animator so the next transition builds a fresh one with the current
            // interpolator.
            cancelAnimator()
            val view2 = this@AnimatedRectImageView
            post {
                view2.movingListener?.onMovingEnd(view2)
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            // Nothing to do
        }

        override fun onAnimationRepeat(animation: Animator) {
            // Nothing to do
        }

        /**
         * Rebuilds currentRect from the animated center and half-sizes and schedules a redraw on
         * the next animation frame.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val cx = animation.getAnimatedValue("cx") as Float
            val cy = animation.getAnimatedValue("cy") as Float
            val rx = animation.getAnimatedValue("rx") as Float
            val ry = animation.getAnimatedValue("ry") as Float
            currentRect.set(cx - rx, cy - ry, cx + rx, cy + ry)
            ViewCompat.postInvalidateOnAnimation(this@AnimatedRectImageView)
        }
    }

    /**
     * CONSTANT_DURATION is the floor of every computed transition: the distance factor only scales
     * the part of the duration above it.
     */
    companion object {
        /** The base duration (in ms) for focus transitions. */
        private const val CONSTANT_DURATION = 100L
        const val DEFAULT_MODE: Int = 0
    }
}
