package container

/**
 * The agency of a scroll page, as its fragment switches paging behaviour on and off.
 */
interface ScrollPageHost {
    /** Lets the footer load the next page by itself, or turns that off. */
    fun setLazyLoad(lazyLoad: Boolean)

    /** Whether pulling the page down refreshes it. */
    fun setAutoRefresh(autoRefresh: Boolean)
}
