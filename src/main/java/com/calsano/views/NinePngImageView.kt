/*
 * Image view that paints its background over the whole view, then its drawable scaled to fit, with
 * aspect ratio kept, inside the padding plus an extra spacing inset on every side, centered in
 * that box. The spacing comes from the android:spacing attribute of the NinePngImageView styleable
 * and defaults to 0. When exactly one dimension is EXACTLY, onMeasure derives the other from the
 * minimum sizes of the drawable and background, shrinking them proportionally when they exceed the
 * fixed side. Other spec combinations use ImageView's own measuring.
 */
package com.calsano.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.min

open class NinePngImageView: AppCompatImageView {
    private var spacing: Int = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val attr = context.obtainStyledAttributes(attrs, R.styleable.NinePngImageView)
            // getDimensionPixelOffset truncates the dimension to whole pixels.
            spacing = attr.getDimensionPixelOffset(R.styleable.NinePngImageView_android_spacing, 0)
            attr.recycle()
        }
    }

    /**
     * super.draw runs only for a null canvas; otherwise View.draw is not called, so
     * ImageView.onDraw, scaleType, the image matrix and any foreground play no part, and only the
     * background and drawable are painted.
     */
    override fun draw(canvas: Canvas?) {
        if (canvas == null) {
            super.draw(canvas)
            return
        }
        val viewWidth = measuredWidth
        val viewHeight = measuredHeight
        // A view not yet measured to a positive size draws nothing, background included.
        if (viewWidth<=0 || viewHeight <=0) {
            return
        }
        background?.apply {
            setBounds(0, 0, viewWidth, viewHeight)
            draw(canvas)
        }

        val drawable = drawable
        if (drawable != null) {
            if (viewWidth > 0 && viewHeight > 0) {
                // A drawable without an intrinsic size reports -1 and takes the view's size as its
                // base, so its fit follows the view's proportions.
                val drawWidth = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else viewWidth
                val drawHeight = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else viewHeight
                val spacing = spacing
                val maxWidth = viewWidth - paddingLeft - paddingRight - spacing*2
                val maxHeight = viewHeight - paddingTop - paddingBottom - spacing*2
                val xScale : Float = maxWidth * 1.0f / drawWidth
                val yScale : Float = maxHeight * 1.0f / drawHeight
                // The smaller ratio fits both sides and may enlarge as well as shrink: a 200x100
                // view with no padding and spacing 10 leaves 180x80, so a 90x90 drawable scales by
                // 80/90 to 80x80 and is moved to (60, 10).
                val scale = min(xScale,yScale)
                val newDrawWidth = (drawWidth*scale).toInt()
                val newDrawHeight = (drawHeight*scale).toInt()
                drawable.setBounds(0,0,newDrawWidth,newDrawHeight)
                // Restoring to the saved count undoes the translation, so it does not carry over
                // to later drawing on this canvas.
                val checkpoint = canvas.save()
                canvas.translate((paddingLeft+spacing).toFloat() + ((maxWidth - newDrawWidth)*1.0f / 2),
                    (paddingTop+spacing).toFloat() + ((maxHeight - newDrawHeight)*1.0f / 2))
                drawable.draw(canvas)
                canvas.restoreToCount(checkpoint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightModeSpec = MeasureSpec.getMode(heightMeasureSpec)
        // Fixed width with a free height: the height is derived from the width.
        if (widthSpecMode == MeasureSpec.EXACTLY && heightModeSpec != MeasureSpec.EXACTLY) {
            var widthSize = MeasureSpec.getSize(widthMeasureSpec)
            var heightSize = MeasureSpec.getSize(heightMeasureSpec)
            val heightModelSpec = MeasureSpec.getMode(heightMeasureSpec)
            val maxImageWidth = widthSize - paddingLeft - paddingRight
            var backgroundImageWidth = 0
            var backgroundImageHeight = 0
            background?.run {
                backgroundImageWidth = minimumWidth
                backgroundImageHeight = minimumHeight
            }
            // Heights shrink only when the image is wider than the width inside the padding, e.g.
            // 300px inside the padding and a 600x400 drawable give 200. A non-positive inner width
            // skips scaling, and so does a minimum width of 0, which Drawable reports when there
            // is no intrinsic width.
            if (1<= maxImageWidth && maxImageWidth < backgroundImageWidth) {
                backgroundImageHeight = (backgroundImageHeight*(maxImageWidth*1.0f / backgroundImageWidth)).toInt()
            }

            var drawableImageWidth = 0
            var drawableImageHeight = 0
            val drawable = drawable
            if (drawable != null) {
                drawableImageWidth = drawable.minimumWidth
                drawableImageHeight = drawable.minimumHeight
            }

            if (1<= maxImageWidth && maxImageWidth < drawableImageWidth) {
                drawableImageHeight = (drawableImageHeight*(maxImageWidth*1.0f / drawableImageWidth)).toInt()
            }

            var imageHeight = 0
            imageHeight = paddingTop + drawableImageHeight + paddingBottom

            // Takes the largest of the view's minimum height, the scaled background height without
            // padding and the padded drawable height; AT_MOST then caps it by a positive spec
            // size, while UNSPECIFIED keeps it.
            imageHeight = Math.max(Math.max(minimumHeight,backgroundImageHeight),imageHeight)
            if (heightModelSpec == MeasureSpec.AT_MOST && heightSize > 0) {
                imageHeight = Math.min(heightSize,imageHeight)
            }

            setMeasuredDimension(widthSize,imageHeight)
        } else if (widthSpecMode != MeasureSpec.EXACTLY && heightModeSpec == MeasureSpec.EXACTLY) {
            var widthSize = MeasureSpec.getSize(widthMeasureSpec)
            var widthModelSpec = MeasureSpec.getMode(widthMeasureSpec)
            var heightSize = MeasureSpec.getSize(heightMeasureSpec)
            val maxImageHeight = heightSize - paddingTop - paddingBottom
            var backgroundImageWidth = 0
            var backgroundImageHeight = 0
            background?.run {
                backgroundImageWidth = minimumWidth
                backgroundImageHeight = minimumHeight
            }
            if (1<= maxImageHeight && maxImageHeight < backgroundImageHeight) {
                backgroundImageWidth = (backgroundImageWidth*(maxImageHeight*1.0f / backgroundImageHeight)).toInt()
            }

            var drawableImageWidth = 0
            var drawableImageHeight = 0
            val drawable = drawable
            if (drawable != null) {
                drawableImageWidth = drawable.minimumWidth
                drawableImageHeight = drawable.minimumHeight
            }

            if (1<= maxImageHeight && maxImageHeight < drawableImageHeight) {
                drawableImageWidth = (drawableImageWidth*(maxImageHeight*1.0f / drawableImageHeight)).toInt()
            }

            var imageWidth = 0
            imageWidth = paddingLeft + drawableImageWidth + paddingRight

            imageWidth = Math.max(Math.max(backgroundImageWidth,minimumWidth),imageWidth)

            if (widthModelSpec == MeasureSpec.AT_MOST && widthSize > 0) {
                imageWidth = Math.min(widthSize,imageWidth)
            }

            setMeasuredDimension(imageWidth,heightSize)
        } else {
            // Both sides fixed, or neither, falls back to ImageView's measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
