/*
 * Drives page-by-page loading for a fragment whose layout holds a swipe-to-refresh header around
 * an auto-loading scroll view. A PageFragment agency, created in createLifecycleDelegate, owns the
 * views and swipe state. onCreateView fills the agency's layout holder, and every other method
 * reaches the views through getDelegate, so the agency must exist before any of them run. Page
 * numbers move through loadPage, which takes a lock and a loading flag, and finishLoad, which
 * commits or rolls back the requested page and clears the flag. onLazyLoad starts at page 1, and
 * onLoadFinished asks for either a deferred page or the one after currentPage.
 */
package com.calsano.retrofit_common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout

import androidx.appcompat.widget.m_2

import app.camera.info.CameraSessionProvider
import com.calsano.retrofit_common.R
import com.calsano.retrofit_common.widget.RefreshLoadGroup
import com.calsano.swipe_layout.widget.AutoLoadScrollView
import com.calsano.swipe_layout.widget.SwipeRefreshLayout
import fragment.FragmentAgency
import fragment.PageFragment
import app.page.RefreshFooterBinder
import app.page.ScrollListener
import app.page.ScrollTopController
import app.page.ViewPostAction
import app.ui.AutoLoadView
import app.ui.OnAutoLoadListener
import app.ui.SwipeRefreshListener
import app.ui.base.Refreshable

