package fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.page.ListPresenter
import app.ui.AutoLoadView
import app.ui.FullDialog
import app.ui.LoadingDialog
import app.ui.base.SwipeHost
import app.ui.base.SwipeView

/**
 * Fragment agency that delegates list page behaviour to [ListPresenter].
 */
class GenericPageFragment :
    BaseFragmentAgency(),
    SwipeView, AutoLoadView.OnAutoStateListener {
    /**
     * All SwipeView and auto-load behaviour is forwarded here, and the same object serves as the
     * swipe host.
     */
    val delegate = ListPresenter<Any, RecyclerView.Adapter<*>>()

    override val animator: FullDialog?
        get() = delegate.animator

    /**
     * May be null until the list's footer is attached.
     */
    override val edgeTracker: LoadingDialog?
        get() = delegate.edgeTracker

    /** Holds the fixed area below the list. */
    val bottomLayout: ListPresenter<Any, RecyclerView.Adapter<*>>
        get() = delegate

    /** The refresh header of the list. */
    val dialog: FullDialog?
        get() = delegate.animator

    /** The auto-load footer that loads further pages; null until the list is set up. */
    val pageLoader: LoadingDialog?
        get() = delegate.edgeTracker

    /** Whether the swipe layout shows its refresh state; setting it starts or ends that state. */
    var isRefreshing: Boolean
        get() = delegate.isEnabled()
        set(value) {
            delegate.swipeLayout?.setRefreshing(value)
        }

    /** True while the footer is loading the next page. */
    val isLoadingMore: Boolean
        get() = delegate.isSwiping()

    /** Whether the footer may load the next page by itself: state 0 (idle) against -1 (off). */
    var isLazyLoad: Boolean
        get() = delegate.recyclerView?.autoState == 0
        @JvmName("applyLazyLoad") set(value) {
            delegate.recyclerView?.setAutoState(if (value) 0 else -1)
        }

    /** Whether pulling the list down refreshes it. */
    var isRefreshEnable: Boolean = true
        set(value) {
            field = value
            delegate.setRefreshEnabled(value)
        }

    override fun getSwipeHost(): SwipeHost? {
        return delegate
    }

    override fun isEnabled(): Boolean {
        return delegate.isEnabled()
    }

    override fun setLocked(enabled: Boolean) {
        delegate.setLocked(enabled)
    }

    override fun findViewById(viewId: Int): View {
        return delegate.findViewById(viewId)
    }

    override fun isSwiping(): Boolean {
        return delegate.isSwiping()
    }

    /**
     * The base callback runs first, then the delegate tears down its views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        delegate.release()
    }

    fun setLazyLoad(lazyLoad: Boolean) {
        isLazyLoad = lazyLoad
    }

    fun setAutoRefresh(autoRefresh: Boolean) {
        isRefreshEnable = autoRefresh
    }

    /**
     * Inflates [layoutId] as the fixed header above the list; null before the list view exists.
     */
    fun getItemView(layoutId: Int): View? {
        if (delegate.headerContainer == null) return null
        return delegate.inflateHeaderView(layoutId)
    }

    /**
     * Forwards AutoLoadView state changes so the delegate can drive paging.
     */
    override fun onStateChanged(currentState: Int) {
        delegate.onStateChanged(currentState)
    }
}
