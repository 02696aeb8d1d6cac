/*
 * Lays out adapter children in one horizontal row of visibleCount equal-width cells and scrolls
 * it. onMeasure gives each child one cell width and wraps the height to the tallest child, and
 * applyMeasuredSize records the width that flingBy later splits into cells. Drags change only
 * scrollX, scrollToOffset forces y to 0, and flings snap to a cell boundary or settle back on
 * currentItem.
 */
package com.calsano.tools.recycler_layout.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import ui.recycler.RecyclerLayoutObserver
import ui.recycler.ScrollRecyclerObserver
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ClickableViewAccessibility")
open class HorizontalRecyclerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseRecyclerLayout(context, attrs, 0) {


    /**
     * Measured width including padding; it stays 0 until the first measure, so flingBy returns
     * early before then.
     */
    var viewWidth: Int = 0

    final override fun applyMeasuredSize(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // onMeasure passes the resolved pixel width here, not a MeasureSpec.
        viewWidth = widthMeasureSpec
        super.applyMeasuredSize(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Direction is ignored; any adapter with at least visibleCount items can scroll, and a missing
     * adapter counts as zero.
     */
    final override fun canScrollHorizontally(direction: Int) =
        (adapter?.getCount() ?: 0) >= visibleCount

    final override fun scrollByDelta(dx: Int, dy: Int) {
        val observer = mDataSetObserver
        observer.scrollTo(observer.group.scrollX + dx, observer.group.scrollY + 0)
    }

    final override fun scrollToOffset(x: Int, y: Int) {
        mDataSetObserver.scrollTo(x, 0)
    }

    final override fun createDataSetObserver(group: BaseRecyclerLayout): RecyclerLayoutObserver =
        ScrollRecyclerObserver(group)

    final override fun flingBy(velocityX: Int, velocityY: Int) {
        val scrollW = viewWidth - paddingLeft - paddingRight
        // For example, width 620 with padding 10 on each side and visibleCount 3 gives cellWidth
        // 200.
        val cellWidth = scrollW / visibleCount
        if (cellWidth <= 0)
            return
        val currentX = scrollX
        // A trial fling with open bounds, aborted right away, only gives the end position; the
        // velocity is negated, so a positive velocityX lowers scrollX.
        mScroller.fling(
            currentX,
            0,
            -velocityX,
            0,
            Int.MIN_VALUE,
            Int.MAX_VALUE,
            0,
            0
        )
        val endX = mScroller.finalX
        mScroller.abortAnimation()
        var maxX = Int.MAX_VALUE
        var minX = Int.MIN_VALUE
        // Snap the fling end to a cell boundary, moving at most maxFlingCount cells
        val mode = endX % cellWidth
        // An end already on a boundary leaves both limits open.
        if (mode != 0) {
            // Kotlin's % keeps endX's sign, so counter is endX truncated toward zero: with
            // cellWidth 100, endX 130 gives counter 100, and endX -130 gives -100.
            val counter = endX - mode
            val maxFlingCount = maxFlingCount
            if (counter <= currentX) {
                // Backward: minX is the first boundary at or above endX, so currentX 250 and endX
                // 130 give minX 200. A span of more than maxFlingCount cells is cut back, and a
                // cap of zero or less turns this off.
                minX = if (mode > 0) counter + cellWidth else counter
                if (maxFlingCount > 0 && minX < currentX) {
                    val flingCount =
                        ceil((currentX - minX) * 1f / cellWidth).toInt()
                    if (flingCount > maxFlingCount) minX += (flingCount - maxFlingCount) * cellWidth
                }
                // When the fling is too short to reach a new cell, as with currentX 250 and endX
                // 230 giving minX 300, the view animates back to currentItem.
                if (minX > currentX) {
                    mDataSetObserver.animateTo(currentItem)
                    return
                }
            } else {
                // Forward: maxX is the last boundary at or below endX, so currentX 250 and endX
                // 470 give 400, cut to 300 when maxFlingCount is 1.
                maxX = if (mode < 0) counter - cellWidth else counter
                if (maxFlingCount > 0 && maxX > currentX) {
                    val flingCount =
                        ceil((maxX - currentX) * 1f / cellWidth).toInt()
                    if (flingCount > maxFlingCount) maxX -= (flingCount - maxFlingCount) * cellWidth
                }
                if (maxX < currentX) {
                    mDataSetObserver.animateTo(currentItem)
                    return
                }
            }
        }

        // The real fling is clamped to minX..maxX, so it stops on the snapped boundary.
        mScrolling = true
        setScrollState(ViewPager.SCROLL_STATE_SETTLING)
        mScroller.fling(currentX, 0, -velocityX, 0, minX, maxX, 0, 0)
        ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun setOrientation(orientation: Int) {
        // The argument is ignored, and the orientation stays HORIZONTAL.
        super.setOrientation(HORIZONTAL)
    }

    override fun getOrientation(): Int {
        return HORIZONTAL
    }

    public final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        var height = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        //解决宽度
        val wSize = width - paddingLeft - paddingRight
        // Each child gets an exact width of one cell.
        val wSpec = MeasureSpec.makeMeasureSpec(wSize / visibleCount, MeasureSpec.EXACTLY)

        //如果存在match_parent 情况
        val hSize = suggestedMinimumHeight - paddingTop - paddingBottom
        // This floor is applied to the minimumHeight of match_parent children and only ever raises
        // it.
        var mVisibleChildHeight = max(0, hSize)

        val itemCount = childCount
        var childrenHeightSize = 0
        for (i in 0 until itemCount) {
            val childView = getChildAt(i)
            val lp = childView.layoutParams as BaseRecyclerLayout.RecyclerLayoutParams
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT && childView.minimumHeight < mVisibleChildHeight) {
                childView.minimumHeight = mVisibleChildHeight
            }
            val wChildSpec = getChildMeasureSpec(wSpec, lp.leftMargin + lp.rightMargin, lp.width)
            val hChildSpec = getChildMeasureSpec(
                heightMeasureSpec,
                paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin,
                lp.height
            )
            childView.measure(wChildSpec, hChildSpec)
            childrenHeightSize =
                max(childView.measuredHeight + lp.topMargin + lp.bottomMargin, childrenHeightSize)
        }

        // When the height is not exact, the view wraps the tallest child plus padding, is at least
        // suggestedMinimumHeight, and is capped by a positive offered size: offered 500, child 120
        // and padding 20 give 140.
        if (heightMode != MeasureSpec.EXACTLY) {
            var minHeight = suggestedMinimumHeight
            minHeight = max(minHeight, childrenHeightSize + paddingTop + paddingBottom)
            height = if (height <= 0) minHeight else min(minHeight, height)
        }
        // The call goes through the override above, so viewWidth is set before the base
        // implementation runs.
        applyMeasuredSize(width, height)
    }

}
