/*
 * Callbacks passed in from outside to track a SwipeLayout as it opens, closes, is dragged by x and
 * y offsets, and is released.
 */
package app.swipe2

import com.calsano.tools.swipe_layout.widget.SwipeLayout

/**
 * 描述: 外部传入的回调监听，用于监听侧滑的状态
 */
interface SwipeCallback {
    fun onOpenedCallback(swipeLayout: SwipeLayout)
    fun onClosedCallback(swipeLayout: SwipeLayout)
    fun onDragCallback(swipeLayout: SwipeLayout, moveX: Int, moveY: Int)
    fun onHandReleaseCallback(swipeLayout: SwipeLayout)
}
