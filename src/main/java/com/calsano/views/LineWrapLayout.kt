/*
 * Flow layout that places visible children left to right and wraps to a new line when the next
 * child, margins included, would pass the width inside the padding. onMeasure measures every
 * child, splits them into lines and stores each line's width and height in lineWidths and
 * lineHeights. onLayout reads those tables, so it needs a measure pass to have run first, and it
 * repeats the same wrap rule to find the line each child lands on. The gravity property offsets
 * whole lines horizontally through lineOffset and the block of lines vertically, while each
 * child's own gravity offsets it within its line. In the layout editor, an empty instance adds ten
 * sample items.
 */
package com.calsano.views

import android.content.Context
import android.graphics.Canvas
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * @功能: 流式布局，目前值女对齐方式支持[Gravity.LEFT]，[Gravity.CENTER_HORIZONTAL]和[Gravity.RIGHT]三种对齐
 * 具体可以看函数[lineOffset]的实现
 */
open class LineWrapLayout(context: Context) : FrameLayout(context, null, 0) {
    /**
     * START resolves to LEFT through getAbsoluteGravity, so by default lines start at the left
     * edge and content sits at the top. A new value lays the lines out again.
     */
    var gravity = Gravity.START
        set(value) {
            field = value
            requestLayout()
        }
    /**
     * Keyed by line index from 0; values are line widths and heights including child margins but
     * not padding, cleared and refilled on every onMeasure.
     */
    private val lineWidths = SparseIntArray()
    private val lineHeights = SparseIntArray()

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val paddingStart = paddingLeft
        val paddingTop = paddingTop
        val width = r - l - paddingStart - paddingRight
        val height = b - t - paddingTop - paddingBottom
        val count = childCount
        // Line heights come from the last measure, so the vertical offset of the whole block is
        // known before any child is placed.
        val lineCount = lineHeights.size()
        var contentHeight = 0
        for (i in 0 until lineCount) {
            contentHeight += lineHeights.valueAt(i)
        }
        // The resolved gravity must match one of these exact combinations: with 500px inside the
        // padding and 300px of lines, centering gives 100 and bottom gives 200, and taller content
        // yields a negative offset. Combinations such as BOTTOM with CENTER_HORIZONTAL fall to 0.
        var yOffset = when (Gravity.getAbsoluteGravity(
            gravity,
            layoutDirection
        )) {
            Gravity.CENTER_VERTICAL,
            Gravity.CENTER,
            Gravity.CENTER_VERTICAL or Gravity.LEFT,
            Gravity.CENTER_VERTICAL or Gravity.RIGHT -> (height - contentHeight) / 2
            Gravity.BOTTOM,
            Gravity.BOTTOM or Gravity.LEFT,
            Gravity.BOTTOM or Gravity.RIGHT -> height - contentHeight
            else -> 0
        }
        var xOffset = lineOffset(width, 0)
        var lineHeight = 0 // 行高
        var lineWidth = 0 // 行宽
        var contentWidth = 0
        var lineNumber = 0
        var lineTop = 0 // 当前行顶部位置
        for (i in 0 until count) {
            val child = getChildAt(i)
            // GONE children take no space and are not positioned, just as onMeasure skips them.
            if (child.visibility == View.GONE) continue
            val layoutParams = child.layoutParams as LayoutParams
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            // Take into account the margins of the child.
            val xMargins = layoutParams.leftMargin + layoutParams.rightMargin
            val yMargins = layoutParams.topMargin + layoutParams.bottomMargin
            var occupiedWidth = lineWidth + childWidth + xMargins

            // Start a new line if the current item does not fit, i.e. if we have exceeded the width
            if (lineWidth > 0 && occupiedWidth > width) {
                contentWidth = max(contentWidth, lineWidth)
                lineTop += lineHeight
                lineNumber++
                occupiedWidth = xMargins + childWidth
                lineHeight = 0
                lineWidth = 0
                // Each new line gets its own horizontal offset from its stored width.
                xOffset = lineOffset(width, lineNumber)
            }

            // lineHeight is not known until all children have been measured.
            // We need to factor that into account so that the Gravity-based offset for
            // individual children within a line can be calculated once we know the height
            // of each line.
            val childGravity = Gravity.getAbsoluteGravity(
                layoutParams.gravity, layoutDirection
            )
            val yChildOffset = when (childGravity) {
                Gravity.CENTER,
                Gravity.CENTER_VERTICAL or Gravity.LEFT,
                Gravity.CENTER_VERTICAL or Gravity.RIGHT -> (lineHeights.get(lineNumber) - layoutParams.topMargin
                        - layoutParams.bottomMargin - childHeight) / 2
                Gravity.BOTTOM,
                Gravity.BOTTOM or Gravity.LEFT,
                Gravity.BOTTOM or Gravity.RIGHT -> lineHeights.get(lineNumber) - layoutParams.topMargin -
                        layoutParams.bottomMargin - childHeight
                else -> 0
            }

            // lineWidth already holds the earlier children's widths and margins, so offset 0,
            // earlier width 240, left margin 5 and left padding 8 give x = 253.
            val xPosition = xOffset + lineWidth + layoutParams.leftMargin + paddingStart
            val yChild = (paddingTop + lineTop + yChildOffset + yOffset
                    + layoutParams.topMargin)

            child.layout(xPosition, yChild, xPosition + childWidth, yChild + childHeight)
            // Tracks the tallest child plus its vertical margins; it is added to lineTop when the
            // next line starts.
            lineHeight = max(lineHeight, childHeight + yMargins)
            lineWidth = occupiedWidth
        }
    }

    /**
     * 按对齐方式计算某一行的水平偏移
     */
    private fun lineOffset(width: Int, lineIndex: Int): Int {
        // Aligns each line on its own: with 600px available and a 400px line, centering gives 100
        // and right alignment gives 200. START resolves to RIGHT under a right-to-left layout
        // direction, so by default lines then align right. An index with no stored width reads as
        // 0.
        return when (Gravity.getAbsoluteGravity(
            gravity,
            layoutDirection
        )) {
            Gravity.CENTER_HORIZONTAL,
            Gravity.CENTER,
            Gravity.CENTER_HORIZONTAL or Gravity.TOP,
            Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM -> (width - lineWidths.get(lineIndex)) / 2
            Gravity.RIGHT,
            Gravity.RIGHT or Gravity.TOP,
            Gravity.RIGHT or Gravity.BOTTOM -> width - lineWidths.get(lineIndex)
            else -> 0
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The tables are rebuilt on every pass, so onLayout sees no lines from an earlier measure.
        lineWidths.clear()
        lineHeights.clear()
        var widthEasuredWidth = 0 // 整体贴合测量宽度
        var widthEasuredHeight = 0 // 整体贴合测量高度
        var lineWidth = 0
        var lineHeight = 0
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Width available per line inside the padding; a spec size of 0 removes the limit, so
        // every child stays on one line.
        val spaceX = if(widthSize > 0) widthSize -paddingLeft-paddingRight else Integer.MAX_VALUE // 当前行可用宽度
        val count = childCount
        var lineNumber = 0

        // First pass to measure all the children and organise them into lines
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Children are measured against the full spec with nothing marked as used, so each may
            // claim the whole width minus padding and its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val layoutParams = child.layoutParams as LayoutParams
            val childWidth = child.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin
            val childHeight = child.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
            val occupiedWidth = lineWidth + childWidth
            // Place child on a new line if it cannot fit on the current line, i.e. if we have
            // exceeded the width
            if (lineWidth > 0 && occupiedWidth > spaceX) {
                widthEasuredWidth = Math.max(widthEasuredWidth, lineWidth)
                widthEasuredHeight += lineHeight
                lineWidths.put(lineNumber, lineWidth)
                lineHeights.put(lineNumber, lineHeight)
                lineHeight = childHeight
                lineWidth = childWidth
                lineNumber++
            } else {
                lineWidth = occupiedWidth
            }
            lineHeight = Math.max(lineHeight, childHeight)
        }
        // The last line is never closed inside the loop, so it is stored here; with no visible
        // children, or only zero-width ones, no line is recorded and the content size is just the
        // padding.
        if (lineWidth > 0) { // Process any leftover children in the last line
            widthEasuredWidth = Math.max(widthEasuredWidth, lineWidth)
            widthEasuredHeight += lineHeight
            lineWidths.put(lineNumber, lineWidth)
            lineHeights.put(lineNumber, lineHeight)
        }
        widthEasuredWidth +=paddingLeft+paddingRight
        widthEasuredHeight += paddingTop+paddingBottom

        val widthModeSpec = MeasureSpec.getMode(widthMeasureSpec)
        val heightModeSpec = MeasureSpec.getMode(heightMeasureSpec)
        // For a non-exact mode the content size, floored by the suggested minimum, is capped by
        // the spec size when it is non-zero (for height, only under AT_MOST). With AT_MOST 400, content of 250 gives 250 and
        // content of 600 gives 400.
        if (widthModeSpec != MeasureSpec.EXACTLY) {
            val maxWidth = Math.max(suggestedMinimumWidth,widthEasuredWidth)
            // A spec size of 0 takes the content width as it is, without the suggested minimum.
            widthSize = if(widthSize > 0) Math.min(widthSize,maxWidth) else widthEasuredWidth
        }
        if (heightModeSpec != MeasureSpec.EXACTLY) {
            val maxHeight = Math.max(suggestedMinimumHeight,widthEasuredHeight)
            heightSize = if(heightSize > 0 && heightModeSpec == MeasureSpec.AT_MOST) Math.min(heightSize,maxHeight) else widthEasuredHeight
        }

        setMeasuredDimension(widthSize, heightSize)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // 模拟调试行为
        if (isInEditMode && childCount == 0) {
            val inflater = LayoutInflater.from(context)
            val colors = arrayOf(0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF00FFFF, 0xFFFF00FF)
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                context.resources.displayMetrics
            ).roundToInt()
            // Ten sample items; even-numbered ones get a second text line, so lines hold children
            // of two heights, and the five colors repeat every five items.
            for (i in 1..10) {
                val tv =
                    inflater.inflate(android.R.layout.test_list_item, this, false) as TextView
                tv.text = StringBuilder("Item_$i")
                if (i % 2 == 0) {
                    tv.append("\nItem_$i")
                }
                tv.setBackgroundColor(colors[(i - 1) % colors.size].toInt())
                tv.setPadding(padding, padding, padding, padding)
                val lp = tv.layoutParams
                // When the inflated params are not this class's LayoutParams, the wrap-content
                // default from generateDefaultLayoutParams is used instead.
                val flayout = if (lp is LayoutParams) lp else null ?: generateDefaultLayoutParams()
                flayout.width = ViewGroup.LayoutParams.WRAP_CONTENT
                flayout.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // END resolves to RIGHT or LEFT depending on layout direction, and both
                // combinations with BOTTOM are matched in onLayout, so preview items sit at the
                // bottom of their line.
                flayout.gravity = Gravity.END or Gravity.BOTTOM
                flayout.setMargins(padding, padding, padding, padding)
                addView(tv, flayout)
            }
        }
    }
}
