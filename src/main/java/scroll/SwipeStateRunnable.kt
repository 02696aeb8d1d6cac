package scroll

import com.calsano.swipe_layout.widget.AutoLoadScrollView

/**
 * An auto-load state change an [AutoLoadScrollView] queued before its first measure, applied once
 * it knows its scroll range. Mode 0 applies [loadState] with [state]; other modes do nothing.
 */
class SwipeStateRunnable(
    private val view: AutoLoadScrollView,
    private val loadState: Int,
    private val state: Int,
    private val mode: Int
) : Runnable {
    override fun run() {
        if (mode == 0) view.applyAutoState(loadState, state)
    }
}
