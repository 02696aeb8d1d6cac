package task

import com.calsano.swipe_layout.widget.SwipeLayout

/**
 * A swipe a [SwipeLayout] was asked for before its first measure, replayed once the header and
 * footer sizes are known: kind 1 requests side [mode] in [state] again.
 */
class PendingSwipeRunnable(
    private val layout: SwipeLayout,
    private val mode: Int,
    private val state: Int,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 1) layout.requestSwipe(mode, state)
    }
}
