package app.swipe.listener

import android.view.View

interface SwipeScrollable {

    /**
     * These two getters let callers read scroll state, while onScrolled and setScrollPosition push
     * changes in.
     */
    val scrollOffset: Int

    val scrollRange: Int

    /**
     * 相应容器的滚动时调用
     */
    fun onScrolled(view: View, dx: Int, dy: Int)

    /**
     * 手动调节item到指定位置
     * @param position 滚动位置
     * @param offset 偏移量
     */
    fun setScrollPosition(position: Int, offset: Int)

}