abstract class BaseScrollFragment : BaseFragment(0), Refreshable, SwipeRefreshListener,
    OnAutoLoadListener, CameraSessionProvider {

    /**
     * Last page committed by finishLoad with refresh true; reset to 0 in onViewCreated and raised
     * to at least 1 once a first page is committed.
     */
    protected var currentPage = 0

    /**
     * Page of the request in flight; finishLoad always sets it back to currentPage, so it differs
     * from currentPage only while loading is true.
     */
    private var requestPage = currentPage
    /**
     * Page kept by loadPage's final branch for the next onLoadFinished to request; 0 means ask for
     * currentPage + 1.
     */
    private var nextPage = 0

    /**
     * Set by loadPage and cleared by finishLoad or by loadPage's deferring branch; while it is
     * true, further loadPage calls return at once.
     */
    private var loading = false

    /**
     * Set only in createLifecycleDelegate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mScrollFragmentAgency: PageFragment

    final override fun setRefreshing(refreshing: Boolean) {
        // Ends the load with no further pages: true commits requestPage as currentPage, while
        // false rolls requestPage back.
        finishLoad(refreshing, false)
    }

    final override fun createLifecycleDelegate(): FragmentAgency {
        mScrollFragmentAgency = PageFragment()
        return mScrollFragmentAgency
    }

    final override fun onLazyLoad() {
        // Lazy loading always starts from the first page.
        loadPage(1)
    }

    fun getDelegate(): PageFragment {
        return mScrollFragmentAgency
    }

    /** The page agency: prompts, swipe state and the scroll layout. */
    override fun getCameraInfo(): PageFragment = mScrollFragmentAgency

    /** The page agency; the same as [getCameraInfo]. */
    val cameraInfo: PageFragment
        /**
         * JvmName keeps this getter from clashing on the JVM with the getCameraInfo function
         * above, which has the same signature.
         */
        @JvmName("cameraInfoAgency") get() = mScrollFragmentAgency

    /** The page agency; the same as [getCameraInfo]. */
    val contentHolder: PageFragment
        get() = mScrollFragmentAgency

    /** The page agency that holds the scroll layout; the same as [getCameraInfo]. */
    fun getBaseBinding(): PageFragment = mScrollFragmentAgency

    /** The page agency that holds the scroll layout; the same as [getCameraInfo]. */
    val baseBinding: PageFragment
        /**
         * JvmName keeps this getter from clashing on the JVM with the getBaseBinding function
         * above.
         */
        @JvmName("baseBindingAgency") get() = mScrollFragmentAgency

    /**
     * 请求页
     */
    open fun loadPage(page: Int) {
        // The lock and the loading flag together let only one request hold requestPage at a time;
        // a second call made while one is pending is dropped, not queued.
        synchronized(this) {
            if (loading) {
                return
            }
            requestPage = page
            loading = true
            try {
                // Each branch here with an empty body falls through to the onLoadError call after
                // the try, which ends the request through finishLoad(false, ...), resetting
                // requestPage to currentPage and clearing loading.
                if (getDelegate().isRefreshing()) { // 是否正在刷新
                } else if (getDelegate().isLoadingMore()) { // 是否在加载下一页
                } else if (
                //page>1 代表正在加载下一页
                    page > 1 && (getDelegate().layoutHolder.scrollView?.hasMore != true)
                ) {
                } else if (page == 1) { // 加载第一页
                } else if (page == 1 // 加载第一页
                    && (currentPage > 1// 大于第一页
                            || getDelegate().getFooterView() == null)// 是否初始化
                ) {
                } else if (getDelegate().getFooterView() == null) {    // 是否初始化
                } else {
                    // un lock the page
                    requestPage = currentPage
                    // Only this branch leaves a page pending: it unlocks, stores the page in
                    // nextPage for onLoadFinished and returns before onLoadError. For example,
                    // loadPage(4) with the footer set up, hasMore true and no refresh or load-more
                    // running ends with nextPage 4 and loading false.
                    loading = false
                    nextPage = page
                    getDelegate().layoutHolder.scrollView?.setAutoState(1)
                    return
                }
            } catch (e: Throwable) {
                // On an exception the deferred page is dropped and the error path runs before the
                // exception is rethrown; the lock is released as the exception leaves the
                // synchronized block.
                nextPage = 0
                onLoadError(page)
                throw e
            }
            // Clearing nextPage makes the next onLoadFinished fall back to currentPage + 1.
            nextPage = 0
            onLoadError(page)
        }
    }

    open fun initScrollView(scroll: AutoLoadScrollView?) {
        // A null scroll view is ignored.
        scroll ?: return
        val layoutOrientation = scroll.getLayoutOrientation()
        m_2.Q0(scroll, scroll.context, layoutOrientation, this)
    }

    /**
     * 请求错误回调
     */
    open fun onLoadError(page: Int) {
        // Ends the request without committing the page. Whether the footer keeps offering more
        // depends on the scroll view's current hasMore, and a missing scroll view counts as no
        // more.
        finishLoad(false, getDelegate().layoutHolder.scrollView?.hasMore == true)
    }

    /**
     * 结束加载
     */
    fun finishLoad(refresh: Boolean, hasMore: Boolean) {
        // Reads the pending page before both branches overwrite the field. With refresh true and
        // requestPage 3, currentPage becomes 3; with requestPage 0 or 1, currentPage becomes 1 and
        // the header's refresh runs.
        val requestPage = this.requestPage
        if (refresh) {
            currentPage = requestPage
            if (requestPage <= 1) {
                currentPage = 1
                getDelegate().getRefreshHeader()?.refresh()
            }
        } else {
            this.requestPage = currentPage
        }
        // Whatever the branch, requestPage ends equal to currentPage and loading is cleared, so
        // the next loadPage call is accepted.
        this.requestPage = this.currentPage
        loading = false
        // Only an active refresh is stopped; when refresh is false, the header's submit runs
        // first.
        if (getDelegate().isRefreshing()) {
            if (!refresh) {
                getDelegate().getRefreshHeader()?.submit()
            }
            getDelegate().setRefreshing(false)
        }

        getDelegate().setLoadError(null)
        // With no more pages, the footer state is set to 0 after a refresh, or otherwise to the
        // click-to-reload message with animation; with more pages, lazy loading is switched back
        // on.
        if (!hasMore) {
            getDelegate().layoutHolder.scrollView?.setAutoStateAnimated(
                if (refresh) 0 else R.string.mui_message_click_reload, !refresh
            )
        } else {
            getDelegate().setLazyLoad(true)
        }
    }

    fun isViewInScroll(view: View): Boolean {
        return getDelegate().layoutHolder.containsView(view)
    }

    final override fun onSwipeStart(parent: SwipeRefreshLayout) {
    }

    final override fun onSwipeEnd(header: SwipeRefreshLayout) {
        setEnabled2(true)
    }

    override fun onRefreshing(header: SwipeRefreshLayout) {
        // A pull to refresh closes any pending request as failed with no more pages instead of
        // starting a load here.
        finishLoad(false, false)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without an agency fragment nothing is inflated and null is returned, leaving the
        // fragment with no view.
        val agency = getDelegate()
        val fragment = agency.fragment
        var scrollTopController: ScrollTopController? = null
        var layout: View? = null
        if (fragment != null) {
            val holder = agency.layoutHolder
            val root = inflater.inflate(holder.defaultLayoutId, container, false)
            layout = root
            // The agency's fragment receives the refresh and auto-load callbacks, so require
            // throws IllegalArgumentException when it lacks either listener.
            require(fragment is SwipeRefreshListener) {
                "$fragment must implement ${SwipeRefreshListener::class.java.canonicalName}"
            }
            require(fragment is OnAutoLoadListener) {
                "$fragment must implement ${OnAutoLoadListener::class.java.canonicalName}"
            }
            holder.autoLoadEnabled = false
            holder.refreshGroup = root.findViewById<RefreshLoadGroup>(R.id.view_root)
            val stub = root.findViewById<ViewStub>(R.id.view_scroll_top)
            // The scroll-top controller and its scroll listener are created only when this check
            // on the scrollTopButtonEnable attribute passes; otherwise holder.refreshHelper stays
            // unset.
            if (m_2.R(stub.context, R.attr.scrollTopButtonEnable)) {
                scrollTopController = ScrollTopController(stub, ViewPostAction(holder))
                holder.refreshHelper = scrollTopController
            }
            val refreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            holder.swipeRefreshLayout = refreshLayout
            refreshLayout.setOnRefreshListener(fragment)
            val scrollView = root.findViewById<AutoLoadScrollView>(R.id.scroll_view)
            holder.footerScrollView = scrollView
            scrollView.setOnAutoLoadListener(fragment)
            scrollView.addOrientationListener(holder)
            holder.onStateChanged(refreshLayout.orientation)
            if (scrollTopController != null) {
                val listener = ScrollListener(scrollTopController)
                holder.loadMoreListener = listener
                // The listener list may be null until first use, so it is created here before the
                // listener is added.
                if (scrollView.scrollListeners == null) {
                    scrollView.scrollListeners = ArrayList()
                }
                scrollView.scrollListeners?.add(listener)
            }
            root.findViewById<FrameLayout>(R.id.fixed_head_container)
            holder.container = root.findViewById<FrameLayout>(R.id.fixed_foot_container)
            holder.scrollView = scrollView
            scrollView.setOnAutoLoadFooterChangeListener(RefreshFooterBinder(holder))
            // The refresh layout gets the scroll view's own autoLoadView as its footer, after the
            // footer change listener is attached.
            refreshLayout.setAutoLoadFooter(scrollView.autoLoadView)
        }

        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view starts again from page 0 with no request pending, since these fields
        // outlive the view.
        currentPage = 0
        requestPage = 0

        loading = false

        getDelegate().layoutHolder.scrollView?.apply { initScrollView(this) }

        getDelegate().setAutoRefresh(true)
        getDelegate().setLazyLoad(false)
        // The refresh time tag is keyed by the class's canonical name; for anonymous or local
        // subclasses that name is null, and the tag is set to null.
        getDelegate().getRefreshHeader()?.setRefreshTimeTag(javaClass.canonicalName?.let { m_2.p1(it) })
    }

    final override fun onRefreshDone(header: SwipeRefreshLayout) {
        // finishRefresh is called only while the header still reports refreshing.
        if (header.isRefreshing) {
            header.finishRefresh()
        }
    }

    final override fun onLoadFinished(view: AutoLoadView?) {
        // Consumes the deferred page once. With nextPage 0 and currentPage 2 this requests page 3;
        // with nextPage 5 it requests page 5.
        val page = nextPage
        nextPage = 0
        loadPage(if (page <= 0) (currentPage + 1) else page)
    }

    final override fun onLoadMore(view: AutoLoadView?) {
    }
}
