package app.swipe2

/**
 * 描述: 头部侧滑 属性设置
 */
interface HeaderSwipe {
    fun setCanSwipeHeader(canSwipe: Boolean)
    fun getCanSwipeHeader(): Boolean
    fun setHeaderShowing(shouldShowing: Boolean)
    /** Whether the header is swiped out and resting open. */
    fun isHeaderShowing(): Boolean
    fun setHeaderSwipeAlainBound(alainBound: Boolean)
}
