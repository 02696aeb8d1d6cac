/*
 * Builds a paged RecyclerView page on top of a GenericPageFragment delegate. onCreateView inflates
 * the delegate's layout and stores the swipe layout, the auto-load list, an optional scroll-top
 * button and the header and footer containers in the delegate. onViewCreated resets the paging
 * state and binds getAdapter's result. loadPage checks whether a load may start; if it may, it
 * records requestPage and enters the refreshing or auto-load state, and if not, it reports a
 * failure through onLoadFailed. onPageResult replaces the items on page 1 or appends later pages,
 * then clears the loading and refresh state. Visibility, swipe end and refresh() ask for page 1,
 * and onLoadFinished asks for requestPage or the next page.
 */
package com.calsano.retrofit_common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.appcompat.widget.m_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.DividerItemDecoration
import app.recycler.ItemList
import app.ui.AutoLoadView
import app.ui.OnAutoLoadListener
import app.ui.SwipeRefreshListener
import app.ui.base.RecyclerViewHost
import app.camera.info.CameraSessionProvider
import app.page.AutoLoadFooterListener
import app.page.AutoLoadScrollListener
import app.page.ScrollTopController
import app.page.ViewPostFunction
import com.calsano.retrofit_common.R
import com.calsano.retrofit_common.widget.RefreshLoadGroup
import com.calsano.swipe_layout.widget.AutoLoadRecyclerView
import com.calsano.swipe_layout.widget.SwipeRefreshLayout
import fragment.GenericPageFragment

