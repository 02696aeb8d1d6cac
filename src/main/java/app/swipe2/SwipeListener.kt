/*
 * Listener for outside developers that covers each stage of a swipe, from start through drag and
 * release to opened or closed. It also supplies the maximum and minimum drag distance for each
 * layout.
 */
package app.swipe2

import com.calsano.tools.swipe_layout.widget.SwipeLayout

/**
 * 描述: 对外部开发者使用的 侧滑监听
 */
interface SwipeListener {
    fun onStartOpen(swipeLayout: SwipeLayout)
    fun onOpened(swipeLayout: SwipeLayout)
    fun onStartDrag(swipeLayout: SwipeLayout)
    fun onDrag(swipeLayout: SwipeLayout, moveX: Int, moveY: Int)
    fun onHandRelease(swipeLayout: SwipeLayout)
    fun onClosed(swipeLayout: SwipeLayout)

    fun getMaxDragDistance(swipeLayout: SwipeLayout): Int
    fun getMinDragDistance(swipeLayout: SwipeLayout): Int
}
