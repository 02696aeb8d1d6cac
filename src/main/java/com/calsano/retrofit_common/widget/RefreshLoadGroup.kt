/*
 * Lays out its children along one of two axes chosen by layoutMode, which the auto-load state
 * callback sets. A hierarchy listener sorts each child into fixed headers, fixed footers,
 * swipe-refresh layouts or everything else as it is added or removed. Measure and layout then walk
 * only those lists, in the order the children were added. onMeasure stacks headers, then footers,
 * then swipe layouts along the main axis and sums their sizes in measuredSize. onLayout packs
 * headers from the start edge, footers back from the end edge and swipe layouts after the headers,
 * and pins the remaining children against the right and bottom edges beside the footers.
 */
package com.calsano.retrofit_common.widget

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.ui.AutoLoadView.OnAutoStateListener
import com.calsano.swipe_layout.widget.SwipeRefreshLayout
import kotlin.math.max
import kotlin.math.min

class RefreshLoadGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), OnAutoStateListener {
    // 1: children are stacked vertically, any other value: side by side horizontally
    private var layoutMode = 1
    /**
     * Changed only by ChildChangeListener; list order is add order, and layout places headers from
     * the start edge in that order.
     */
    private val fixedHeaders = ArrayList<View>()
    /**
     * Layout walks this list from its end, so the last footer added sits against the bottom (or
     * right) padding edge.
     */
    private val fixedFooters = ArrayList<View>()
    /**
     * Measured after headers and footers, so each one is told how much main-axis space those
     * already take.
     */
    private val swipeLayouts = ArrayList<SwipeRefreshLayout>()
    /**
     * Children that match none of the other types; they are measured but never add to this view's
     * own size.
     */
    private val otherChildren = ArrayList<View>()

    /**
     * Running width and height shared by onMeasure, measureColumn and measureRow; it is zeroed at
     * the start of each onMeasure and each helper continues from its current value, so the call
     * order there matters.
     */
    private val measuredSize = Point(0, 0)
    private val childListener = ChildChangeListener()
    /**
     * Listener supplied by outside callers; it is told of every add and remove after the lists are
     * updated.
     */
    private var downstreamListener: OnHierarchyChangeListener? = null

    init {
        // Registered before any XML children are added, so inflated children are sorted as well.
        setOnHierarchyChangeListener(childListener)
    }

