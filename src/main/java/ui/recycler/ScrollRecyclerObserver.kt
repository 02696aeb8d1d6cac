/*
 * Lays out the items of a BaseRecyclerLayout in one horizontal row of equal-width slots and turns
 * horizontal scroll offsets into page positions. measureItems() derives the slot width, the scroll
 * range and a center offset that puts position 0 in the middle slot at scrollX 0. scrollTo()
 * clamps the offset when not looping, picks the current position by rounding to the nearest slot
 * and dispatches scroll progress. onScrollIdle() folds a looping offset back into one lap and
 * realigns. animateTo() and snapTo() go through withItemAt(), which does nothing until
 * measureItems() has run for the current visibleCount.
 */
package ui.recycler

import com.calsano.tools.recycler_layout.widget.BaseRecyclerLayout
import androidx.core.view.ViewCompat
import androidx.tracing.Trace
import kotlin.math.abs
import kotlin.math.ceil

internal class ScrollRecyclerObserver(group: BaseRecyclerLayout): RecyclerLayoutObserver(group) {
    private var itemWidth = 0
    private var itemHalfWidth = 0
    /**
     * Largest scroll offset: itemWidth times count when looping, times count - 1 otherwise.
     * Example: width 100 and count 5 give 500 when looping and 400 when not.
     */
    private var totalScrollRange = 0
    /**
     * Shift applied to all children toward the middle slot; visibleCount 3 or 4 with width 100
     * both give 100 because of integer division.
     */
    private var centerOffset = 0
    /**
     * Starts at -1 so the first measureItems() call snaps to the current position.
     */
    private var lastVisibleCount = -1

    override fun onSingleTap(downX: Int, downY: Int): Boolean {
        if (itemWidth <= 0) return false

        val tapCenter = centerOffset
        // A tap inside the middle slot counts as a click on the current item.
        return if (downX <= tapCenter + itemWidth && tapCenter <= downX) {
            // hit center item
            group.notifyCurrentClicked()
        } else {
            // 自然滚动量
            val scroll = group.scrollX + downX - centerOffset
            // 点击的item偏移量
            val local = if (scroll > 0) scroll / itemWidth else -ceil(-scroll * 1F / itemWidth).toInt()
            val count = pageCount
            if (!needsLoop && local !in 0 until count) { // 不开循环方式，不要越界，同时数量不正确也不做处理
                return false
            }
            // Maps the tapped slot to an adapter position; in loop mode, -1 with count 5 becomes
            // 4.
            val target = wrapIndex(local, count)
            if (target == currentPosition) {
                // tap current item
                group.notifyCurrentClicked()
            } else {
                val log = "focusOnSingleTapUp: position = $target"
                // The scroll is posted to run after touch handling, and the tap counts as
                // consumed.
                group.post(ScrollToItemRunnable(target, this, 0))
                true
            }
        }
    }

    override fun animateTo(position: Int) {
        withItemAt(position) { idx, width, count ->
            val scrollX = group.scrollX
            // When looping, the current lap is kept and the scroll moves the shorter way round to
            // idx.
            val value = if (needsLoop) {
                val multi = scrollX / width
                val start = wrapIndex(multi, count)
                val prefix = start * width
                // Example: count 5, width 100 and scrollX 600 give multi 6 and start 1. For idx 4,
                // right is 3 and left is 2, so showIdx is -2 and the value is 100 + (6 - 1 - 2) *
                // 100 = 400, which is two slots back.
                val showIdx = start.run {
                    when {
                        idx > this -> {
                            var right = idx - this
                            val left = this - (idx - count) // idx ref to right edge
                            if (left <= right) {
                                // we should relative at right edge.
                                right = -left
                            }
                            right
                        }
                        idx < this -> {
                            var right = count + idx - this // idx ref to right edge
                            val left = this - idx
                            if (left <= right) {
                                // we should relative at left edge.
                                right = -left
                            }
                            right
                        }
                        else -> 0
                    }
                }
                prefix + (multi - start + showIdx) * width
            } else {
                // When not looping, the slot's left edge is the target offset.
                idx * width
            }
            val log = "animateItemTo[${idx}]: $scrollX -> $value"
            group.smoothScrollTo(value, 0)
        }
    }

