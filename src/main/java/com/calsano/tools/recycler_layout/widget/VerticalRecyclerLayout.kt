/*
 * Stacks adapter children in one vertical column of visibleCount equal-height cells and scrolls
 * it. onMeasure gives each child one cell height and wraps the width to the widest child, and
 * applyMeasuredSize records the height that flingBy splits into cells. Drags change only scrollY,
 * scrollToOffset forces x to 0, and flings snap to a cell boundary or settle back on currentItem.
 */
package com.calsano.tools.recycler_layout.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import ui.recycler.RecyclerLayoutObserver
import recycler.VerticalRecyclerObserver
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Only a Context constructor exists, so attributes from XML layouts are never passed on.
 */
@SuppressLint("ClickableViewAccessibility")
open class VerticalRecyclerLayout(context: Context) :
    BaseRecyclerLayout(context, null, 0) {
    /**
     * Measured height including padding; it stays 0 until the first measure, so flingBy returns
     * early before then.
     */
    var viewHeight: Int = 0

    final override fun applyMeasuredSize(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        viewHeight = heightMeasureSpec
        super.applyMeasuredSize(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Direction is ignored; scrolling needs only visibleCount adapter items.
     */
    final override fun canScrollVertically(direction: Int) =
        (adapter?.getCount() ?: 0) >= visibleCount

    final override fun scrollByDelta(dx: Int, dy: Int) {
        val observer = mDataSetObserver
        observer.scrollTo(observer.group.scrollX + 0, observer.group.scrollY + dy)
    }

    final override fun scrollToOffset(x: Int, y: Int) {
        mDataSetObserver.scrollTo(0, y)
    }

    final override fun createDataSetObserver(group: BaseRecyclerLayout): RecyclerLayoutObserver =
        VerticalRecyclerObserver(group)

    final override fun flingBy(velocityX: Int, velocityY: Int) {
        val scrollH = viewHeight - paddingTop - paddingBottom
        // For example, height 910 with padding 5 top and bottom and visibleCount 3 gives
        // cellHeight 300.
        val cellHeight = scrollH / visibleCount
        if (cellHeight <= 0)
            return
        val currentY = scrollY
        // A trial fling with open bounds, aborted after reading finalY; the velocity is negated,
        // so a positive velocityY lowers scrollY.
        mScroller.fling(
            0,
            currentY,
            0,
            -velocityY,
            0,
            0,
            Int.MIN_VALUE,
            Int.MAX_VALUE
        )
        val endY = mScroller.finalY
        mScroller.abortAnimation()
        var maxY = Int.MAX_VALUE
        var minY = Int.MIN_VALUE

        // Snap the fling end to a cell boundary, moving at most maxFlingCount cells
        val mode = endY % cellHeight
        if (mode != 0) {
            // % keeps endY's sign, so cellHeight 300 and endY -450 give mode -150 and counter
            // -300.
            val counter = endY - mode
            val maxFlingCount = maxFlingCount
            if (counter <= currentY) {
                // Upward: minY rounds endY up to a boundary and is trimmed to maxFlingCount cells;
                // currentY 1000 and endY 100 give 300, raised to 900 with a cap of 1.
                minY = if (mode > 0) counter + cellHeight else counter
                if (maxFlingCount > 0 && minY < currentY) {
                    val flingCount =
                        ceil((currentY - minY) * 1f / cellHeight).toInt()
                    if (flingCount > maxFlingCount) minY += (flingCount - maxFlingCount) * cellHeight
                }
                // currentY 650 and endY 620 give minY 900, so no new cell is reached and the view
                // animates back to currentItem.
                if (minY > currentY) {
                    mDataSetObserver.animateTo(currentItem)
                    return
                }
            } else {
                // Downward: maxY rounds endY down to a boundary and is trimmed the same way;
                // currentY 0 and endY 1000 give 900.
                maxY = if (mode < 0) counter - cellHeight else counter
                if (maxFlingCount > 0 && maxY > currentY) {
                    val flingCount =
                        ceil((maxY - currentY) * 1f / cellHeight).toInt()
                    if (flingCount > maxFlingCount) maxY -= (flingCount - maxFlingCount) * cellHeight
                }
                if (maxY < currentY) {
                    mDataSetObserver.animateTo(currentItem)
                    return
                }
            }
        }

        // The final fling is clamped to minY..maxY, so it lands on the boundary; when endY is a
        // multiple of cellHeight, both limits stay open.
        mScrolling = true
        setScrollState(ViewPager.SCROLL_STATE_SETTLING)
        mScroller.fling(0, currentY, 0, -velocityY, 0, 0, minY, maxY)
        ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun setOrientation(orientation: Int) {
        // The requested orientation is ignored, and it is always VERTICAL.
        super.setOrientation(VERTICAL)
    }

    override fun getOrientation(): Int {
        return VERTICAL
    }

    public final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        val wSize = suggestedMinimumWidth - paddingLeft - paddingRight
        // This floor is applied to the minimumWidth of match_parent children and only ever raises
        // it.
        val mVisibleChildWidth = max(0, wSize)

        val hSize = height - paddingTop - paddingBottom
        // Each child gets an exact height of one cell.
        val hSpec = MeasureSpec.makeMeasureSpec(hSize / visibleCount, MeasureSpec.EXACTLY)

        val itemCount = childCount
        var childrenWidthSize = 0
        for (i in 0 until itemCount) {
            val childView = getChildAt(i)
            val lp = childView.layoutParams as BaseRecyclerLayout.RecyclerLayoutParams
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT && childView.minimumWidth < mVisibleChildWidth) {
                childView.minimumWidth = mVisibleChildWidth
            }
            val wChildSpec = getChildMeasureSpec(
                widthMeasureSpec,
                paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin,
                lp.width
            )
            val hChildSpec =
                getChildMeasureSpec(hSpec, lp.topMargin + lp.bottomMargin, lp.height)
            childView.measure(wChildSpec, hChildSpec)
            childrenWidthSize =
                max(childView.measuredWidth + lp.leftMargin + lp.rightMargin, childrenWidthSize)
        }
        // When the width is not exact, the view wraps the widest child plus padding, is at least
        // suggestedMinimumWidth, and is capped by a positive offered width; the height stays as
        // resolved.
        if (widthMode != MeasureSpec.EXACTLY) {
            var minWidth = suggestedMinimumWidth
            minWidth = max(minWidth, childrenWidthSize + paddingLeft + paddingRight)
            width = if (width > 0) min(minWidth, width) else minWidth
        }
        // The override stores this pixel height in viewHeight before the base implementation runs.
        applyMeasuredSize(width, height)
    }

}