    /**
     * Only the internal listener reaches the superclass; any other value, including null, just
     * replaces the downstream listener, so callers cannot unhook the sorting.
     */
    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener?) {
        if (listener == childListener) {
            super.setOnHierarchyChangeListener(listener)
        } else
            downstreamListener = listener
    }

    private inner class ChildChangeListener : OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            try {
                // The type checks run in order, so a view matching more than one type goes only
                // into the first matching list.
                when (child) {
                    is RefreshLoadFixedHeader -> fixedHeaders.add(child)
                    is RefreshLoadFixedFooter -> fixedFooters.add(child)
                    is SwipeRefreshLayout -> swipeLayouts.add(child)
                    // A null child skips sorting, yet the finally block still forwards the event.
                    null -> return
                    else -> otherChildren.add(child)
                }
            } finally {
                downstreamListener?.onChildViewAdded(parent, child)
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
            try {
                // Uses the same type order as adding to pick the list; removing a child that is
                // not in the list leaves it unchanged.
                when (child) {
                    is RefreshLoadFixedHeader -> fixedHeaders.remove(child)
                    is RefreshLoadFixedFooter -> fixedFooters.remove(child)
                    is SwipeRefreshLayout -> swipeLayouts.remove(child)
                    null -> return
                    else -> otherChildren.remove(child)
                }
            } finally {
                downstreamListener?.onChildViewRemoved(parent, child)
            }
        }
    }

    /**
     * The state value becomes layoutMode directly; an unchanged value returns early so no extra
     * layout pass is requested.
     */
    override fun onStateChanged(state: Int) {
        if (layoutMode == state)
            return
        layoutMode = state
        requestLayout()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Places children using only the sizes from onMeasure plus their margins; the gravity in the
     * layout params is not read.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top

        //原则上我们已经明确了每个孩子期望获得的尺寸, 此处我们只需要摆放各个view的位置.
        if (1 == layoutMode) {
            // py advances past each header and swipe layout including both margins, e.g.
            // paddingTop 10 and a 50px header with 5px margins gives top 15, bottom 65 and py 70
            // for the next child.
            val px = paddingLeft
            var py = paddingTop
            for (i in 0 until fixedHeaders.size) {
                try {
                    //listener的回调将header和footer分别放到两个单独的列表中
                    val view = fixedHeaders[i]
                    if (View.GONE == view.visibility)
                        continue
                    val layoutParams = view.layoutParams as LayoutParams
                    val left = px + layoutParams.leftMargin
                    val right = left + view.measuredWidth
                    py += layoutParams.topMargin
                    val top = py
                    val bottom = top + view.measuredHeight
                    view.layout(left, top, right, bottom)
                    //设定新的孩子放置在this的y坐标.
                    py = bottom + layoutParams.bottomMargin
                } finally {

                }
            }
            // Footers are placed upward from the bottom padding edge, last first, e.g. height 400,
            // no padding and a 40px footer gives 360 to 400 and leaves ey at 360, the top of the
            // footer stack.
            var ey = height - paddingBottom

            for (i in fixedFooters.size - 1 downTo 0)
                try {
                    val view = fixedFooters[i]
                    if (View.GONE == view.visibility)
                        continue
                    val layoutParams = view.layoutParams as LayoutParams
                    val left = px + layoutParams.leftMargin
                    val right = left + view.measuredWidth
                    ey -= layoutParams.bottomMargin
                    val bottom = ey
                    val top = bottom - view.measuredHeight
                    view.layout(left, top, right, bottom)
                    ey = top - layoutParams.topMargin
                } finally {

                }
            // Swipe layouts continue from py, right below the last header; their height was
            // limited in onMeasure by the header and footer heights passed as used space.
            for (i in 0 until swipeLayouts.size)
                try {
                    val view = swipeLayouts[i]
                    if (View.GONE == view.visibility)
                        continue
                    val layoutParams = view.layoutParams as LayoutParams
                    val left = px + layoutParams.leftMargin
                    val right = left + view.measuredWidth

                    py += layoutParams.topMargin
                    val top = py
                    val bottom = top + view.measuredHeight
                    view.layout(left, top, right, bottom)

                    py = bottom + layoutParams.bottomMargin
                } finally {
                }
            // All other children get the same spot, right-aligned inside the right padding and
            // bottom-aligned to the top of the footer stack, so several of them overlap.
            for (i in 0 until otherChildren.size)
                try {
                    val view = otherChildren[i]
                    if (View.GONE == view.visibility)
                        continue
                    val layoutParams = view.layoutParams as LayoutParams
                    val right = width - paddingRight - layoutParams.rightMargin
                    val left = right - view.measuredWidth
                    val bottom = ey - layoutParams.bottomMargin
                    val top = bottom - view.measuredHeight
                    view.layout(left, top, right, bottom)
                } finally {
                }
        } else {
            // Horizontal mode mirrors the vertical one: px moves rightward through headers and
            // swipe layouts, and every child is top-aligned at paddingTop plus its top margin.
            val py = paddingTop
            var px = paddingLeft
            for (i in 0 until fixedHeaders.size)
                try {
                    //listener的回调将header和footer分别放到两个单独的列表中
                    val view = fixedHeaders[i]
                    if (View.GONE == view.visibility)
                        continue
                    val layoutParams = view.layoutParams as LayoutParams
                    px += layoutParams.leftMargin
                    val left = px
                    val right = left + view.measuredWidth
                    val top = py + layoutParams.topMargin
                    val bottom = top + view.measuredHeight
                    view.layout(left, top, right, bottom)
                    //设定新的孩子放置在this的x坐标.
                    px = right + layoutParams.rightMargin
                } finally {
                }
            // Footers are placed leftward from the right padding edge, last first, so ex ends at
            // the left edge of the footer stack.
            var ex = width - paddingRight

            for (i in fixedFooters.size - 1 downTo 0)
                try {
                    val view = fixedFooters[i]
                    if (View.GONE == view.visibility)
                        continue
                    val layoutParams = view.layoutParams as LayoutParams

                    ex -= layoutParams.rightMargin
                    val right = ex
                    val left = right - view.measuredWidth
                    val top = py + layoutParams.topMargin
                    val bottom = top + view.measuredHeight
                    view.layout(left, top, right, bottom)

                    ex = left - layoutParams.leftMargin
                } finally {

                }

            for (i in 0 until swipeLayouts.size)
                try {
                    val view = swipeLayouts[i]
                    if (View.GONE == view.visibility)
                        continue
                    val layoutParams = view.layoutParams as LayoutParams
                    px += layoutParams.leftMargin
                    val left = px
                    val right = left + view.measuredWidth

                    val top = py + layoutParams.topMargin
                    val bottom = top + view.measuredHeight
                    view.layout(left, top, right, bottom)

                    px = right + layoutParams.rightMargin
                } finally {
                }

            // Other children are right-aligned to the footer stack's left edge and bottom-aligned
            // inside the bottom padding.
            val ey = height - paddingBottom
            for (i in 0 until otherChildren.size)
                try {
                    val view = otherChildren[i]
                    if (View.GONE == view.visibility)
                        continue
                    val layoutParams = view.layoutParams as LayoutParams
                    val right = ex - layoutParams.rightMargin
                    val left = right - view.measuredWidth
                    val bottom = ey - layoutParams.bottomMargin
                    val top = bottom - view.measuredHeight
                    view.layout(left, top, right, bottom)
                } finally {

                }
        }
    }

    /**
     * Each visible view is measured with the height already used (y), so a MATCH_PARENT child gets
     * only what is left; its height plus vertical margins is added to y and the widest width plus
     * margins is kept in x, e.g. two 300-wide views of heights 50 and 30 from (0,0) give (300,
     * 80).
     */
    private fun measureColumn(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
        views: ArrayList<View>
    ) {
        var x = measuredSize.x
        var y = measuredSize.y
        for (i in 0 until views.size) {
            try {
                val view = views[i]
                if (View.GONE == view.visibility)
                    continue
                measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, y)
                val layoutParams = view.layoutParams as LayoutParams
                val vw = layoutParams.run { view.measuredWidth + leftMargin + rightMargin }
                x = max(vw, x)
                val vh = layoutParams.run { view.measuredHeight + topMargin + bottomMargin }
                y += vh
            } finally {
            }
        }
        // Written back so the next helper call or onMeasure continues from these totals.
        measuredSize.set(x, y)
    }

    /**
     * Row form of measureColumn: the width used so far goes in as widthUsed, widths plus margins
     * add up in x and the tallest height plus margins is kept in y.
     */
    private fun measureRow(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
        views: ArrayList<View>
    ) {
        var x = measuredSize.x
        var y = measuredSize.y
        for (i in 0 until views.size) {
            try {
                val view = views[i]
                if (View.GONE == view.visibility)
                    continue
                measureChildWithMargins(view, widthMeasureSpec, x, heightMeasureSpec, 0)
                val layoutParams = view.layoutParams as LayoutParams
                val vw = layoutParams.run { view.measuredWidth + leftMargin + rightMargin }
                x += vw
                val vh = layoutParams.run { view.measuredHeight + topMargin + bottomMargin }
                y = max(vh, y)
            } finally {
            }
        }
        measuredSize.set(x, y)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //原则上我们已经明确了每个孩子期望获得的尺寸, 此处我们只需要根据大小布局计算出自身的期望大小.
        //方式自行计算, 但是我们需要知道孩子的measure方式, 和我们如何计算出自己的大小.
        measuredSize.set(0, 0)
        // Headers go before footers and both before swipe layouts, so each swipe layout is
        // measured with all header and footer space already used.
        if (1 == layoutMode) {
            measureColumn(widthMeasureSpec, heightMeasureSpec, fixedHeaders)
            measureColumn(widthMeasureSpec, heightMeasureSpec, fixedFooters)

            // Repeats measureColumn's steps; the helper cannot take this list since
            // ArrayList<SwipeRefreshLayout> is not an ArrayList<View>.
            var x = measuredSize.x
            var y = measuredSize.y
            for (i in 0 until swipeLayouts.size) {
                try {
                    val view = swipeLayouts[i]
                    if (View.GONE == view.visibility)
                        continue
                    measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, y)
                    val layoutParams = view.layoutParams as LayoutParams
                    val wx = layoutParams.run { view.measuredWidth + leftMargin + rightMargin }
                    x = max(wx, x)
                    val wy = layoutParams.run { view.measuredHeight + topMargin + bottomMargin }
                    y += wy
                } finally {
                }
            }
            measuredSize.set(x, y)
        } else {
            measureRow(widthMeasureSpec, heightMeasureSpec, fixedHeaders)
            measureRow(widthMeasureSpec, heightMeasureSpec, fixedFooters)

            var x = measuredSize.x
            var y = measuredSize.y
            for (i in 0 until swipeLayouts.size) {
                try {
                    val view = swipeLayouts[i]
                    if (View.GONE == view.visibility)
                        continue
                    measureChildWithMargins(view, widthMeasureSpec, x, heightMeasureSpec, 0)
                    val layoutParams = view.layoutParams as LayoutParams
                    val wx = layoutParams.run { view.measuredWidth + leftMargin + rightMargin }
                    x += wx
                    val wy = layoutParams.run { view.measuredHeight + topMargin + bottomMargin }
                    y = max(wy, y)
                } finally {

                }
            }
            measuredSize.set(x, y)
        }
        // Measured against the full spec with nothing used and left out of measuredSize, so these
        // children never change this view's size.
        for (i in 0 until otherChildren.size) {
            try {
                val view = otherChildren[i]
                if (View.GONE == view.visibility)
                    continue
                measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0)
            } finally {

            }
        }


        // EXACTLY takes the given size; otherwise content plus padding is raised to the suggested
        // minimum and, under AT_MOST, capped, e.g. AT_MOST 300 with 250 content and 20 padding
        // gives 270, and 320 content gives 300.
        var desiredWidth = measuredSize.x
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        when (widthMode) {
            MeasureSpec.EXACTLY -> {
                // Parent has told us how big to be. So be it.
                desiredWidth = widthSize
            }
            else -> {
                // Parent says we can be as big as we want. Just don't be larger
                // than max size imposed on ourselves.
                desiredWidth =
                    max(suggestedMinimumWidth, desiredWidth + paddingLeft + paddingRight)

                // The widthSize > 0 check means an AT_MOST size of 0 leaves the width uncapped.
                if (widthMode == MeasureSpec.AT_MOST && widthSize > 0) {
                    // Use the smaller of the measurements
                    desiredWidth = min(widthSize, desiredWidth)
                }
            }
        }

        // Height is resolved by the same rules as width, using the top and bottom padding and the
        // same zero-size exception.
        var desiredHeight = measuredSize.y
        //Measure Height
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        when (heightMode) {
            MeasureSpec.EXACTLY ->
                // Parent has told us how big to be. So be it.
                desiredHeight = heightSize
            else -> {
                // Parent says we can be as big as we want. Just don't be larger
                // than max size imposed on ourselves.
                desiredHeight =
                    max(suggestedMinimumHeight, desiredHeight + paddingTop + paddingBottom)

                if (heightMode == MeasureSpec.AT_MOST && heightSize > 0)
                    // Use the smaller of the measurements
                    desiredHeight = min(heightSize, desiredHeight)
            }
        }
        setMeasuredDimension(desiredWidth, desiredHeight)
    }
}
