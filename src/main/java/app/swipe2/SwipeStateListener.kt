/*
 * Internal hooks for the swipe layer that report the start of opening, dragging and closing, and
 * each scroll to a left and top position.
 */
package app.swipe2

import com.calsano.tools.swipe_layout.widget.SwipeLayout

/**
 * 描述: 侧滑层内部使用，用来做内部处理
 */
interface SwipeStateListener {
    fun onStartOpenState(swipeLayout: SwipeLayout)
    fun onStartDragState(swipeLayout: SwipeLayout)
    fun onScrolled(swipeLayout: SwipeLayout, left: Int, top: Int)
    fun onStartCloseState(swipeLayout: SwipeLayout)
}
