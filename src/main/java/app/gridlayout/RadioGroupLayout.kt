/*
 * Lays out the children of a ScrollRadioGroup in a single row or column, built on
 * LinearLayoutHelper, and draws its own dividers according to the divider flags. layoutHorizontal
 * and layoutVertical measure every visible child through the SwipeScrollable callbacks and add up
 * margins and dividers. They then share spare space by weight and record where the first child
 * must start so that it is centered, and how far apart the first and last child centers lie.
 * measureHorizontal and measureVertical then place the children from that saved centering offset
 * plus the current scroll, so they depend on an earlier call of the matching layout method.
 * applyMeasuredSize is the shared last step of measuring: it resets the scroll when the visible
 * count changes and hands the final size to the callbacks.
 */
package app.gridlayout

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.view.View
import android.view.View.MeasureSpec
import android.widget.RadioGroup
import app.swipe.listener.SwipeScrollable
import com.calsano.views.ScrollRadioGroup
import kotlin.math.max

/**
 * Special handler for [ScrollRadioGroup], its own divider implementation.
 *
 * Divider flags: 1 = beginning, 2 = middle, 4 = end; the combinations 3, 5 and 6 are their sums.
 */
internal class RadioGroupLayout(
    val group: ScrollRadioGroup,
    delegate: ScrollRadioGroup.LayoutDelegate?
) : LinearLayoutHelper(group, delegate) {

    /**
     * Visible child count from the previous measuring pass; applyMeasuredSize compares against it
     * to decide whether to scroll back to 0,0. Starting at 0 means a first pass with no visible
     * children does not scroll.
     */
    private var lastItemCount = 0
    /**
     * Red anti-aliased paint that exists only in the editor preview; it is null when the layout
     * runs normally.
     */
    val debugPaint = if (layout.isInEditMode) Paint().apply {
        color = Color.RED
        isAntiAlias = true
    } else null

    /**
     * Reset on each measuring pass: startPoint goes to the origin, and endPoint ends as the
     * distance along the axis from the first visible child's center to the last one's, as traced
     * in layoutHorizontal.
     */
    val startPoint = Point()
    val endPoint = Point()

    // Offset that centers the first visible child, and that child's resulting center.
    private val centerStartPoint = Point()
    val centerEndPoint = Point()

    /**
     * Places visible children left to right from the centering offset saved by layoutHorizontal,
     * so that call must come first. Example: paddingLeft 0, centerStartPoint.x 90, scrollX 0, no
     * start divider, first child with leftMargin 10 and width 100: left 100, right 200.
     */
    override fun measureHorizontal(layoutHeight: Int) {
        val count = getChildCount2()
        val dividerFlags = getDividerFlags()
        val divider = if (dividerFlags != 0) {
            group.dividerDrawable
        } else null
        // The divider width counts only when some flag is set and the group has a drawable;
        // otherwise every gap is 0.
        val dividerSize = if (dividerFlags != 0 && divider != null) {
            divider.minimumWidth
        } else 0
        var nextLeft = getPaddingLeft2() + centerStartPoint.x + layout.scrollX
        val startFlags = getDividerFlags()
        // Flags 1, 3 and 5 are the values that include the beginning divider, so only they reserve
        // room before the first child.
        if (startFlags == 1
            || startFlags == 3
            || startFlags == 5
        ) {
            nextLeft += dividerSize
        }
        val middleDividerSize = if (hasMiddleDivider()) dividerSize else 0
        val height = layoutHeight - getPaddingTop2() - getPaddingBottom2()
        for (i in 0 until count) {
            // A null child ends the loop; GONE children take no space, not even a divider gap.
            val child = getChildAt2(i) ?: break
            if (child.visibility == View.GONE) {
                continue
            }
            val params = child.layoutParams as RadioGroup.LayoutParams
            val width = child.measuredWidth
            val measuredHeight = child.measuredHeight
            // Offset within the height left after padding, taken from getVerticalAlignOffset for
            // this child's params.
            val gravity = getVerticalAlignOffset(measuredHeight, height, params)
            val left = nextLeft + params.leftMargin
            val top = getPaddingTop2() + params.topMargin + gravity
            val right = left + width
            val bottom = top + measuredHeight
            child.layout(left, top, right, bottom)
            // Each child is followed by its right margin and one middle divider before the next
            // child starts.
            nextLeft = right + params.rightMargin + middleDividerSize
        }
    }

    /**
     * Column counterpart: places children top to bottom from paddingTop + centerStartPoint.y +
     * scrollY, offset sideways by getHorizontalAlignOffset within the width left after padding.
     */
    override fun measureVertical(layoutWidth: Int) {
        val count = getChildCount2()
        val dividerFlags = getDividerFlags()
        val divider = if (dividerFlags != 0) {
            group.dividerDrawable
        } else null
        val dividerSize = if (dividerFlags != 0 && divider != null) {
            divider.minimumHeight
        } else 0
        var nextTop = getPaddingTop2() + centerStartPoint.y + layout.scrollY
        val startFlags = getDividerFlags()
        if (startFlags == 1
            || startFlags == 3
            || startFlags == 5) {
            nextTop += dividerSize
        }
        val middleDivideSize = if (hasMiddleDivider()) dividerSize else 0
        val width = layoutWidth - getPaddingLeft2() - getPaddingRight2()
        for (i in 0 until count) {
            val child = getChildAt2(i) ?: break
            if (child.visibility == View.GONE) {
                continue
            }
            val params = child.layoutParams as RadioGroup.LayoutParams
            val measuredWidth = child.measuredWidth
            val measuredHeight = child.measuredHeight
            val gravity = getHorizontalAlignOffset(measuredWidth, width, params)
            val left = getPaddingLeft2() + params.leftMargin + gravity
            val top = nextTop + params.topMargin
            val right = left + measuredWidth
            val bottom = top + measuredHeight
            child.layout(left, top, right, bottom)
            nextTop = bottom + params.bottomMargin + middleDivideSize
        }
    }

    /**
     * Measures the row and reports its size through applyMeasuredSize, then saves the center
     * points that measureHorizontal and the endPoint field rely on.
     */
    override fun layoutHorizontal(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val count = getChildCount2()
        val divider = group.dividerDrawable
        val dividerSize = divider?.minimumWidth ?: 0
        // Children get an UNSPECIFIED width of 0, so each takes the width it wants, while the
        // height spec is passed through unchanged.
        val dividerWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val middleDivideSize = if (hasMiddleDivider()) dividerSize else 0
        var measuredWidth = 0
        var measuredHeight = 0
        var totalWeight = 0.0f
        var visibleNumber = 0
        // Measuring goes through onScrolled of the callbacks, which must be a SwipeScrollable or
        // the cast throws ClassCastException.
        for (i in 0 until count) {
            val child = getChildAt2(i) ?: break
            if (child.visibility == View.GONE) {
                continue
            }
            (callbacks as SwipeScrollable).onScrolled(child, dividerWidthMeasureSpec, heightMeasureSpec)
            val params = child.layoutParams as RadioGroup.LayoutParams
            val childWidth = child.measuredWidth + params.leftMargin + params.rightMargin
            val childHeight = child.measuredHeight + params.topMargin + params.bottomMargin
            visibleNumber += 1
            // One middle divider is added after every child, including the last; the steps after
            // the loop take that one back. Example: three children 100 wide, divider 10, flags 2:
            // 330 in the loop, 320 afterwards.
            measuredWidth += childWidth + middleDivideSize
            measuredHeight = kotlin.math.max(measuredHeight, childHeight)
            if (params.weight > 0) {
                totalWeight += params.weight
            }
        }
        if (hasStartDivider() && visibleNumber > 0) {
            measuredWidth += dividerSize
        }
        // With flags 6 (middle and end) the same three children give 330 + 10 - 10 = 330.
        if (!(hasEndDivider() && visibleNumber > 0)) {
            measuredWidth -= middleDivideSize
        } else {
            // The end divider takes the place of the last middle one.
            measuredWidth += dividerSize - middleDivideSize
        }
        // The finally block applies the size and saves the center points even if remeasuring a
        // child throws.
        try {
            if (totalWeight > 0.0f) {
                // Share the remaining width between the weighted children.
                val delta = widthSize - getPaddingLeft2() - getPaddingRight2() - measuredWidth
                // Only positive spare space is shared out; weighted children are never shrunk
                // below their measured width.
                if (delta > 0) {
                    for (i in 0..<count) {
                        val child = getChildAt2(i) ?: break
                        if (child.visibility == View.GONE) continue
                        val lp = child.layoutParams as RadioGroup.LayoutParams
                        if (lp.weight > 0) {
                            val cw = child.measuredWidth
                            val ch = child.measuredHeight
                            // Example: delta 90 and weights 1 and 2 give shares of 30 and 60.
                            // toInt truncates, so the shares can sum to less than delta.
                            val dd = (delta * lp.weight / totalWeight).toInt()
                            // The child is remeasured exactly: its width grows by its share and
                            // its height stays at its measured value.
                            child.measure(
                                MeasureSpec.makeMeasureSpec(
                                    cw + dd,
                                    MeasureSpec.EXACTLY
                                ),
                                MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY)
                            )
                            measuredWidth += dd

                        }
                    }
                }
            }
        } finally {
            applyMeasuredSize(
                widthMode,
                heightMode,
                widthSize,
                heightSize,
                measuredWidth,
                measuredHeight,
                visibleNumber
            )
            startPoint.set(0, 0)
            endPoint.set(measuredWidth, 0)
            val widthMax = getLayoutWidth() - getPaddingLeft2() - getPaddingRight2()
            // Save first/last child center.
            val first = firstVisibleChild()
            if (first != null) {
                val prams = first.layoutParams as RadioGroup.LayoutParams
                val width = first.measuredWidth
                // Example: widthMax 300, first child 100 wide with leftMargin 10 gives centerLeft
                // 90. measureHorizontal then puts its left edge at paddingLeft + 100, centered in
                // the 300, and centerEndPoint.x becomes paddingLeft + 150, that child's center.
                val centerLeft = (widthMax - width) / 2 - prams.leftMargin
                centerStartPoint.set(centerLeft, 0)
                endPoint.x -= (width / 2 + prams.leftMargin)
                centerEndPoint.set(getPaddingLeft2() + centerLeft + width / 2 + prams.leftMargin, 0)
            } else {
                // With no visible child both center points return to the origin, so the next
                // placement starts at plain padding plus scroll.
                centerStartPoint.set(0, 0)
                centerEndPoint.set(0, 0)
            }
            val last = lastVisibleChild() ?: return
            val prams = last.layoutParams as RadioGroup.LayoutParams
            val width = last.measuredWidth
            // Example: two children 100 wide, no margins or dividers: measuredWidth 200, minus 50
            // for the first and 50 for the last, leaves 100, the gap between the centers at 50 and
            // 150.
            endPoint.x -= (width / 2 + prams.rightMargin)
        }
    }

    /**
     * Column counterpart of layoutHorizontal: children get the given width spec and an UNSPECIFIED
     * height, weights grow heights, and the centering math uses heightMax and the top margin in
     * place of width and left margin.
     */
    override fun layoutVertical(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var measuredHeight = 0
        var measuredWidth = 0
        val count = getChildCount2()
        val divider = group.dividerDrawable
        val dividerSize = divider?.minimumHeight ?: 0
        val dividerHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val middleDivideSize: Int = if (hasMiddleDivider()) dividerSize else 0
        var totalWeight = 0f
        var visibleNumber = 0
        for (i in 0..<count) {
            val child = getChildAt2(i)
            if (child == null) break
            if (child.visibility == View.GONE) continue
            (callbacks as SwipeScrollable).onScrolled(child, widthMeasureSpec, dividerHeightMeasureSpec)

            val prams = child.layoutParams as RadioGroup.LayoutParams
            val childWidth = child.measuredWidth + prams.leftMargin + prams.rightMargin
            val childHeight = child.measuredHeight + prams.topMargin + prams.bottomMargin
            visibleNumber++
            measuredHeight += (childHeight + middleDivideSize)
            measuredWidth = max(measuredWidth, childWidth)
            if (prams.weight > 0) {
                totalWeight += prams.weight
            }
        }
        if (hasStartDivider() && visibleNumber > 0) {
            measuredHeight += (dividerSize)
        }
        if (!(hasEndDivider() && visibleNumber > 0)) {
            measuredHeight -= middleDivideSize
        } else {
            // The end divider takes the place of the last middle one.
            measuredHeight += dividerSize - middleDivideSize
        }
        try {
            if (totalWeight > 0) {
                // Share the remaining height between the weighted children.
                val delta = heightSize - getPaddingTop2() - getPaddingBottom2() - measuredHeight
                if (delta > 0) {
                    for (i in 0..<count) {
                        val child = getChildAt2(i) ?: break
                        if (child.visibility == View.GONE) continue
                        val lp = child.layoutParams as RadioGroup.LayoutParams
                        if (lp.weight > 0) {
                            val cw = child.measuredWidth
                            val ch = child.measuredHeight
                            val dd = (delta * lp.weight / totalWeight).toInt()
                            child.measure(
                                MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(ch + dd, MeasureSpec.EXACTLY)
                            )
                            measuredHeight += dd
                        }
                    }
                }
            }
        } finally {
            applyMeasuredSize(
                widthMode,
                heightMode,
                widthSize,
                heightSize,
                measuredWidth,
                measuredHeight,
                visibleNumber
            )
            startPoint.set(0, 0)
            endPoint.set(0, measuredHeight)
            val heightMax = getLayoutHeight() - getPaddingTop2() - getPaddingBottom2()
            // Save first/last child center.
            val first = firstVisibleChild()
            if (first != null) {
                val prams = first.layoutParams as RadioGroup.LayoutParams
                val height = first.measuredHeight
                // Same centering as the row case: heightMax 300, a first child 100 tall with
                // topMargin 10 gives centerTop 90, so the child spans from paddingTop + 100 to
                // paddingTop + 200.
                val centerTop = (heightMax - height) / 2 - prams.topMargin
                centerStartPoint.set(0, centerTop)
                endPoint.y -= (height / 2 + prams.topMargin)
                centerEndPoint.set(0, getPaddingTop2() + centerTop + height / 2 + prams.topMargin)
            } else {
                centerStartPoint.set(0, 0)
                centerEndPoint.set(0, 0)
            }
            val last = lastVisibleChild() ?: return
            val prams = last.layoutParams as RadioGroup.LayoutParams
            val height = last.measuredHeight
            endPoint.y -= (height / 2 + prams.bottomMargin)
        }
    }

    /**
     * Returns the first child that is not GONE; if there is none, index stays -1 and the result is
     * whatever getChildAt2(-1) gives.
     */
    fun firstVisibleChild(): View? {
        val count = getChildCount2()
        var index = -1
        for (i in 0..<count) {
            val child = getChildAt2(i) ?: break
            if (child.visibility != View.GONE) {
                index = i
                break
            }
        }
        return getChildAt2(index)
    }

    /**
     * Scans from the end; a null child stops the scan and gives -1, as does having no child that
     * is not GONE.
     */
    fun lastVisibleIndex(): Int {
        val count = getChildCount2()
        for (i in count - 1 downTo 0) {
            val child = getChildAt2(i) ?: break
            if (child.visibility != View.GONE) {
                return i
            }
        }
        return -1
    }

    private fun lastVisibleChild(): View? {
        return getChildAt2(lastVisibleIndex())
    }

    /**
     * Flags are compared by exact value, not by bit tests, so only 4, 5 and 6 mean an end divider.
     */
    fun hasEndDivider(): Boolean {
        val flags = getDividerFlags()
        return flags == 4
                || flags == 5
                || flags == 6
    }

    /**
     * Only the exact values 1, 3 and 5 mean a start divider.
     */
    fun hasStartDivider(): Boolean {
        val flags = getDividerFlags()
        return flags == 1
                || flags == 3
                || flags == 5
    }

    /**
     * Only the exact values 2, 3 and 6 mean a middle divider.
     */
    fun hasMiddleDivider(): Boolean {
        val flags = getDividerFlags()
        return flags == 2
                || flags == 3
                || flags == 6
    }

    // Scrolls back to the start when the visible child count changes, then reports the measured size.
    private fun applyMeasuredSize(
        widthMode: Int,
        heightMode: Int,
        widthSize: Int,
        heightSize: Int,
        measuredWidth: Int,
        measuredHeight: Int,
        visibleNumber: Int
    ) {
        // When the visible count changes, the scroll goes back to 0,0, so the next placement
        // starts from the unscrolled origin.
        if (lastItemCount != visibleNumber) {
            lastItemCount = visibleNumber
            layout.scrollTo(0, 0)
        }
        // Any mode other than EXACTLY, AT_MOST included, takes the larger of scrollOffset and the
        // content plus padding. Example: content 320 plus padding 20 gives 340, and scrollOffset
        // 300 loses to it. EXACTLY uses the given size as it is.
        val scrollWidth = if (widthMode != MeasureSpec.EXACTLY) {
            val seekWidth = (callbacks as SwipeScrollable).scrollOffset
            val lastCalWidth = measuredWidth + getPaddingLeft2() + getPaddingRight2()
            kotlin.math.max(seekWidth, lastCalWidth)
        } else widthSize

        // The height follows the same rule, using scrollRange as the value to compare against the
        // content plus padding.
        val scrollHeight = if (heightMode != MeasureSpec.EXACTLY) {
            val seekHeight = (callbacks as SwipeScrollable).scrollRange
            val lastCalHeight = measuredHeight + getPaddingTop2() + getPaddingBottom2()
            kotlin.math.max(seekHeight, lastCalHeight)
        } else heightSize
        (callbacks as SwipeScrollable).setScrollPosition(scrollWidth, scrollHeight)
    }
}