    override fun snapTo(position: Int) {
        withItemAt(position) { idx, width, _ ->
            setCurrentPosition(idx)
            scrollTo(idx * width, 0)
        }
    }

    override fun measureItems() {
        val visibleCount = group.visibleCount
        val lastCount = lastVisibleCount
        lastVisibleCount = visibleCount
        // Each slot gets an equal share of the width inside the padding.
        itemWidth = (group.measuredWidth - group.paddingLeft - group.paddingRight) / visibleCount
        itemHalfWidth = itemWidth / 2
        // Without looping, the last item's left edge is the largest offset, hence count - 1.
        val offset = if (needsLoop) 0 else -1
        val count = (group.adapter?.count ?: 0) + offset
        totalScrollRange = itemWidth * count
        centerOffset = (visibleCount - 1) / 2 * itemWidth
        // Snaps whenever visibleCount changed since the last measure, which includes the first
        // measure.
        if (lastCount != visibleCount) {
            // Recheck layout
            snapTo(currentPosition)
        }
    }

    override fun layoutChildren() {
        val width = itemWidth
        if (width <= 0) {
            return
        }
        val adapter = group.adapter
        if (adapter == null) {
            // 没有adapter，直接不能布局
            return
        }
        val count = adapter.count
        if (count <= 0) {
            return
        }
        val paddingLeft = group.paddingLeft
        val paddingTop = group.paddingTop
        val loop = needsLoop
        // 当前起始位置
        val pos = group.scrollX / width
        // index偏移量
        val multi: Int
        // 实际滚动量
        val scrollX: Int
        if (loop) {
            // When looping, children are placed by their order in visiblePositions, relative to
            // the wrapped start multi.
            multi = wrapIndex(pos, count)
            scrollX = multi * width
        } else {
            multi = 0
            scrollX = 0
        }
        val childCount = group.childCount
        for (i in 0 until childCount) {
            val child = group.getChildAt(i)
            // 根据child获取当前item，并且按照位置去偏移位置
            // 如果item不存在，则忽略，如果存在，则按照位置去布局
            val item = findItemForView(child)
            // Children with no matching item are not laid out.
            if (item != null) {
                val lp = child.layoutParams as BaseRecyclerLayout.RecyclerLayoutParams
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight
                val childLeft: Int
                val childLeft0 = item.position
                if (loop) {
                    // pro: 偏移量：上次初始位置 - 此次初始位置
                    val idxOffset = visiblePositions.indexOf(multi)
                    // adj: 距离偏移量：item对应偏移量 - 相对初始位置（多个偏移量）
                    val adjOffset = visiblePositions.indexOf(childLeft0) - idxOffset
                    // lit: 内部offset偏移量，并且确保越界正常
                    val preFixValue = pos - multi + adjOffset
                    // This equals (pos + adjOffset) * width. Example: with visiblePositions 8, 9,
                    // 0, 1, 2, 3, scrollX 0 and width 100, multi 0 sits at index 2, so position 8
                    // at index 0 goes to -200.
                    childLeft = scrollX + preFixValue * width
                } else {
                    childLeft = childLeft0 * width
                }
                val childTop = paddingTop
                // centerOffset moves every child right, so the item in the slot at scrollX appears
                // in the middle slot.
                child.layout(
                    paddingLeft + childLeft + lp.leftMargin + centerOffset,
                    childTop + lp.topMargin,
                    paddingLeft + childLeft + lp.leftMargin + childWidth + centerOffset,
                    childTop + lp.topMargin + childHeight
                )
            }
        }
    }

