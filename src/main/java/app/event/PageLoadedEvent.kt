package app.event

/**
 * 列表下拉刷新结束，tag 为发出刷新的页面。
 */
data class PageLoadedEvent(val tag: String)
