/*
 * An image view for a map marker that sizes itself from its background and drawable and paints
 * both into rectangles that it computes itself. onMeasure stores backgroundBounds as the full
 * measured size. It stores drawableBounds as the drawable scaled to fit inside the padding,
 * centered horizontally and aligned to the top padding. draw then paints the background and then
 * the drawable, each translated into its rectangle, instead of using ImageView's own scaling. draw
 * uses whatever rectangles the last onMeasure stored.
 */
package norsatix.yoom.solladex.order.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.lorvitra.solladex.common.res.R
import kotlin.math.max
import kotlin.math.min

@Suppress("UsePropertyAccessSyntax")
class MapMarkerView : AppCompatImageView {

    // A context is required, so this constructor always throws.
    constructor() : this(context = null!!)
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Filled by onMeasure; an empty rectangle makes draw skip that layer.
     */
    private val backgroundBounds = Rect()
    private val drawableBounds = Rect()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // These fallback images apply only in the layout editor preview.
        if (isInEditMode) {
            if (background == null) setBackgroundResource(R.mipmap.ic_rider_order_g)
            if (drawable == null) setImageResource(R.mipmap.ic_rider_order_sjtx)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas?) {
        canvas ?: return
        var digit = 0
        background?.let { background ->
            if (!backgroundBounds.isEmpty) {
                // Save and restore keep the translation from carrying over to the drawable. The
                // bounds start at 0,0 because the canvas is already translated.
                digit = canvas.save()
                canvas.translate(backgroundBounds.left.toFloat(), backgroundBounds.top.toFloat())
                background.setBounds(0, 0, backgroundBounds.width(), backgroundBounds.height())
                background.draw(canvas)
                canvas.restoreToCount(digit)
            }
        }
        drawable?.let { drawable ->
            if (!drawableBounds.isEmpty) {
                digit = canvas.save()
                canvas.translate(drawableBounds.left.toFloat(), drawableBounds.top.toFloat())
                drawable.setBounds(0, 0, drawableBounds.width(), drawableBounds.height())
                drawable.draw(canvas)
                canvas.restoreToCount(digit)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        backgroundBounds.setEmpty()
        drawableBounds.setEmpty()
        val background = background
        val drawable = drawable
        // A missing drawable counts as 0 by 0.
        val drawableWidth = drawable?.minimumWidth ?: 0
        val drawableHeight = drawable?.minimumHeight ?: 0
        val contentWidth: Int
        val contentHeight: Int
        // With a background, its minimum size alone sets the content size and padding is ignored.
        // Without one, a 40x50 drawable with padding 5 on every side gives 50x60.
        if (background == null) {
            contentWidth = drawableWidth + paddingLeft + paddingRight
            contentHeight = drawableHeight + paddingTop + paddingBottom
        } else {
            contentWidth = background.minimumWidth
            contentHeight = background.minimumHeight
        }
        var width = max(minimumWidth, contentWidth)
        var height = max(minimumHeight, contentHeight)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        // EXACTLY takes the spec size. Other modes shrink to the spec size only when it is above
        // 0, so a desired 80 under AT_MOST 60 becomes 60, and a spec size of 0 keeps 80.
        when (widthMode) {
            View.MeasureSpec.EXACTLY -> width = widthSize
            else -> if (widthSize > 0) width = min(widthSize, width)
        }
        when (heightMode) {
            View.MeasureSpec.EXACTLY -> height = heightSize
            else -> if (heightSize > 0) height = min(heightSize, height)
        }
        setMeasuredDimension(width, height)
        // A zero-sized view leaves backgroundBounds empty, so no background is drawn.
        if (width > 0 && height > 0)
            backgroundBounds.set(0, 0, width, height)
        val contentSpaceWidth = width - paddingLeft - paddingRight
        val contentSpaceHeight = height - paddingTop - paddingBottom
        if (contentSpaceWidth > 0 && contentSpaceHeight > 0) {
            // Scale the drawable to fit the padded area, keeping its aspect ratio, centered horizontally.
            val w = if (drawableWidth > 0) drawableWidth.toFloat() else contentSpaceWidth.toFloat()
            val h =
                if (drawableHeight > 0) drawableHeight.toFloat() else contentSpaceHeight.toFloat()
            // With 60x100 of space and a 40x30 drawable, the ratio is min(1.5, 3.33) = 1.5, giving
            // 60x45 at the top of the space. The drawable is scaled up as well as down.
            val ratio =
                min(1F * contentSpaceWidth / w, 1F * contentSpaceHeight / h)
            val left = paddingLeft + (contentSpaceWidth - (w * ratio).toInt()) / 2
            val top = paddingTop
            drawableBounds.set(
                left,
                top,
                left + (w * ratio).toInt(),
                top + (h * ratio).toInt()
            )
        }
    }

}
