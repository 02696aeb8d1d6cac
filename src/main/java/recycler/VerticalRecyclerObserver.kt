/*
 * Maps vertical scrolling to item positions for a BaseRecyclerLayout. measureItems works out
 * itemHeight, centerOffset and totalScrollRange from the group's height and visibleCount.
 * layoutChildren then places children by position. scrollTo clamps scrollY, or leaves it free when
 * looping, and reports the current position and the page-scroll fraction. onScrollIdle brings a
 * looping scroll back into range and settles on an item. withItemAt holds back animateTo and
 * snapTo until measureItems has run for the current visibleCount.
 */
package recycler

import androidx.core.view.ViewCompat
import androidx.tracing.Trace
import com.calsano.tools.recycler_layout.widget.BaseRecyclerLayout
import ui.recycler.RecyclerLayoutObserver
import kotlin.math.abs
import kotlin.math.ceil

/**
 * Lays items out vertically, each itemHeight high, with scrollY = position * itemHeight; the
 * vertical twin of [ui.recycler.ScrollRecyclerObserver]. centerOffset shifts all items so the current one sits
 * in the middle slot.
 */
internal class VerticalRecyclerObserver(group: BaseRecyclerLayout) : RecyclerLayoutObserver(group) {
    private var itemHeight = 0
    /**
     * Half an item, the rounding threshold used in scrollTo.
     */
    private var itemHalfHeight = 0
    /**
     * Largest scrollY: 5 items of 100 px give 400 without looping and a full cycle of 500 with
     * looping.
     */
    private var totalScrollRange = 0
    /**
     * Distance in pixels from the top to the centre slot.
     */
    private var centerOffset = 0
    /**
     * Starts at -1 so that the first measureItems call always snaps.
     */
    private var lastVisibleCount = -1

    override fun onSingleTap(downX: Int, downY: Int): Boolean {
        if (itemHeight <= 0) return false
        // A tap inside [centerOffset, centerOffset + itemHeight] hits the centre slot.
        if (downY <= centerOffset + itemHeight && centerOffset <= downY) {
            return group.notifyCurrentClicked()
        }
        val scroll = group.scrollY + downY - centerOffset
        // Floors negative scroll values, because Kotlin's / truncates toward zero: scroll -30 with
        // height 100 gives -1, not 0.
        val local = if (scroll > 0) scroll / itemHeight else -ceil(-scroll * 1F / itemHeight).toInt()
        val count = pageCount
        if (!needsLoop && local !in 0 until count) return false
        val target = wrapIndex(local, count)
        if (target == currentPosition) return group.notifyCurrentClicked()
        // Posted, so the animation starts after the tap handling has returned.
        group.post { animateTo(target) }
        return true
    }

    override fun animateTo(position: Int) {
        withItemAt(position) { idx, height, count ->
            val scrollY = group.scrollY
            // Loop mode moves the short way round; ties go up.
            val value = if (needsLoop) {
                val multi = scrollY / height
                val start = wrapIndex(multi, count)
                val shift = when {
                    idx > start -> {
                        val down = idx - start
                        val up = start - (idx - count)
                        // A tie goes up: with count 4, idx 2 and start 0, down is 2 and up is
                        // 0-(2-4)=2, so the shift is -2.
                        if (up <= down) -up else down
                    }
                    idx < start -> {
                        val down = count + idx - start
                        val up = start - idx
                        if (up <= down) -up else down
                    }
                    else -> 0
                }
                // Simplifies to (multi + shift) * height, a target measured from the current
                // scroll cycle.
                start * height + (multi - start + shift) * height
            } else {
                idx * height
            }
            group.smoothScrollTo(0, value)
        }
    }

    override fun snapTo(position: Int) {
        withItemAt(position) { idx, height, _ ->
            setCurrentPosition(idx)
            // Calls this class's scrollTo override, which clamps the offset and sets the current
            // position again from it.
            scrollTo(0, idx * height)
        }
    }

    override fun measureItems() {
        val visibleCount = group.visibleCount
        val lastCount = lastVisibleCount
        lastVisibleCount = visibleCount
        // Integer division: 1000 px with visibleCount 3 gives itemHeight 333 and leaves 1 px
        // unused.
        itemHeight = (group.measuredHeight - group.paddingTop - group.paddingBottom) / visibleCount
        itemHalfHeight = itemHeight / 2
        // Without looping the last item must still reach the current slot; looping keeps one full
        // cycle for onScrollIdle to wrap against.
        val count = (group.adapter?.count ?: 0) + if (needsLoop) 0 else -1
        totalScrollRange = itemHeight * count
        // visibleCount 5 with itemHeight 100 gives (5-1)/2*100 = 200; an even count rounds down,
        // so 4 gives 100.
        centerOffset = (visibleCount - 1) / 2 * itemHeight
        // A new visibleCount changes every offset, so the current item snaps again; with a single
        // non-looping item totalScrollRange is 0 and scrollTo does nothing.
        if (lastCount != visibleCount) snapTo(currentPosition)
    }

