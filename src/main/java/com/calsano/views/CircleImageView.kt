/*
 * Draws an image view whose background and drawable are each clipped to a circle and can spin
 * independently. onMeasure forces a square size and caches the circle paths, rotation centers and
 * drawable bounds from padding and scaleType. draw reads only those cached values, so the geometry
 * changes only after a new measure pass. Rotation comes from LoopAnimator instances created on
 * demand by setImageRotating and setBackgroundRotating; their callbacks write the angle fields and
 * invalidate. Attaching to and detaching from the window start and stop whichever animators exist.
 */
package com.calsano.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.media.AnimationOptions
import app.gridlayout.LoopAnimator
import kotlin.math.max
import kotlin.math.min

open class CircleImageView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * Explicit one- and two-argument constructors give Java callers and layout inflation those
     * signatures, because the primary constructor's default arguments are not visible from Java.
     */
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Angles in degrees, read by draw; setting one directly does not invalidate, only the animator
     * callbacks do.
     */
    open var imageAngle = 0.0f
    open var backgroundAngle = 0.0f

    /**
     * Null while rotation is off; a detached view keeps its stopped animators here so they can
     * restart on attach.
     */
    private var imageRotator: LoopAnimator? = null
    private var backgroundRotator: LoopAnimator? = null

    /**
     * Forwarded at once if the animator exists, otherwise stored and applied when setImageRotating
     * creates it.
     */
    open var imageConfigs: AnimationOptions? = null
        set(value) {
            field = value
            imageRotator?.setConfig(value)
        }

    open var backgroundConfigs: AnimationOptions? = null
        set(value) {
            field = value
            backgroundRotator?.setConfig(value)
        }

    /**
     * Turning off drops the reference before disposing; the angle keeps its last value, so the
     * next start resumes from it (90 degrees becomes an initial 0.25 turns).
     */
    open fun setImageRotating(rotating: Boolean) {
        if (!rotating) {
            val rotator = imageRotator
            imageRotator = null
            rotator?.dispose()
        } else {
            // The animator reports progress in turns; one turn is 360 degrees.
            if (imageRotator == null) LoopAnimator(imageAngle / 360f) {
                imageAngle = it * 360f
                this.invalidate()
            }.apply { imageRotator = this; setConfig(imageConfigs) }
            imageRotator?.startAnimation()
        }
    }

    /**
     * Same lifecycle as setImageRotating, applied to the background angle and backgroundConfigs.
     */
    open fun setBackgroundRotating(rotating: Boolean) {
        if (!rotating) {
            val rotator = backgroundRotator
            backgroundRotator = null
            rotator?.dispose()
        } else {
            if (backgroundRotator == null) LoopAnimator(backgroundAngle / 360f) {
                backgroundAngle = it * 360f
                this.invalidate()
            }.apply { backgroundRotator = this; setConfig(backgroundConfigs) }
            backgroundRotator?.startAnimation()
        }
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts animators that were stopped by onDetachedFromWindow.
        backgroundRotator?.startAnimation()
        imageRotator?.startAnimation()
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops without disposing, so rotation stays enabled and resumes on reattach.
        backgroundRotator?.stopAnimation()
        imageRotator?.stopAnimation()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * View-local geometry written by onMeasure and read by draw.
     */
    private val backgroundPath = Path()
    private val imagePath = Path()
    private val imageBounds = Rect()
    private val backgroundCenter = PointF()
    private val imageCenter = PointF()

    /**
     * WrongCall is suppressed because draw calls onDraw itself.
     */
    @SuppressLint("WrongCall")
    final override fun draw(canvas: Canvas?) {
        if (canvas == null) return super.draw(canvas)

        // Background and image are each clipped to their circle, then rotated around its center.
        background?.also { drawable ->
            val save = canvas.save()
            try {
                canvas.clipPath(backgroundPath)
                canvas.rotate(backgroundAngle, backgroundCenter.x, backgroundCenter.y)
                // The background covers the whole measured square, ignoring padding.
                drawable.setBounds(0, 0, measuredWidth, measuredHeight)
                drawable.draw(canvas)
            } finally {
                canvas.restoreToCount(save)
            }
        }

        drawable?.also { drawable ->
            val save = canvas.save()
            try {
                canvas.clipPath(imagePath)
                canvas.rotate(imageAngle, imageCenter.x, imageCenter.y)
                // Rotation is applied before the translation, so the image turns around
                // imageCenter in view coordinates while the drawable is placed at imageBounds.
                canvas.translate(imageBounds.left.toFloat(), imageBounds.top.toFloat())
                drawable.setBounds(0, 0, imageBounds.width(), imageBounds.height())
                drawable.draw(canvas)
            } finally {
                canvas.restoreToCount(save)
            }
        }

        // super.draw is not called for a non-null canvas, so View's own background, content and
        // foreground drawing are skipped; onDraw runs last as an overridable hook.
        onDraw(canvas)
    }

    // The view is always measured as a square.
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val background = this.background
        val bgMinWidth = background?.minimumWidth ?: 0
        val bgMinHeight = background?.minimumHeight ?: 0
        val drawable = this.drawable
        val dwMinWidth = drawable?.minimumWidth ?: 0
        val dwMinHeight = drawable?.minimumHeight ?: 0

        val paddingWidth = paddingLeft + paddingRight
        val paddingHeight = paddingTop + paddingBottom

        // Example: background minimum 40, drawable minimum 60, padding 8 on each side gives
        // max(suggestedMinimumWidth, 76).
        val suggestMinWidth = max(suggestedMinimumWidth, max(bgMinWidth, dwMinWidth) + paddingWidth)
        val suggestMinHeight = max(suggestedMinimumHeight, max(bgMinHeight, dwMinHeight) + paddingHeight)

        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)

        val widthExactly = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY
        val heightExactly = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY
        // Example: EXACTLY 300 by 200 gives 200. When neither dimension is EXACTLY, the spec sizes
        // are not consulted and the smaller suggested minimum is used.
        val size = if (widthExactly && heightExactly) {
            min(widthSize, heightSize)
        } else if (widthExactly && !heightExactly) {
            widthSize
        } else if (!widthExactly && heightExactly) {
            heightSize
        } else {
            min(suggestMinWidth, suggestMinHeight)
        }

        setMeasuredDimension(size, size)

        // The background circle is inscribed in the full square with radius size / 2.
        if (background != null) {
            val radius = size * 0.5f
            backgroundPath.reset()
            backgroundPath.addCircle(radius, radius, radius, Path.Direction.CW)
            backgroundCenter.set(radius, radius)
        }

        if (drawable != null) {
            // The content area is the square minus padding; every image circle below is placed
            // inside it.
            val contentWidth = size - paddingLeft - paddingRight
            val contentHeight = size - paddingTop - paddingBottom
            val x = paddingLeft.toFloat()
            val y = paddingTop.toFloat()
            val contentMin = min(contentWidth, contentHeight)
            var centerX = contentWidth * 0.5f + x
            var centerY = contentHeight * 0.5f + y
            val scaleType = scaleType
            var drawableWidth = dwMinWidth
            var drawableHeight = dwMinHeight
            val radius: Float

            // A drawable with no intrinsic size, or FIT_XY, fills the content area and gets the
            // circle inscribed in it.
            if (dwMinWidth > 0 && dwMinHeight > 0 && scaleType != ImageView.ScaleType.FIT_XY) when (scaleType) {
                ImageView.ScaleType.FIT_START -> {
                    // Example: 200 by 200 content and a 100 by 50 drawable give scale min(2, 4) =
                    // 2, a 200 by 100 drawable and radius 50 centred at (paddingLeft + 50,
                    // paddingTop + 50).
                    val scale = (contentMin.toFloat() / dwMinWidth).coerceAtMost(contentMin.toFloat() / dwMinHeight)
                    drawableWidth = (dwMinWidth * scale).toInt()
                    drawableHeight = (dwMinHeight * scale).toInt()
                    radius = drawableWidth.coerceAtMost(drawableHeight) * 0.5f
                    centerX = radius + x
                    centerY = y + radius
                }

                ImageView.ScaleType.FIT_CENTER -> {
                    val scale = (contentMin.toFloat() / dwMinWidth).coerceAtMost(contentMin.toFloat() / dwMinHeight)
                    drawableWidth = (dwMinWidth * scale).toInt()
                    drawableHeight = (dwMinHeight * scale).toInt()
                    radius = drawableWidth.coerceAtMost(drawableHeight) * 0.5f
                }

                ImageView.ScaleType.FIT_END -> {
                    val scale = (contentMin.toFloat() / dwMinWidth).coerceAtMost(contentMin.toFloat() / dwMinHeight)
                    drawableWidth = (dwMinWidth * scale).toInt()
                    drawableHeight = (dwMinHeight * scale).toInt()
                    radius = drawableWidth.coerceAtMost(drawableHeight) * 0.5f
                    // The circle touches the bottom-right corner of the content area.
                    centerX = size - paddingRight - radius
                    centerY = size - paddingBottom - radius
                }

                ImageView.ScaleType.CENTER -> {
                    // CENTER keeps the intrinsic size, so the circle can be larger than the
                    // content area.
                    radius = drawableWidth.coerceAtMost(drawableHeight) * 0.5f
                }

                ImageView.ScaleType.CENTER_CROP -> {
                    // The larger ratio fills the square: the same 100 by 50 drawable scales by 4
                    // to 400 by 200, with radius 100.
                    val scale = (contentMin.toFloat() / dwMinWidth).coerceAtLeast(contentMin.toFloat() / dwMinHeight)
                    drawableWidth = (dwMinWidth * scale).toInt()
                    drawableHeight = (dwMinHeight * scale).toInt()
                    radius = drawableWidth.coerceAtMost(drawableHeight) * 0.5f
                }

                ImageView.ScaleType.CENTER_INSIDE -> {
                    // Capping at 1 means a drawable is only shrunk, never enlarged.
                    val scale = (contentMin.toFloat() / dwMinWidth).coerceAtMost(contentMin.toFloat() / dwMinHeight).coerceAtMost(1.0f)
                    drawableWidth = (dwMinWidth * scale).toInt()
                    drawableHeight = (dwMinHeight * scale).toInt()
                    radius = drawableWidth.coerceAtMost(drawableHeight) * 0.5f
                }

                else -> {
                    radius = contentWidth.coerceAtMost(dwMinWidth).coerceAtMost(contentHeight.coerceAtMost(dwMinHeight)) * 0.5f
                    centerX = radius + x
                    centerY = y + radius
                }
            } else {
                radius = contentMin * 0.5f
                drawableWidth = contentWidth
                drawableHeight = contentHeight
            }

            imagePath.reset()
            imagePath.addCircle(centerX, centerY, radius, Path.Direction.CW)
            imageCenter.set(centerX, centerY)

            // Bounds start at the content's top-left and are then shifted. Integer halving can
            // give negative offsets: content 200 and width 400 gives -100, centring the overflow
            // that the circle clips.
            imageBounds.set(paddingLeft, paddingTop, paddingLeft + drawableWidth, paddingTop + drawableHeight)
            val offsetX = when (scaleType) {
                ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_CENTER -> (contentWidth - drawableWidth) / 2

                ImageView.ScaleType.FIT_END -> contentWidth - drawableWidth

                else -> 0
            }

            val offsetY = when (scaleType) {
                ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_CENTER -> (contentHeight - drawableHeight) / 2

                ImageView.ScaleType.FIT_END -> contentHeight - drawableHeight

                else -> 0
            }

            imageBounds.offset(offsetX, offsetY)
        }
    }

    /**
     * Intentionally empty, since draw does all painting; subclasses may draw over the clipped
     * content here.
     */
    public override fun onDraw(canvas: Canvas?) {
    }
}
