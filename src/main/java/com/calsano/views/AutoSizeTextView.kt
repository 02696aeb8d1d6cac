/*
 * Picks a text size in onMeasure so the text fills a share of the offered width, set by
 * maxWidthRatio, after padding and compound drawables. The text width is measured with the paint
 * and corrected for RelativeSizeSpan ranges. The size is then scaled by the room over that width
 * and clamped to minTextSize and maxTextSize. The new size is written to the paint itself, so the
 * next measure starts from it, and the view is measured against the reduced width.
 */
package com.calsano.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * 按可用宽度自动缩放字号的TextView
 */
open class AutoSizeTextView : AppCompatTextView {
    private var  maxWidthRatio = 1.0F
    private var  minTextSize = 0
    private var  maxTextSize = 0

    constructor(context: Context): this(context, null)
    constructor(
        context: Context,
        attrs: AttributeSet?
    ): super(context, attrs ) {
        if (null != attrs) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView)
            // Sizes are read as whole pixels, and 0 leaves a bound off; without attrs the ratio
            // stays 1.
            maxWidthRatio = ta.getFloat(R.styleable.AutoSizeTextView_maxWidthRatio, 1.0F)
            minTextSize = ta.getDimensionPixelOffset(R.styleable.AutoSizeTextView_minTextSize, 0)
            maxTextSize = ta.getDimensionPixelOffset(R.styleable.AutoSizeTextView_maxTextSize, 0)
            ta.recycle()
        }
        // A ratio outside (0, 1] stops construction with IllegalArgumentException.
        if (maxWidthRatio > 0.0F && maxWidthRatio <= 1.0F) { } else { throw IllegalArgumentException("Must set: 0 < R.attr.widthRatio <= 1F") }
    }

    /**
     * 左右两侧复合图标（含图标间距）所占的宽度
     */
    private fun getCompoundDrawablesWidth(): Int {
        val drawables = compoundDrawables
        val relativeDrawables = compoundDrawablesRelative
        var leftDrawable: Drawable?
        var rightDrawable: Drawable?
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            leftDrawable  = relativeDrawables[2]
            rightDrawable = relativeDrawables[0]
            if (leftDrawable == null) leftDrawable = drawables[0]
            if (rightDrawable == null) rightDrawable = drawables[2]
        } else {
            leftDrawable  = relativeDrawables[0]
            rightDrawable = relativeDrawables[2]
            if (leftDrawable == null) leftDrawable = drawables[0]
            if (rightDrawable == null) rightDrawable = drawables[2]
        }
        var hasDrawableWidth = 0
        // Each present side adds its minimum width plus compoundDrawablePadding.
        if (leftDrawable != null) hasDrawableWidth = leftDrawable.minimumWidth + compoundDrawablePadding
        if (rightDrawable != null) hasDrawableWidth += rightDrawable.minimumWidth + compoundDrawablePadding
        return hasDrawableWidth
    }
    final override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) { return }
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val contentSize = (View.MeasureSpec.getSize(widthMeasureSpec) * maxWidthRatio).toInt()
        val suggestWidth= getCompoundDrawablesWidth()
        // Room for text is the spec size times maxWidthRatio, less padding and drawables, but
        // never under suggestedMinimumWidth. Example: 400 at ratio 0.5 with 20 of padding in all
        // and no drawables gives 180.
        val viewWidth   = Math.max(suggestedMinimumWidth, contentSize - paddingLeft - paddingRight - suggestWidth)

        val paint       = getPaint()
        val textSize    = paint.textSize
        val spans       = text
        var spanWidth   = 0
        var spaceSize   = 0.0F
        if (spans != null) {
            val textLength  = spans.length
            var spaceCount  = 0
            var spaceSymbol = 0
            // Counts every space in the text; the count later becomes a width correction.
            while (spaceSymbol < textLength) {
                val result = spans.indexOf(" ", spaceSymbol, false)
                if (result != -1) {
                    spaceCount++
                    spaceSymbol = result + 1
                } else {
                    break
                }
            }
            spaceSize = spaceCount + 0.0F

            if (spans is Spanned) {
                // Paint measures the text without spans, so each RelativeSizeSpan with a scale
                // other than 1 removes (1 - scale) of its range's width. Example: 40 px at scale
                // 0.5 take off 20, while a scale above 1 adds width. Each space inside the range
                // counts as scale of a space.
                val spansSpans = spans.getSpans(0, spans.length, RelativeSizeSpan::class.java)
                spansSpans?.forEach { span  ->
                    val spanScale = span.sizeChange
                    if (spanScale != 1.0F) {
                        val start = spans.getSpanStart(span)
                        val end  = spans.getSpanEnd(span)
                        if (start >= 0 && end > start) {
                            // 缩放部分的文本宽度需要扣除
                            val extraWidth = paint.measureText(spans, start, end).toInt()
                            val extraScale = 1.0F - spanScale
                            spanWidth  -= (extraWidth * extraScale).toInt()
                            var extraCount = 0
                            var extraCharIndex = start
                            while (extraCharIndex < end) {
                                val result = spans.indexOf(" ", extraCharIndex, false)
                                if (result != -1 && result < end) {
                                    extraCount++
                                    extraCharIndex = result + 1
                                } else {
                                    break
                                }
                            }
                            spaceSize -= extraCount * extraScale
                        }
                    }
                }
            }
            spanWidth      += paint.measureText(spans, 0, spans.length).toInt()
        }
        // The scale is room over text width, so it can enlarge as well as shrink: 180 of room over
        // 120 of text gives 1.5. With no measured text the scale is 1.
        val textScale = if (spanWidth > 0) {
            if (viewWidth > 0) {
                viewWidth * 1.0F / spanWidth
            } else if (suggestedMinimumWidth <= spanWidth) {
                1.0F
            } else {
                suggestedMinimumWidth * 1.0F / spanWidth
            }
        } else {
            1.0F
        }
        // 缩放前空格所占的宽度
        val contentWidth = if (spaceSize != 0.0F) (paint.measureText(" ") * spaceSize).toInt() else 0
        val textViewFontSizeRatio = (textSize * textScale).toInt()
        // The scaled size, truncated to whole pixels, is kept at or above minTextSize, and at or
        // below maxTextSize when that is positive and not below minTextSize.
        var viewTextSize = Math.max(minTextSize, textViewFontSizeRatio)
            viewTextSize = if (maxTextSize > 0 && maxTextSize >= minTextSize) {
                Math.min(maxTextSize, viewTextSize)
            } else {
                viewTextSize
            }
        // Set on the TextView's own paint, so it persists into the next onMeasure, which rescales
        // from it.
        paint.textSize = viewTextSize*1.0F

        // The width passed on is the ratio-scaled size plus the change in total space width: 4
        // spaces that grow from 5 px to 10 px add 20. The original mode is kept and the height
        // spec is untouched.
        val specMode = View.MeasureSpec.getMode(widthMeasureSpec)
        // 按新字号补偿空格宽度的差值
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(
                (if (spaceSize != 0.0F) (paint.measureText(" ") * spaceSize).toInt() else 0) - contentWidth + contentSize, specMode), heightMeasureSpec)
    }
}
