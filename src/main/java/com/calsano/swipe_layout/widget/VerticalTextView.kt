/*
 * Draws its text as a vertical stack of short lines in place of TextView's normal text layout.
 * onMeasure splits the text so that each run of characters matching WORD_PATTERN becomes one line,
 * any other non-blank character becomes its own line, and whitespace is dropped; it then sizes the
 * view from the widest line, the line count, padding and compound drawables, and stores the padded
 * content rect. draw reads those lines and that rect, paints background and drawables itself while
 * shrinking a copy of the rect for each drawable, and then places the lines by gravity. setText
 * asks for a new measure when no layout exists, since lines change only in onMeasure.
 */
package com.calsano.swipe_layout.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class VerticalTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs, 0) {
    /**
     * Rebuilt on every onMeasure and read by draw, so the drawn text reflects the last measure
     * pass.
     */
    private val lines = ArrayList<String>()
    /**
     * Area inside the padding of the measured size; draw narrows a copy of it for the drawables.
     */
    private val contentRect = RectF()

    // Height of the text lines alone, set in onMeasure
    private var height = 0

    /**
     * With a canvas, super.draw is never called, so TextView's own text and drawable rendering is
     * skipped and everything below is painted here.
     */
    override fun draw(canvas: Canvas?) {
        if (null == canvas) {
            super.draw(canvas)
            return
        }
        // Copy, so the drawables below narrow the bounds for this pass only
        val contentRect = RectF(contentRect)
        val width = measuredWidth
        val height = measuredHeight
        background?.run {
            setBounds(0, 0, width, height)
            draw(canvas)
        }
        val drawableSpace = compoundDrawablePadding
        val compoundDrawables = compoundDrawables
        val leftDrawable = compoundDrawables[0]
        // Each drawable is drawn at its minimum size on a translated canvas, with restoreToCount
        // in finally so a throwing draw still restores the matrix. Order matters: the top drawable
        // centers in the rect narrowed only by the left one, and the bottom drawable in the rect
        // narrowed by both left and right.
        if (leftDrawable != null) {
            val minWidth = leftDrawable.minimumWidth
            val minHeight = leftDrawable.minimumHeight
            leftDrawable.setBounds(0, 0, minWidth, minHeight)
            val state: Int = canvas.save()
            try {
                canvas.translate(
                    contentRect.left,
                    contentRect.centerY() - minHeight * 1.0f / 2
                )
                leftDrawable.draw(canvas)
                contentRect.left += minWidth + drawableSpace
            } finally {
                canvas.restoreToCount(state)
            }
        }
        val topDrawable = compoundDrawables[1]
        if (topDrawable != null) {
            val minWidth = topDrawable.minimumWidth
            val minHeight = topDrawable.minimumHeight
            topDrawable.setBounds(0, 0, minWidth, minHeight)
            val state: Int = canvas.save()
            try {
                canvas.translate(
                    contentRect.centerX() - minWidth * 1.0f / 2,
                    contentRect.top
                )
                topDrawable.draw(canvas)
                contentRect.top += minHeight + drawableSpace
            } finally {
                canvas.restoreToCount(state)
            }
        }
        val rightDrawable = compoundDrawables[2]
        if (rightDrawable != null) {
            val minWidth = rightDrawable.minimumWidth
            val minHeight = rightDrawable.minimumHeight
            rightDrawable.setBounds(0, 0, minWidth, minHeight)
            val state: Int = canvas.save()
            try {
                // The right drawable sits drawableSpace in from the right edge, and the rect loses
                // its width plus that gap; the bottom drawable is handled the same way vertically.
                canvas.translate(
                    contentRect.right - minWidth - drawableSpace,
                    contentRect.centerY() - minHeight * 1.0f / 2
                )
                rightDrawable.draw(canvas)
                contentRect.right -= minWidth + drawableSpace
            } finally {
                canvas.restoreToCount(state)
            }
        }
        val bottomDrawable = compoundDrawables[3]
        if (bottomDrawable != null) {
            val minWidth = bottomDrawable.minimumWidth
            val minHeight = bottomDrawable.minimumHeight
            bottomDrawable.setBounds(0, 0, minWidth, minHeight)
            val state: Int = canvas.save()
            try {
                canvas.translate(
                    contentRect.centerX() - minWidth * 1.0f / 2,
                    contentRect.bottom - minHeight - drawableSpace
                )
                bottomDrawable.draw(canvas)
                contentRect.bottom -= minHeight + drawableSpace
            } finally {
                canvas.restoreToCount(state)
            }
        }
        if (lines.isEmpty()) return
        val paint = paint
        paint.textAlign = Paint.Align.CENTER
        paint.color = currentTextColor
        val metrics = paint.fontMetrics
        // Shifts the baseline so the glyphs' vertical middle lands on the y passed to drawText;
        // the metrics' top is negative, so top -30 and bottom 8 give 11.
        val textOffset = -(metrics.top + metrics.bottom) / 2
        // Rounds lineSpacingExtra to the nearest integer for non-negative values, e.g. 3.6 becomes
        // 4; onMeasure rounds the same way, so the drawn block matches this.height.
        val halfSpace = (lineSpacingExtra + 0.5f).toInt()
        // Each line box is lineHeight minus halfSpace tall, while consecutive lines sit one full
        // lineHeight apart, leaving halfSpace between boxes.
        val lineHeight = lineHeight.toFloat() - halfSpace
        val lineCount = lines.size
        // Reads the raw stored gravity rather than the absolute value from the getGravity
        // override, so START or END values match none of the cases below and end up left-aligned
        // and top-placed.
        val gravity = super.getGravity()
        val left2: Float
        // Only the listed combinations choose right or center alignment; every other value, TOP or
        // LEFT for example, draws left-aligned from contentRect.left.
        when (gravity) {
            Gravity.RIGHT, Gravity.CENTER_VERTICAL or Gravity.RIGHT -> {
                paint.textAlign = Paint.Align.RIGHT
                left2 = contentRect.right
            }

            Gravity.TOP or Gravity.CENTER_HORIZONTAL -> {
                paint.textAlign = Paint.Align.CENTER
                left2 = contentRect.centerX()
            }

            Gravity.TOP or Gravity.RIGHT -> {
                paint.textAlign = Paint.Align.RIGHT
                left2 = contentRect.right
            }

            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL -> {
                paint.textAlign = Paint.Align.CENTER
                left2 = contentRect.centerX()
            }

            Gravity.BOTTOM or Gravity.RIGHT -> {
                paint.textAlign = Paint.Align.RIGHT
                left2 = contentRect.right
            }

            Gravity.CENTER_VERTICAL, Gravity.CENTER -> {
                paint.textAlign = Paint.Align.CENTER
                left2 = contentRect.centerX()
            }

            else -> {
                paint.textAlign = Paint.Align.LEFT
                left2 = contentRect.left
            }
        }
        // this.height covers the text block only; contentRect already excludes the drawables.
        val top = when (gravity) {
            // Example: a rect from 10 to 210 with this.height 116 starts a vertically centered
            // block at (10 + 210 - 116) / 2 = 52.
            Gravity.CENTER_VERTICAL, Gravity.CENTER,
            Gravity.CENTER_VERTICAL or Gravity.LEFT, Gravity.CENTER_VERTICAL or Gravity.RIGHT ->
                (contentRect.top + contentRect.bottom - this.height) / 2

            Gravity.BOTTOM or Gravity.LEFT, Gravity.BOTTOM or Gravity.RIGHT,
            Gravity.BOTTOM, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL ->
                contentRect.bottom - this.height

            else -> contentRect.top
        }
        for (index in 0 until lineCount) {
            val line = lines[index]
            canvas.drawText(line, left2, top + lineHeight / 2 + (lineHeight + halfSpace) * index + textOffset, paint)
        }
    }

    /**
     * Resolves START and END to LEFT or RIGHT using the layout direction; draw does not use this
     * value.
     */
    override fun getGravity(): Int {
        return Gravity.getAbsoluteGravity(super.getGravity(), layoutDirection)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Cleared first so repeated measure passes don't append duplicate lines.
        lines.clear()
        var height = 0
        val wordRegex = WORD_PATTERN
        val text = this.text?.toString() ?: ""
        if (text.isNotEmpty()) {
            var word = ""
            for (index in text.indices) {
                // Works one char at a time; for example "ab.c 1x" yields the lines "ab.c", "1" and
                // "x", since digits don't match the pattern and the space is dropped.
                val letter = text.substring(index, index + 1)
                if (letter.matches(wordRegex)) {
                    word += letter
                } else {
                    if (word.isNotEmpty()) {
                        lines += word
                        word = ""
                    }
                    if (letter.trim() != "") {
                        lines += letter
                    }
                }
            }
            if (word.isNotEmpty()) {
                lines += word
            }
        }
        val paint = paint
        var width = 0
        var actualContentWidth = 0
        val lineSize = lines.size
        for (index in 0 until lineSize) run {
            val line = lines[index]
            // Widths are rounded up before comparison, so width is the widest line in whole
            // pixels.
            val lineWidth = paint.measureText(line).let { ceil(it) }.toFloat()
            width = max(lineWidth.toInt(), width)
        }
        actualContentWidth += width
        val halfSpace = (lineSpacingExtra + 0.5f).toInt()
        // Example: lineHeight 40, halfSpace 4 and three lines give 40 * 3 - 4 = 116.
        height += lineHeight * lineSize
        // Removes the trailing gap after the last line; with no lines the height stays 0.
        if (lineSize > 0) height -= halfSpace
        this.height = height
        val drawableSpace = compoundDrawablePadding
        val compoundDrawables = compoundDrawables
        val leftDrawable = compoundDrawables[0]
        // Left and right drawables widen the request by their minimum width plus
        // compoundDrawablePadding, while top and bottom ones add to the local height only.
        if (leftDrawable != null) {
            actualContentWidth += drawableSpace + leftDrawable.minimumWidth
        }
        val topDrawable = compoundDrawables[1]
        if (topDrawable != null) {
            height += drawableSpace + topDrawable.minimumHeight
        }
        val rightDrawable = compoundDrawables[2]
        if (rightDrawable != null) {
            actualContentWidth += drawableSpace + rightDrawable.minimumWidth
        }
        val bottomDrawable = compoundDrawables[3]
        if (bottomDrawable != null) {
            height += drawableSpace + bottomDrawable.minimumHeight
        }
        val requestContentWidth = paddingLeft + actualContentWidth + paddingRight
        val requestContentHeight = paddingTop + height + paddingBottom
        val measureModeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val measureSizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        var measureWidth = measureSizeWidth

        //宽度计算
        if (measureModeWidth != MeasureSpec.EXACTLY) {
            // Under AT_MOST or UNSPECIFIED the view asks for its content size, at least the
            // suggested minimum and capped by a positive spec size; a request of 120 against
            // AT_MOST 100 yields 100, while EXACTLY takes the spec size as is.
            measureWidth = max(suggestedMinimumWidth, requestContentWidth)
            if (measureSizeWidth > 0) {
                measureWidth = min(measureWidth, measureSizeWidth)
            }
        }
        val measureModeHeight = MeasureSpec.getMode(heightMeasureSpec)
        val measureSizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        var measureHeight = measureSizeHeight

        //高度计算
        if (measureModeHeight != MeasureSpec.EXACTLY) {
            // Same rule as the width; the lines are never re-split to fit a smaller height.
            measureHeight = max(suggestedMinimumHeight, requestContentHeight)
            if (measureSizeHeight > 0) {
                measureHeight = min(measureHeight, measureSizeHeight)
            }
        }
        setMeasuredDimension(measureWidth, measureHeight)
        // Built from the measured size, not the final layout bounds, so draw positions content for
        // the size chosen here.
        contentRect.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            measureWidth.toFloat() - paddingRight,
            measureHeight.toFloat() - paddingBottom
        )
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // Without a layout, a new measure is requested so onMeasure rebuilds lines from the new
        // text and draw then shows it.
        if (layout == null) {
            requestLayout()
            invalidate()
        }
    }

    companion object {
        /**
         * Matches a single character: ASCII letters, period, underscore, apostrophe or double
         * quote; consecutive matches join into one line, while all other characters stand alone.
         */
        val WORD_PATTERN = "[a-zA-Z._'\"]".toRegex()
    }
}
