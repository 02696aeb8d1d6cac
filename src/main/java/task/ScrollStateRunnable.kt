package task

import com.calsano.swipe_layout.widget.SwipeLayout

/**
 * Posted when a side of a [SwipeLayout] is held open or let go: mode 1 tells the swipe listener
 * that side [flag] (-1 header, 1 footer) started refreshing or loading, mode 0 that it was
 * released.
 */
class ScrollStateRunnable(
    private val layout: SwipeLayout,
    private val flag: Int,
    private val mode: Int
) : Runnable {
    override fun run() {
        val listener = layout.swipeChangeListener ?: return
        if (mode == 1) listener.onScrollUp(flag) else listener.onScrollIdle(flag)
    }
}
