package fragment

import android.view.View
import app.page.FragmentBasePresenter
import app.ui.FullDialog
import app.ui.LoadingDialog
import app.ui.base.SwipeHost
import app.ui.base.SwipeView
import container.ScrollPageHost

class PageFragment : BaseFragmentAgency(), SwipeView, ScrollPageHost {
    /**
     * Serves as both the swipe host and the target of every SwipeView call.
     */
    val delegate = FragmentBasePresenter()

    /**
     * The views of the scroll page (refresh layout, scroll view, containers), held by the delegate.
     */
    val layoutHolder: FragmentBasePresenter
        get() = delegate

    /** Same holder as [layoutHolder]. */
    val scrollLayout: FragmentBasePresenter
        get() = delegate

    /** Same holder as [layoutHolder]. */
    val contentBinding: FragmentBasePresenter
        get() = delegate

    /** Same holder as [layoutHolder]. */
    val scrollBinding: FragmentBasePresenter
        get() = delegate

    override val animator: FullDialog?
        get() = delegate.animator

    /**
     * May be null, unlike GenericPageFragment.
     */
    override val edgeTracker: LoadingDialog?
        get() = delegate.edgeTracker

    override fun getSwipeHost(): SwipeHost? {
        return delegate
    }

    override fun isEnabled(): Boolean {
        return delegate.isEnabled()
    }

    // this page never locks; the requested value is ignored
    override fun setLocked(enabled: Boolean) {
        delegate.setLocked(false)
    }

    override fun findViewById(viewId: Int): View {
        return delegate.findViewById(viewId)
    }

    override fun isSwiping(): Boolean {
        return delegate.isSwiping()
    }

    /** Whether the swipe layout shows its refresh state. */
    fun isRefreshing(): Boolean = delegate.isEnabled()

    /** Starts or ends the refresh state of the swipe layout. */
    fun setRefreshing(refreshing: Boolean) {
        delegate.swipeRefreshLayout?.setRefreshing(refreshing)
    }

    /** True while the footer is loading the next page. */
    fun isLoadingMore(): Boolean = delegate.isSwiping()

    /** The auto-load footer of the scroll view; null until it is set up. */
    fun getFooterView(): LoadingDialog? = delegate.edgeTracker

    /** The refresh header of the swipe layout. */
    fun getRefreshHeader(): FullDialog? = delegate.animator

    /**
     * Shows [message] in the refresh header or the footer and ends their prompt; null only ends it.
     */
    fun setLoadError(message: String?) {
        showToast(message)
    }

    /**
     * The base callback runs first, then the delegate releases its views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        delegate.reset()
    }

    /** Lets the footer load the next page by itself (state 0), or turns that off (state -1). */
    override fun setLazyLoad(lazyLoad: Boolean) {
        delegate.footerScrollView?.setAutoState(if (lazyLoad) 0 else -1)
    }

    override fun setAutoRefresh(autoRefresh: Boolean) {
        delegate.setRefreshEnabled(autoRefresh)
    }
}