    override fun scrollTo(offsetX: Int, offsetY: Int) {
        val range = totalScrollRange
        if (range <= 0) {
            return
        }

        val offset = if (!needsLoop) {
            // 不需要循环的滚动模式
            val left = 0 // 确保左边距
            val right = range // 确保右边距
            // When not looping, the offset is kept within 0..totalScrollRange.
            offsetX.coerceAtLeast(left).coerceAtMost(right)
        } else {
            offsetX
        }
        super.scrollTo(offset, offsetY)
        val width = itemWidth
        val position = offset / width
        val pixels = offset % width
        val halfWidth = itemHalfWidth
        // Rounds to the nearest slot. With width 100, offset 260 gives slot 2 with 60 pixels, so
        // 3. When looping, offset -260 gives -2 with -60 pixels, so -3, which wraps to 2 with 5
        // pages.
        val value = when {
            pixels > halfWidth -> {
                position + 1
            }
            needsLoop && pixels < -halfWidth -> {
                position - 1
            }
            else -> position
        }
        setCurrentPosition(wrapIndex(value, pageCount))
        // 自然滚动量
        val scroll = offset
        // Floor division, so a negative offset belongs to the slot on its left.
        val local = if (scroll > 0) scroll / width else -ceil(-scroll * 1F / width).toInt()
        val direction = wrapIndex(local, pageCount)
        // Distance past the left edge of slot local. Example: offset -260 gives local -3, pixels
        // -60, start 40 and a fraction of 0.4.
        val start = if (pixels > 0) {
            // scroll to next item
            pixels
        } else if (pixels < 0) {
            // scroll to previous item
            pixels + width
        } else {
            // stable
            0
        }
        val offsetPixels = start * 1F / width

        val dispatcher = group.pageChangeDispatcher
        // Passes on the wrapped left slot, the slot width and the fraction as scroll progress.
        dispatcher.dispatchPageScrolled(direction, width, offsetPixels)
    }

    override fun onScrollIdle() {
        val range = totalScrollRange
        if (range <= 0) {
            return
        }

        if (needsLoop) {
            val scrollX = group.scrollX
            // Folds a looping offset into 0 until range. Example with range 500: 1270 gives 270,
            // and -130 gives 370.
            var actual = if (abs(scrollX) >= range) {
                scrollX % range
            } else {
                scrollX
            }
            if (actual < 0) {
                actual += range
            }
            if (scrollX != actual) {
                Trace.beginSection("RL scrollIdle")
                val offset = actual - scrollX
                val childCount = group.childCount
                for (i in 0 until childCount) {
                    // Shifting the children by the same amount as the scroll keeps them in the
                    // same place on screen.
                    ViewCompat.offsetLeftAndRight(group.getChildAt(i), offset)
                }
                scrollTo(actual, 0)
                Trace.endSection()
                val log = "onScrollIdle scrollX from $scrollX to $actual"
            }
        }
        // An offset left between slots, whether after folding or at rest, is animated to the
        // current position.
        if (group.scrollX % itemWidth != 0) {
            // recheck layout
            animateTo(currentPosition)
        }
    }

    /**
     * Runs block with the wrapped or given index, itemWidth and pageCount. It does so only after
     * measureItems() has run for the current visibleCount and the width is positive; indexes
     * outside 0 until count are ignored.
     */
    fun withItemAt(position: Int, block: Function3<Int, Int, Int, Unit>) {
        if (lastVisibleCount != group.visibleCount) {
            // layout is not full measured, wait next time.
            return
        }

        if (itemWidth <= 0) {
            return
        }

        val count = pageCount
        val idx = if (needsLoop) {
            wrapIndex(position, count)
        } else {
            position
        }
        if (idx !in 0 until count) {
            return
        }
        Trace.beginSection("RL itemTo")
        block(idx, itemWidth, count)
        Trace.endSection()
    }
}