/**
 * 带有列表的Fragment
 *
*/
abstract class BaseListFragment<I : Any, A : RecyclerView.Adapter<*>> :
    BaseFragment(0),
    RecyclerViewHost<I, A>,
    SwipeRefreshListener, OnAutoLoadListener, CameraSessionProvider {

    protected lateinit var mListFragmentAgency: GenericPageFragment

    /**
     * This runs from BaseFragment's constructor. mListFragmentAgency is lateinit and has no
     * initializer, so the value set here is not overwritten later and is ready before any subclass
     * code runs.
     */
    final override fun createLifecycleDelegate(): GenericPageFragment {
        return GenericPageFragment().also {
            mListFragmentAgency = it
        }
    }

    /**
     * This returns the same object as lifecycleDelegate, typed as GenericPageFragment.
     */
    final override fun getCameraInfo(): GenericPageFragment = mListFragmentAgency

    /** 当前的页号*/
    private var currentPage = 0
    /** 网络请求对应的页号*/
    private var requestPage = 0
    /** 加载状态*/
    private var loading = false
    /** 预期开始加载的页号*/
    private var targetPage = currentPage
    /** 首次可见时是否需要先刷新*/
    private var pendingRefresh = false
    /**
     * On the first visible call after a view is created with a page loader, page 1 is loaded after
     * pending layout. Without a recyclerView the flag is still cleared and page 1 loads at once.
     */
    final override fun onLazyLoad() {
        if (pendingRefresh) {
            pendingRefresh = false
            val recyclerView = getCameraInfo().delegate.recyclerView
            if (recyclerView != null) {
                // Posting lets the pending layout pass run first, so isLastItemShown counts
                // laid-out children instead of an empty view.
                recyclerView.post(Runnable {
                    loadPage(1)
                })
                return
            }
        }

        loadPage(1)
    }

    /**
     * 结束当前加载并显示重新加载提示
     */
    final override fun onRefresh() {
        // Ends any refresh as a failed result and shows the click-to-reload prompt.
        onPageResult(null, false, false)
    }

    /**
     * Reloads the list from page 1, as when the page becomes visible.
     */
    fun refresh() {
        // This only loads if the fragment is resumed; otherwise the request waits for onResume.
        setEnabled2(true)
    }

    protected fun setupLayoutManager(recyclerView: AutoLoadRecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView(autoLoadRecyclerView: AutoLoadRecyclerView) {
        // The layout manager must be set before setupRecyclerView adds decorations.
        setupLayoutManager(autoLoadRecyclerView)

        setupRecyclerView(autoLoadRecyclerView)
    }

    @Suppress("UNCHECKED_CAST")
    fun getRecyclerAdapter(): A? {
        // The cast is unchecked because of erasure, so a wrongly typed adapter fails only where it
        // is used.
        return getCameraInfo().delegate.presenter as A?
    }

    /** The list's adapter made by [getAdapter]; null before onViewCreated. */
    val listAdapter: A?
        get() = getRecyclerAdapter()

    /** The page agency; the same as [getCameraInfo]. */
    val cameraInfo: GenericPageFragment
        /**
         * The JvmName keeps this getter from clashing with the getCameraInfo() method's JVM
         * signature.
         */
        @JvmName("cameraInfoAgency") get() = mListFragmentAgency


    /**
     * 添加上下间隔
     */
    override fun setupRecyclerView(autoLoadRecyclerView: AutoLoadRecyclerView) {
        val divider = DividerItemDecoration(autoLoadRecyclerView.context,
            R.drawable.mui_divider_list_vertical, R.dimen.mui_margin_middle, false)
        autoLoadRecyclerView.addItemDecoration(divider)
    }

    final override fun onSwipeStart(parent: SwipeRefreshLayout) {
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val cameraInfo = getCameraInfo()
        // With no fragment in the delegate, no view is created.
        val fragment = cameraInfo.fragment ?: return null
        val delegate = cameraInfo.delegate
        val rootView = inflater.inflate(delegate.layoutId, container, false)

        if (fragment !is SwipeRefreshListener) {
            val errorMessage = fragment.toString() + " must implement " + SwipeRefreshListener::class.java.canonicalName
            throw IllegalArgumentException(errorMessage)
        }

        if (fragment !is OnAutoLoadListener) {
            val errorMessage = fragment.toString() + " must implement " + OnAutoLoadListener::class.java.canonicalName
            throw IllegalArgumentException(errorMessage)
        }

        // The delegate is marked live again before the views are wired, since a fragment can
        // create its view more than once.
        delegate.destroyed = false
        delegate.refreshGroup = rootView.findViewById<RefreshLoadGroup>(R.id.view_root)

        // 主题属性开启时才创建回到顶部按钮
        var scrollTopController: ScrollTopController? = null
        val scrollTopStub = rootView.findViewById<ViewStub>(R.id.view_scroll_top)
        if (m_2.R(scrollTopStub.context, R.attr.scrollTopButtonEnable)) {
            scrollTopController = ScrollTopController(scrollTopStub, ViewPostFunction(delegate))
            delegate.autoLoadHelper = scrollTopController
        }

        val swipeLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        delegate.swipeLayout = swipeLayout
        // The fragment passed here is the one checked above to implement both listener interfaces.
        swipeLayout.setOnRefreshListener(fragment)

        val recyclerView = rootView.findViewById<AutoLoadRecyclerView>(R.id.recycler_view)
        delegate.recyclerView = recyclerView
        // onViewCreated later replaces this adapter with getAdapter's result.
        recyclerView.adapter = delegate.presenter
        recyclerView.setOnAutoLoadListener(fragment)
        recyclerView.addOrientationChangeListener(delegate)
        delegate.onStateChanged(swipeLayout.orientation)

        if (scrollTopController != null) {
            val scrollListener = AutoLoadScrollListener(scrollTopController)
            delegate.scrollListener = scrollListener
            // The list is created and stored on the view when it is missing, so the listener is
            // never added to a throwaway list.
            val listeners = recyclerView.scrollListeners ?: ArrayList<AutoLoadRecyclerView.OnScrollChangedListener>().also {
                recyclerView.scrollListeners = it
            }
            listeners.add(scrollListener)
        }

        rootView.findViewById<ViewGroup>(R.id.content_container)
        delegate.headerContainer = rootView.findViewById<FrameLayout>(R.id.fixed_head_container)
        delegate.footerContainer = rootView.findViewById<FrameLayout>(R.id.fixed_foot_container)
        recyclerView.setOnAutoLoadFooterChangeListener(AutoLoadFooterListener(delegate))
        swipeLayout.setAutoLoadFooter(recyclerView.autoLoadView)
        return rootView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated view starts from page 0 with nothing loading.
        currentPage = 0
        targetPage = currentPage
        loading = false

        getCameraInfo().delegate.recyclerView?.apply {
            initRecyclerView(this)


            // 进行RecyclerView相关交互的属性设置
            m_2.Q0(
                this,
                this.context,
                this.layoutOrientation,
                this@BaseListFragment
            )
            pendingRefresh = getCameraInfo().pageLoader != null
        }

        // 让通用页面面板绑定适配器
        val cameraInfo = getCameraInfo()
        val adapter = getAdapter()
        val delegate = cameraInfo.delegate
        delegate.presenter = adapter
        // The adapter is stored in the delegate as well as set on the view, because
        // getRecyclerAdapter reads it from the delegate.
        delegate.recyclerView?.adapter = adapter

        // 允许刷新
        getCameraInfo().isRefreshEnable = true

        // onPageResult sets this back to true when a result carries onlyDialogHint.
        getCameraInfo().isLazyLoad = false

        // canonicalName is null for local or anonymous classes, and then the tag passed is null.
        getCameraInfo().dialog?.setRefreshTimeTag(javaClass.canonicalName?.let { m_2.p1(it) })
    }

    final override fun onRefreshDone(parent: SwipeRefreshLayout) {
        // finishRefresh is called only when a refresh is actually running.
        if (parent.isRefreshing) {
            parent.finishRefresh()
        }
    }

    /**
     * 列表最后一项是否已显示，没有列表时视为已显示
     */
    private fun isLastItemShown(): Boolean {
        val recyclerView = getCameraInfo().delegate.recyclerView ?: return true
        val itemCount = recyclerView.adapter?.itemCount ?: 0
        val childCount = recyclerView.childCount
        // An empty adapter counts as shown only when the view still has children.
        if (itemCount <= 0) {
            return childCount > 0
        }
        val lastChild = recyclerView.getChildAt(childCount - 1)
        val position = if (lastChild != null) recyclerView.getChildAdapterPosition(lastChild) else -1
        // For example, with 20 items the last child must be at position 19; a last child at
        // position 12 gives false, and no child gives -1 and also false.
        return position >= itemCount - 1
    }

    /**
     * 通过接口方式获取服务端数据
     *
     * @param page 页码
     */
    open fun loadPage(page: Int) : Unit = synchronized (this) {
        // A nested call made while this one is still checking returns with no callback at all.
        if (loading) {
            return
        }
        targetPage = page
        loading = true
        try {
            val canLoad = if (getCameraInfo().isRefreshing) {
                false// 处于刷新状态时禁止加载
            } else if (getCameraInfo().isLoadingMore) {
                false// 处于加载状态时禁止加载
            } else if (page > 1 && getCameraInfo().delegate.recyclerView?.hasMore != true) {
                false// 加载下一页时列表没有更多数据
            } else if (page == 1 && (currentPage > 1 || !isLastItemShown())) {
                false// 首页加载需要当前不超过首页并且列表最后一项已显示
            } else getCameraInfo().pageLoader != null  // 没有数据加载器时禁止加载

            if (canLoad) {

                // 记录当前尝试加载的页面
                targetPage = currentPage
                // loading is cleared at once, so it guards only this check. From here on, the
                // request is tracked by the refreshing or auto-load state.
                loading = false

                // 记录请求页面编号
                requestPage = page

                // A page-1 load over existing items uses pull-refresh; a first or later-page load
                // uses the list's auto-load state instead.
                if (page == 1 && (getRecyclerAdapter()?.itemCount ?: 0) > 0) {
                    // 非第一次加载时进入刷新状态
                    getCameraInfo().isRefreshing = true
                } else {
                    // 进入自动加载状态
                    getCameraInfo().delegate.recyclerView?.setAutoState(1)
                }
                return
            }
        } catch (throwable: Throwable) {
            // A thrown check still reports a failure for the page before the exception is
            // rethrown.
            requestPage = 0
            this.onLoadFailed(page)
            throw throwable
        }
        requestPage = 0
        // Every refused load ends here and produces one failure result.
        this.onLoadFailed(page)
    }
    /**
     * onlyDialogHint is true when the list has more pages, so the result sets isLazyLoad instead
     * of showing the reload prompt.
     */
    protected open fun onLoadFailed(page: Int) {

        // 将会产生一次请求出错的回调
        onPageResult(null, false, getCameraInfo().delegate.recyclerView?.hasMore == true)
    }
    @Suppress("UNCHECKED_CAST")
    fun onPageResult(items: List<*>?, success: Boolean, onlyDialogHint: Boolean) {
        // 更新指定页
        val page = targetPage

        // targetPage equals currentPage when the result arrives, so success at page 0 or 1
        // replaces the whole list and sets currentPage to 1.
        if (success) {
            currentPage = page
            if (currentPage <= 1) {
                currentPage = 1
                (getRecyclerAdapter() as? ItemList<Any?>)?.setItems(items?.toMutableList())
                getCameraInfo().dialog?.refresh()
            } else if (items != null && items.isNotEmpty()) {
                (getRecyclerAdapter() as? ItemList<Any?>)?.appendItems(items)
            }
        } else {
            // 请求出错将目标页还原
            targetPage = currentPage
        }
        // On both paths the target goes back to the current page and loading is cleared.
        targetPage = currentPage
        loading = false
        // A failed refresh calls dialog.submit before refreshing is turned off.
        if (getCameraInfo().isRefreshing) {
            if (!success) {
                getCameraInfo().dialog?.submit()
            }
            getCameraInfo().isRefreshing = false
        }
        getCameraInfo().showToast(null)

        // Only one of the two outcomes is signalled: either the lazy-load flag is set, or the
        // footer shows success (0) or the reload message, with the second argument true on
        // failure.
        if (onlyDialogHint) {
            getCameraInfo().isLazyLoad = true
        } else {
            getCameraInfo().delegate.recyclerView?.requestLoadState(if (success) 0 else R.string.mui_message_click_reload,
                !success)
        }
    }

    override fun onSwipeEnd(parent: SwipeRefreshLayout) {
        // The end of a swipe reloads page 1 through the same visibility path.
        setEnabled2(true)
    }

    final override fun onLoadMore(autoLoadView: AutoLoadView?) {
    }

    final override fun onLoadFinished(autoLoadView: AutoLoadView?) {
        val page = requestPage
        requestPage = 0
        // For example, with requestPage 0 and currentPage 3 this loads page 4; a recorded
        // requestPage is used first and then reset.
        loadPage(if (page > 0) page else currentPage + 1)
    }

    override fun onRefreshing(parent: SwipeRefreshLayout) {
        // Reports a failed result, so any running refresh and the footer end with the reload
        // prompt.
        onPageResult(null, false, false)
    }
}
