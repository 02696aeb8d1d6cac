/*
 * A contract for attaching a SwipeLayout item to a scroll state and its overscroll edge.
 */
package app.swipe2

import com.calsano.tools.swipe_layout.widget.SwipeLayout
import ui.scroll.ScrollState

/**
 * Description: 侧滑item的绑定器
 */
interface SwipeBinder {
    fun bindSwipeItem(swipeLayout: SwipeLayout,
        scrollState: ScrollState,
        overscrollEdge: ScrollState.OverscrollEdge)
}
