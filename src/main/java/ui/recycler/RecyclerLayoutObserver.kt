/*
 * Keeps the adapter items of a BaseRecyclerLayout instantiated within a window of positions around
 * the current one, and reacts to adapter data changes. populate() computes that window, wrapping
 * indices when looping, then destroys items that fall outside it or whose data moved, and
 * instantiates the missing ones. setCurrentPosition() repopulates without the data check and
 * dispatches page selection. onChanged() stops scrolling, repopulates with the check and snaps to
 * the current position. Subclasses supply measuring, layout, tap handling and scroll animation.
 */
package ui.recycler

import android.database.DataSetObserver
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import com.calsano.tools.recycler_layout.widget.BaseRecyclerLayout
import androidx.tracing.Trace
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal abstract class RecyclerLayoutObserver(@JvmField val group: BaseRecyclerLayout): DataSetObserver() {
    @JvmField val items = ArrayList<RecyclerItem>()
    /**
     * Window positions in the order they were computed, with no duplicates; subclasses use their
     * indexes to order children.
     */
    @JvmField val visiblePositions = ArrayList<Int>()
    @JvmField var pageCount = 0
    @JvmField var currentPosition = 0
    /**
     * True when the layout is recyclable and has more items than visibleCount + 1.
     */
    @JvmField var needsLoop = false

    fun findItemForView(view: View): RecyclerItem? {
        val adapter = group.adapter
        if (adapter == null) {
            return null
        }
        for (item in items) {
            if (adapter.isViewFromObject(view, item.target)) {
                return item
            }
        }
        return null
    }

    fun findItemByPosition(position: Int): RecyclerItem? {
        for (item in items) {
            if (item.position == position) {
                return item
            }
        }
        return null
    }

    /**
     * With ignore true, existing items are kept even if the adapter reports POSITION_NONE for
     * them.
     */
    fun populate(ignore: Boolean) {
        pageCount = 0
        needsLoop = false
        visiblePositions.clear()
        val adapter = group.adapter
        if (adapter == null) {
            items.clear()
            group.removeAllViews()
            return
        }
        val currentPosition = currentPosition
        val visibleCount = group.visibleCount
        Trace.beginSection("RL notifyChanged")
        try {
            val count = adapter.count
            // Example: with visibleCount 3, looping needs at least 5 items.
            val needsLoop = group.recyclable && count > visibleCount - 1 + 2
            pageCount = count
            this.needsLoop = needsLoop
            val tempCurrent = currentPosition
            val realVisibleCount = visibleCount
            // Example: visibleCount 3, count 10 and offscreenPageLimit 1 give max(3, max(2, 1)) =
            // 3.
            val half = max(realVisibleCount, max(2, min(count, group.offscreenPageLimit)))
            val start: Int
            val end: Int
            if (needsLoop) {
                val half2 = max(1, half / 2)
                // Example with current 0, half 3, visibleCount 3 and count 10: half2 is 1, start
                // is -2 and end is 3, which wrap to positions 8, 9, 0, 1, 2, 3.
                start = tempCurrent - half2 - realVisibleCount / 2
                end = tempCurrent + half2 + realVisibleCount - 1
            } else {
                // Example: current 5 with half 3 gives 4..7. wrapIndex wraps indexes past count,
                // and contains() drops any duplicates this creates.
                start = max(0, tempCurrent - half / 2)
                end = start + half
            }
            val visiblePositions = ArrayList<Int>()

            for (i in start..end) {
                val position = wrapIndex(i, count)
                if (position != -1 && !visiblePositions.contains(position)) {
                    visiblePositions.add(position)
                }
            }

            // count 0 makes every wrapIndex return -1. Existing items are then destroyed.
            if (visiblePositions.isEmpty()) {
                for (old in items) {
                    adapter.destroyItem(group, old.position, old.target)
                }
                items.clear()
                return
            }
            this.visiblePositions.addAll(visiblePositions)

            // Do cleanup of removed views.
            val iter = items.iterator()
            var item: RecyclerItem
            var position: Int
            while (iter.hasNext()) {
                item = iter.next()
                position = item.position
                if (!visiblePositions.contains(position)) {
                    adapter.destroyItem(group, position, item.target)
                    iter.remove()
                }
            }

            // Do look for changes in data.
            for (i in visiblePositions) {
                item = findItemByPosition(i) ?: continue
                if (ignore || adapter.getItemPosition(item.target) != PagerAdapter.POSITION_NONE) {
                    continue // No changes in data location, skip next actions
                }
                // Data offset has been changed, so we just need to remove it to trigger the creation proces.
                adapter.destroyItem(group, item.position, item.target)
                items.remove(item)
            }

            // If an item view is not in this layout,
            // then we should pull one in from the adapter.
            for (i in visiblePositions) {
                if (findItemByPosition(i) != null) {
                    continue // Already created item, skip next
                }
                // The returned object is stored so later destroyItem and isViewFromObject calls
                // receive the same target.
                val view = adapter.instantiateItem(group, i)
                items.add(RecyclerItem(i, view))
            }
        } finally {
            // Runs on every return path, including the early ones, so a layout pass always
            // follows.
            Trace.endSection()
            group.requestLayout()
            findItemByPosition(currentPosition)
        }
    }

    fun setCurrentPosition(value: Int) {
        // The same value returns at once, so there is no repopulate and no page-selected dispatch.
        if (currentPosition == value) {
            return
        }
        currentPosition = value
        val log = "current = $value"
        populate(true)
        group.pageChangeDispatcher.dispatchPageSelected(value)
    }

    abstract fun onSingleTap(downX: Int, downY: Int): Boolean

    open fun scrollTo(offsetX: Int, offsetY: Int) {
        group.scrollTo(offsetX, offsetY)
    }

    abstract fun animateTo(position: Int)

    abstract fun snapTo(position: Int)

    abstract fun measureItems()

    abstract fun layoutChildren()

    /**
     * On a data change, scrolling is halted, items whose adapter position is POSITION_NONE are
     * rebuilt, and the layout snaps to currentPosition.
     */
    override fun onChanged() {
        group.mScroller.abortAnimation()
        group.mScrolling = false
        group.setScrollState(0)
        populate(false)
        snapTo(currentPosition)
    }

    override fun onInvalidated() {
    }

    abstract fun onScrollIdle()

    companion object {
        // Maps any index into 0 until count, and returns -1 when count is 0 or less. Examples with
        // count 10: 13 gives 3, -2 gives 8 and -13 gives 7.
        fun wrapIndex(index: Int, count: Int): Int {
            var index = index
            if (count <= 0) {
                return -1
            }
            if (abs(index) >= count) {
                index %= count
            }
            return if (index < 0) index + count else index
        }
    }
}
