package app.swipe2

/**
 * 描述: 底部侧滑 属性定义
 */
interface FooterSwipe {
    fun setCanSwipeFooter(canSwipe: Boolean)
    fun getCanSwipeFooter(): Boolean
    fun setFooterShowing(shouldShowing: Boolean)
    /** Whether the footer is swiped out and resting open. */
    fun isFooterShowing(): Boolean
    fun setFooterSwipeAlainBound(alainBound: Boolean)
}
