package scroll

import com.calsano.swipe_layout.widget.AutoLoadScrollView

/**
 * An auto-load state change an [AutoLoadScrollView] queued before its first measure, applied once
 * it knows its scroll range: kind 0 applies [loadState] with its sub-state [state].
 */
class SwipeStateRunnable(
    private val view: AutoLoadScrollView,
    private val loadState: Int,
    private val state: Int,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 0) view.applyAutoState(loadState, state)
    }
}
