package task

import com.calsano.swipe_layout.widget.SwipeLayout

/**
 * Posted when a [SwipeLayout]'s swipe changes state: kind 1 tells the layout's scroll listeners
 * that side [flag] (-1 header, 1 footer, 0 none) reached [state].
 */
class SwipeStateRunnable(
    private val layout: SwipeLayout,
    private val flag: Int,
    private val state: Int,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 1) layout.scrollDispatcher.onRangeInserted(layout, flag, state)
    }
}
