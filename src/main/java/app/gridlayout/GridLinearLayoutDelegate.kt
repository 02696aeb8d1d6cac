/*
 * Measures, places and draws dividers for a grid of children kept in one flat child list, where
 * child i*spanCount+j is cell j of line i; lines are rows in horizontal orientation and columns in
 * vertical orientation. layoutHorizontal or layoutVertical measures the children and writes row
 * heights, column widths and weights into sizeCache. measureHorizontal, measureVertical and the
 * divider drawing methods only read that cache, so a measuring pass has to run before them. Cached
 * weights only grow until reset clears all three maps, and setMeasuredSize hands the final size to
 * the callbacks.
 */
package app.gridlayout

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.media.GridSizeTracker
import app.swipe.listener.LayoutCallbacks
import app.swipe.listener.SwipeScrollable
import com.calsano.views.GridLayout
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Helper bound to a GridLayout, which supplies the span count, divider drawable and divider
 * padding; callbacks receives the measured size and must also implement SwipeScrollable, or
 * setMeasuredSize throws ClassCastException.
 */
class GridLinearLayoutDelegate(val mLayout: GridLayout, callbacks: LayoutCallbacks) :
    LinearLayoutHelper(mLayout, callbacks) {

    /**
     * Shared state for all passes: sizes holds row heights and spans holds column widths in both
     * orientations, keyed by row and column index, while weights is keyed by column in
     * layoutHorizontal and by row in layoutVertical.
     */
    val sizeCache: GridSizeTracker = GridSizeTracker()

    fun getSpanCount(): Int {
        return mLayout.getSpanCount()
    }

    /**
     * Every divider term in the measuring and placing passes adds or multiplies this value, so
     * those terms add nothing and the drawn dividers sit over cell edges.
     */
    fun getDividerSpace(): Int {
        // Dividers take no space between the cells
        return 0
    }

    /**
     * Places the children row by row, the last row takes the height left below the rows above it.
     *
     * @param height - height of the layout.
     */
    override fun measureHorizontal(height: Int) {
        val spanCount = getSpanCount()
        val childCount = getChildCount2()
        // Float division rounded up counts a partial last row, e.g. 7 children with spanCount 3
        // give 3 rows.
        val rows = ceil((1.0f * childCount) / spanCount).toInt()
        val rowsEnd = rows - 1
        val divider = getDividerSpace()
        var top = getPaddingTop2()
        for (i in 0 until rows) {
            var left = getPaddingLeft2()
            // Rows before the last use the cached height; the last takes what is left above the
            // bottom padding, e.g. height 500, bottom padding 10 and top 300 give 190, or zero or
            // less when the rows above already fill the height.
            val rowHeight = if (i != rowsEnd) {
                sizeCache.sizes.get(i, 0)
            } else {
                height - getPaddingBottom2() - top
            }
            val startIndex = i * spanCount
            // Cells in this row: spanCount, or the remainder in a short last row, e.g. 7 - 6 = 1.
            val endIndex = min(childCount - startIndex, spanCount)
            for (j in 0 until endIndex) {
                // A null child ends the row early.
                val gridChild = getChildAt2(startIndex + j) ?: break
                val params = gridChild.layoutParams as LinearLayout.LayoutParams
                val measuredWidth = gridChild.measuredWidth
                val measuredHeight = gridChild.measuredHeight
                // Column widths are read by cell index, so every row shares the same column
                // widths.
                val colWidth = sizeCache.spans.get(j, 0)
                val offsetX = getHorizontalAlignOffset(measuredWidth, colWidth, params)
                val offsetY = getVerticalAlignOffset(measuredHeight, rowHeight, params)
                val childLeft = params.leftMargin + left + offsetX
                val childTop = params.topMargin + top + offsetY
                // The child keeps its measured size; the cell size only sets where it starts after
                // margins and alignment offset, so a child larger than its cell extends past the
                // cell.
                gridChild.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop)
                left += colWidth
            }
            top += rowHeight + if (i != rowsEnd) divider else 0
        }
    }

    /**
     * Places the children column by column, the last column takes the width left beside the columns before it.
     *
     * @param width - width of the layout.
     */
    override fun measureVertical(width: Int) {
        val spanCount = getSpanCount()
        val childCount = getChildCount2()
        val columns = ceil((1.0f * childCount) / spanCount).toInt()
        val colsEnd = columns - 1
        val divider = getDividerSpace()
        var left = getPaddingLeft2()
        for (i in 0 until columns) {
            var top = getPaddingTop2()
            // Columns before the last use the cached width; the last takes the width left before
            // the right padding.
            val colWidth = if (i != colsEnd) {
                sizeCache.spans.get(i, 0)
            } else {
                width - getPaddingRight2() - left
            }
            val startIndex = i * spanCount
            val endIndex = min(childCount - startIndex, spanCount)
            // Index of the last cell in this column, after which no divider is added.
            val rowsEnd = endIndex - 1
            for (j in 0 until endIndex) {
                val gridChild = getChildAt2(startIndex + j) ?: break
                val params = gridChild.layoutParams as LinearLayout.LayoutParams
                val measuredWidth = gridChild.measuredWidth
                val measuredHeight = gridChild.measuredHeight
                // Row heights are keyed by position within the column, so every column shares the
                // same row heights.
                val rowHeight = sizeCache.sizes.get(j, 0)
                val offsetX = getHorizontalAlignOffset(measuredWidth, colWidth, params)
                val offsetY = getVerticalAlignOffset(measuredHeight, rowHeight, params)
                val childLeft = params.leftMargin + left + offsetX
                val childTop = params.topMargin + top + offsetY
                gridChild.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop)
                top += rowHeight + if (j != rowsEnd) divider else 0
            }
            left += colWidth
        }
    }

    /* Main Grid Measuring section */
    /**
     * Measures the children row by row: columns without weight are measured first, then the weighted
     * columns share the remaining width. Children with match_parent height are stretched to their row height.
     *
     * @param widthSpec  - width measure specification.
     * @param heightSpec - height measure specification.
     */
    override fun layoutHorizontal(widthSpec: Int, heightSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthSpec)
        val width: Int = View.MeasureSpec.getSize(widthSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)
        val height: Int = View.MeasureSpec.getSize(heightSpec)
        val spanCount = getSpanCount()
        val childCount = getChildCount2()
        // cols is the number of filled columns, fewer than spanCount only for a single short row,
        // e.g. 2 children with spanCount 3 give 2.
        val rows = ceil((1.0f * childCount) / spanCount).toInt()
        val cols = min(childCount, spanCount)
        val rowsEnd = rows - 1
        var actualWidth = 0
        var actualHeight = 0
        val divider = getDividerSpace()
        // actualHeight is the divider space between rows and actualWidth stays 0; both are added
        // to the size only for non-exact modes in setMeasuredSize.
        actualHeight += max(0, rowsEnd) * divider
        actualWidth += max(0, cols - 1) * 0
        val paddingLeft =  getPaddingLeft2()
        val paddingRight = getPaddingRight2()
        val widthOffset = paddingLeft + paddingRight
        // First pass: a column's weight is the largest positive child weight in it, merged with
        // the cached value by max, so a column once weighted stays weighted until reset.
        for (j in 0 until cols) {
            var colWeight = 0.0f
            for (i in 0 until rows) {
                // Cell j of row i sits at index spanCount*i+j; a null child ends the column's
                // scan.
                val gridChild = getChildAt2(spanCount * i + j) ?: break
                val params = gridChild.layoutParams as LinearLayout.LayoutParams
                val weight = params.weight
                if (weight > 0.0f) {
                    colWeight = max(colWeight, weight)
                }
            }
            val prev = sizeCache.getWeight(j)
            sizeCache.weights.put(j, max(prev, colWeight))
        }
        var usedWidth = 0
        var offsetWidth = 0
        var maxHeight = 0
        // Second pass measures only unweighted columns, left to right, each against the width left
        // after padding and the columns already measured.
        for (j in 0 until cols) {
            val weight = sizeCache.getWeight(j)
            val weightCol = weight > 0.0f
            if (!weightCol) {
                val widthUE = usedWidth + widthOffset + offsetWidth
                var rowHeight = 0
                var colWidth = 0
                for (i in 0 until rows) {
                    val gridChild = getChildAt2(i * spanCount + j) ?: break
                    val params = gridChild.layoutParams as LinearLayout.LayoutParams
                    // getChildMeasureSpec subtracts widthUE plus margins from the parent size,
                    // e.g. width 400 EXACTLY, padding 20, 100 used and margins 10 give exactly 270
                    // for match_parent or at most 270 for wrap_content.
                    val childWidthSpec = ViewGroup.getChildMeasureSpec(
                        widthSpec,
                        widthUE + params.leftMargin + params.rightMargin, params.width
                    )
                    // Unspecified height lets the child report its natural height; match_parent
                    // heights are fixed in the final pass.
                    val childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    gridChild.measure(childWidthSpec, childHeightSpec)
                    val childDivider = if (i == rowsEnd) 0 else divider
                    val baseWidth = gridChild.measuredWidth + params.leftMargin + params.rightMargin
                    val baseHeight = gridChild.measuredHeight + params.topMargin + params.bottomMargin + childDivider
                    colWidth = max(colWidth, baseWidth)
                    rowHeight += baseHeight
                    // Each child's margin-inclusive height goes to the tracker under its row
                    // index, and sizes is later read as that row's height.
                    sizeCache.updateSize(i, gridChild.measuredHeight + params.topMargin + params.bottomMargin)
                }
                usedWidth += colWidth
                maxHeight = max(maxHeight, rowHeight)
                // The column width is the widest margin-inclusive child in it.
                sizeCache.updateSpan(j, colWidth)
            }
        }
        val totalWeight = sizeCache.getTotalWeight()
        var remainingWidth = width - widthOffset - usedWidth
        // Weighted columns are measured only when some weight is positive and width is left over;
        // otherwise they keep no width of their own here.
        if (totalWeight > 0.0f && remainingWidth > 0) {
            for (j in 0 until cols) {
                val weight = sizeCache.getWeight(j)
                if (weight <= 0.0f) {
                    continue
                }
                // Leftover width is split by weight, e.g. 300 left with column weights 1 and 2
                // (total 3) gives 100 and 200.
                val columnWidth = (remainingWidth * weight / totalWeight).toInt()
                val columnSpec = View.MeasureSpec.makeMeasureSpec(
                    columnWidth,
                    View.MeasureSpec.EXACTLY
                )
                var bottom: Int
                var colWidth = 0
                for (i in 0 until rows) {
                    val gridChild = getChildAt2(i * spanCount + j) ?: break
                    val params = gridChild.layoutParams as LinearLayout.LayoutParams
                    val weightCell = params.weight
                    val childWidthSpec: Int
                    if (weightCell > 0.0f) {
                        // A weighted cell takes its share of the column minus margins, e.g. column
                        // 200 with weight 2 and cell weight 1 gives 100 minus margins.
                        val vw = (columnWidth * weightCell / weight).toInt() -  (params.leftMargin + params.rightMargin + 0)
                        childWidthSpec = View.MeasureSpec.makeMeasureSpec(vw, View.MeasureSpec.EXACTLY)
                        bottom = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    } else {
                        // An unweighted cell in a weighted column is measured against the exact
                        // column width, so match_parent fills it and wrap_content is capped by it.
                        childWidthSpec = ViewGroup.getChildMeasureSpec(
                            columnSpec,
                            params.leftMargin + params.rightMargin, params.width
                        )
                        bottom = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    }
                    gridChild.measure(childWidthSpec, bottom)
                    val baseWidth = gridChild.measuredWidth + params.leftMargin + params.rightMargin
                    colWidth = max(colWidth, baseWidth)
                    sizeCache.updateSize(i, gridChild.measuredHeight + params.topMargin + params.bottomMargin)
                }
                sizeCache.updateSpan(j, colWidth)
            }
        }
        // Final pass: match_parent-height children are re-measured exactly to their row height
        // minus margins, keeping their current width, so all rows must be measured first.
        for (i in 0 until rows) {
            val height2 = sizeCache.sizes.get(i, 0)
            val startIndex = i * spanCount
            val endIndex = min(childCount - startIndex, spanCount)
            for (j in 0 until endIndex) {
                val gridChild = getChildAt2(startIndex + j) ?: break
                val params = gridChild.layoutParams as LinearLayout.LayoutParams
                if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    var width2: Int = gridChild.measuredWidth
                    val viewHeight = gridChild.measuredHeight
                    val cellHeight = height2 - (params.topMargin + params.bottomMargin)
                    if (viewHeight != cellHeight) {
                        val wSpec = View.MeasureSpec.makeMeasureSpec(width2, View.MeasureSpec.EXACTLY)
                        val hSpec = View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY)
                        gridChild.measure(wSpec, hSpec)
                    }
                }
            }
        }
        setMeasuredSize(widthMode, heightMode, width, height, actualHeight, actualWidth)
    }

    /**
     * Reports the measured size. A dimension that is not exact is the sum of the tracked cell sizes,
     * the divider space and the padding.
     */
    fun setMeasuredSize(
        widthMode: Int,
        heightMode: Int,
        width: Int,
        height: Int,
        actualHeight: Int,
        actualWidth: Int
    ) {
        var width = width
        var height = height
        // For AT_MOST and UNSPECIFIED the spec size is replaced by the content size with no clamp,
        // e.g. spans 100 and 150 with padding 8 and 8 give 266.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            width = 0
            var i = 0
            val m: Int = sizeCache.spans.size()
            while (i < m) {
                width+= sizeCache.spans.valueAt(i)
                i++
            }
            width += getPaddingLeft2() + actualWidth + getPaddingRight2()
        }
        if (heightMode != View.MeasureSpec.EXACTLY) {
            // Height uses the tracker's total size plus vertical padding and the divider space.
            height = GridSizeTracker.totalSize(sizeCache) + getPaddingTop2() + actualHeight + getPaddingBottom2()
        }
        (callbacks as SwipeScrollable).setScrollPosition(width, height)
    }

    /**
     * The method measures child in the vertical orientation, this similar to measuring child in the
     * horizontal orientation, however it is in reverse to it  [.layoutHorizontal]
     * Children with match_parent width are stretched to their column width.
     *
     * @param widthSpec  - width measure specification.
     * @param heightSpec - height measure specification.
     */
    override fun layoutVertical(widthSpec: Int, heightSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthSpec)
        val width = View.MeasureSpec.getSize(widthSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)
        val height = View.MeasureSpec.getSize(heightSpec)
        val spanCount = getSpanCount()
        val childCount = getChildCount2()

        // rows is the number of cells per column, columns the number of lines, rounded up for a
        // short last column.
        val rows = min(childCount, spanCount)
        val columns =
            ceil((childCount * 1.0f / spanCount).toDouble()).toInt()
        val rowsEnd = rows - 1
        val colsEnd = columns - 1

        var actualWidth = 0
        var actualHeight = 0

        val divider = getDividerSpace()
        actualHeight += max(0, rowsEnd) * divider
        actualWidth += max(0, colsEnd) * 0

        val paddingTop = getPaddingTop2()
        val paddingBottom = getPaddingBottom2()
        val heightOffset = paddingTop + paddingBottom

        // Weighted
        for (i in 0 until rows ) {
            var rowWeight = 0f
            for (j in 0 until columns) {
                val gridChild = getChildAt2(j * spanCount + i) ?: break
                val params = gridChild.layoutParams as LinearLayout.LayoutParams
                val childWeight = params.weight
                if (childWeight > 0.0f) {
                    rowWeight = max(rowWeight, childWeight)
                }
            }
            val prevWeight = sizeCache.getWeight(i)
            sizeCache.weights.put(i, max(prevWeight, rowWeight))
        }

        // Un-Weighted
        var usedHeight = 0
        var maxWidth = 0
        // Unweighted rows are measured top to bottom, each against the height left after padding,
        // the rows above and this row's divider.
        for (i in 0 until rows) {
            val rowWeight = sizeCache.getWeight(i)
            val weightRow = rowWeight > 0.0f

            if (!weightRow) {
                val childDivider = if (i == rowsEnd) 0 else divider
                // e.g. 150 used, padding 20 and divider 0 leave height minus 170 minus margins for
                // the child.
                val heightUE = usedHeight + heightOffset + childDivider
                var rowWidth = 0
                var rowHeight = 0

                for (j in 0 until columns) {
                    val gridChild = getChildAt2(j * spanCount + i) ?: break
                    val params = gridChild.layoutParams as LinearLayout.LayoutParams
                    // Unspecified width lets the child report its natural width; match_parent
                    // widths are fixed in the final pass.
                    val rWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    val rHeightSpec = ViewGroup.getChildMeasureSpec(
                        heightSpec, heightUE + params.topMargin + params.bottomMargin, params.height
                    )
                    gridChild.measure(rWidthSpec, rHeightSpec)

                    /*
                     * Add the child measured width with its margins
                     */
                    val baseWidth = gridChild.measuredWidth + params.leftMargin + params.rightMargin
                    rowWidth += baseWidth

                    /*
                     * Add the child measured height with its margins
                     */
                    rowHeight = max(rowHeight, gridChild.measuredHeight + params.topMargin + params.bottomMargin)
                    // Each child's margin-inclusive width goes to the tracker under its column
                    // index.
                    sizeCache.updateSpan(j, baseWidth)
                }
                /*
                 * Calculate the max width of the entire grid layout
                 */
                maxWidth = max(maxWidth, rowWidth)
                sizeCache.updateSize(i, rowHeight)

                /*
                 * Calculate the used height up to the current row
                 */
                usedHeight += childDivider + rowHeight
            }
        }

        // Remaining weight
        val totalWeight = sizeCache.getTotalWeight()
        // Leftover height subtracts the tracker's total of all row sizes, not only usedHeight,
        // e.g. height 600, padding 20 and total 300 leave 280.
        var remaining = height - heightOffset - GridSizeTracker.totalSize(sizeCache) - actualHeight
        if (totalWeight > 0.0f && remaining > 0) {
            for (i in 0 until rows) {
                val weight = sizeCache.getWeight(i)
                if (weight <= 0.0f) {
                    continue
                }
                // Leftover height is split by row weight, e.g. 280 with weights 1 of 4 gives 70.
                val cellHeight = (remaining * weight / totalWeight).toInt()
                val cellSpec = View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY)
                val childDivider = if (i == rowsEnd) 0 else divider
                var rowHeight = 0
                for (j in 0 until columns) {
                    val gridChild = getChildAt2(j * spanCount + i) ?: break
                    val params = gridChild.layoutParams as LinearLayout.LayoutParams
                    val wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    val hSpec: Int
                    val cellWeight = params.weight
                    if (cellWeight > 0.0f) {
                        // A weighted cell takes its share of the row minus margins and this row's
                        // divider.
                        val height3 = (cellHeight * cellWeight / weight).toInt() - (params.topMargin + params.bottomMargin) - childDivider
                        hSpec = View.MeasureSpec.makeMeasureSpec(height3, View.MeasureSpec.EXACTLY)
                    } else {
                        hSpec = ViewGroup.getChildMeasureSpec(
                            cellSpec,
                            params.topMargin + params.bottomMargin, params.height
                        )
                    }
                    gridChild.measure(wSpec, hSpec)

                    /*
                     * Add the child measured width with its margins
                     */
                    val baseWidth = gridChild.measuredWidth + params.leftMargin + params.rightMargin
                    rowHeight = max(rowHeight, gridChild.measuredHeight + params.topMargin + params.bottomMargin)
                    sizeCache.updateSpan(j, baseWidth)
                }
                sizeCache.updateSize(i, rowHeight)
            }
        }

        // Final pass: children of column i with match_parent width are re-measured to the column
        // width minus margins.
        for (i in 0 until columns) {
            // Stretch match_parent children to the width of their column
            val cellWidth = sizeCache.spans.get(i, 0)
            val offset = i * spanCount
            val colMax: Int = min(childCount - offset, spanCount)

            for (j in 0 until colMax) {
                val gridChild = getChildAt2(offset + j) ?: break
                val params = gridChild.layoutParams as LinearLayout.LayoutParams

                if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    val width2: Int = gridChild.measuredWidth
                    var viewHeight = gridChild.measuredHeight
                    val childWidth = cellWidth - (params.leftMargin + params.rightMargin)

                    if (width2 != childWidth) {
                        val wSpec = View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY)
                        // The current height is reused as an exact spec, so only the width
                        // changes.
                        viewHeight = View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY)
                        gridChild.measure(wSpec, viewHeight)
                    }
                }
            }
        }

        setMeasuredSize(widthMode, heightMode, width, height, actualHeight, actualWidth)
    }

    /**
     * Draws the layout's divider across the grid on each boundary between two rows. Dividers take
     * no space, so each bar is centred on its boundary.
     */
    fun drawDividersHorizontal(canvas: Canvas) {
        // Without a divider drawable nothing is drawn.
        val divider = mLayout.dividerDrawable ?: return
        // Horizontal bars use the intrinsic height as thickness, raised to at least 1.
        val thickness = getDividerSize(divider, LinearLayout.VERTICAL)
        val left = getPaddingLeft2() + mLayout.dividerPadding
        val right = getLayoutWidth() - getPaddingRight2() - mLayout.dividerPadding
        var top = getPaddingTop2()
        // One bar per boundary between tracked rows; with zero or one row the range is empty.
        for (i in 0 until sizeCache.sizes.size() - 1) {
            top += sizeCache.sizes.get(i, 0)
            // Integer halving centres the bar, e.g. thickness 3 at boundary 120 spans 119 to 122.
            val barTop = top - thickness / 2
            divider.setBounds(left, barTop, right, barTop + thickness)
            divider.draw(canvas)
        }
    }

    /**
     * Draws the layout's divider down the grid on each boundary between two columns, centred on
     * the boundary like the row dividers.
     */
    fun drawDividersVertical(canvas: Canvas) {
        val divider = mLayout.dividerDrawable ?: return
        // Vertical bars use the intrinsic width as thickness, raised to at least 1.
        val thickness = getDividerSize(divider, LinearLayout.HORIZONTAL)
        val top = getPaddingTop2() + mLayout.dividerPadding
        val bottom = getLayoutHeight() - getPaddingBottom2() - mLayout.dividerPadding
        var left = getPaddingLeft2()
        // One bar per boundary between tracked columns, accumulated from the left padding.
        for (i in 0 until sizeCache.spans.size() - 1) {
            left += sizeCache.spans.get(i, 0)
            val barLeft = left - thickness / 2
            divider.setBounds(barLeft, top, barLeft + thickness, bottom)
            divider.draw(canvas)
        }
    }

    /**
     * Clears cached sizes, spans and weights; this is the only shown way to lower cached weights,
     * which otherwise only grow through max.
     */
    override fun reset() {
        sizeCache.sizes.clear()
        sizeCache.spans.clear()
        sizeCache.weights.clear()
    }

    companion object {
        @JvmStatic
        fun getDividerSize(drawable: Drawable, orientation: Int): Int {
            return max(
                1,
                if (orientation == LinearLayout.VERTICAL) drawable.intrinsicHeight else drawable.intrinsicWidth
            )
        }
    }
}