    override fun layoutChildren() {
        val height = itemHeight
        if (height <= 0) return
        val count = group.adapter?.count ?: return
        if (count <= 0) return
        val paddingLeft = group.paddingLeft
        val paddingTop = group.paddingTop
        val loop = needsLoop
        // Index of the item at the top of the scroll; in loop mode multi wraps it into range and
        // scrollY becomes that item's offset.
        val pos = group.scrollY / height
        val multi: Int
        val scrollY: Int
        if (loop) {
            multi = wrapIndex(pos, count)
            scrollY = multi * height
        } else {
            multi = 0
            scrollY = 0
        }
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            val item = findItemForView(child) ?: continue
            val lp = child.layoutParams as BaseRecyclerLayout.RecyclerLayoutParams
            val childTop = if (loop) {
                // In loop mode children go by their order in visiblePositions relative to multi.
                val adjOffset = visiblePositions.indexOf(item.position) - visiblePositions.indexOf(multi)
                scrollY + (pos - multi + adjOffset) * height
            } else {
                // Without looping, each child sits at its absolute offset and the group's scroll
                // moves it.
                item.position * height
            }
            // centerOffset pushes position 0 down into the centre slot when scrollY is 0.
            val top = paddingTop + childTop + lp.topMargin + centerOffset
            val left = paddingLeft + lp.leftMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }

    override fun scrollTo(offsetX: Int, offsetY: Int) {
        val range = totalScrollRange
        if (range <= 0) return
        // In loop mode offsetY is not bounded and can be negative; onScrollIdle brings it back
        // into range later.
        val offset = if (!needsLoop) offsetY.coerceIn(0, range) else offsetY
        super.scrollTo(offsetX, offset)
        val height = itemHeight
        val position = offset / height
        // For negative offsets % is negative as well: offset -130 with height 100 gives position
        // -1 and pixels -30.
        val pixels = offset % height
        // Rounds to the nearest item.
        val value = when {
            pixels > itemHalfHeight -> position + 1
            // With itemHalfHeight 50, pixels -30 keeps -1, while offset -170 (pixels -70) moves to
            // -2.
            needsLoop && pixels < -itemHalfHeight -> position - 1
            else -> position
        }
        setCurrentPosition(wrapIndex(value, pageCount))
        // Floors the division as in onSingleTap: offset -130 gives -2 because ceil(1.3) is 2.
        val local = if (offset > 0) offset / height else -ceil(-offset * 1F / height).toInt()
        val first = wrapIndex(local, pageCount)
        // Fraction into the next item, kept in [0, 1).
        val start = when {
            pixels > 0 -> pixels
            // -30 becomes 70, so offset -130 reports item -2, wrapped, with fraction 0.7.
            pixels < 0 -> pixels + height
            else -> 0
        }
        group.pageChangeDispatcher.dispatchPageScrolled(first, height, start * 1F / height)
    }

    override fun onScrollIdle() {
        val range = totalScrollRange
        if (range <= 0) return
        if (needsLoop) {
            val scrollY = group.scrollY
            // Brings scrollY back into [0, range); children shift by the same amount so nothing
            // moves on screen.
            var actual = if (abs(scrollY) >= range) scrollY % range else scrollY
            if (actual < 0) actual += range
            if (scrollY != actual) {
                Trace.beginSection("RL scrollIdle")
                val offset = actual - scrollY
                for (i in 0 until group.childCount) {
                    ViewCompat.offsetTopAndBottom(group.getChildAt(i), offset)
                }
                // Called with actual, so the current position and the page-scroll events are
                // worked out again from the new offset.
                scrollTo(0, actual)
                Trace.endSection()
            }
        }
        // A scroll that stopped between items settles on the current one.
        if (group.scrollY % itemHeight != 0) animateTo(currentPosition)
    }

    private fun withItemAt(position: Int, block: (Int, Int, Int) -> Unit) {
        // Waits until measureItems has run for the current visibleCount.
        if (lastVisibleCount != group.visibleCount || itemHeight <= 0) return
        val count = pageCount
        // Non-looping positions are checked as given; out-of-range positions return without any
        // action.
        val idx = if (needsLoop) wrapIndex(position, count) else position
        if (idx !in 0 until count) return
        Trace.beginSection("RL itemTo")
        block(idx, itemHeight, count)
        Trace.endSection()
    }
}
