/*
 * A RecyclerView that wraps any adapter it is given in a LoadMoreAdapter whose footer item is one
 * FrameLayout holding a LoadingDialog, and that fires load callbacks when that footer comes into
 * view. State moves among -1, 0 and 1 through requestState and applyState. Entering 1 posts
 * onLoadMore and leaving 1 posts onLoadFinished, and the LoadingDialog hears every change. Load
 * checks run when scrolling goes idle, on footer clicks, and when state 1 is requested; each
 * compares the footer's far edge with the viewport edge stored in onMeasure. Requests made before
 * a measure with a layout manager are queued, and an ancestor ScrollStateProvider found on attach
 * blocks loading while it can scroll.
 */
package com.calsano.swipe_layout.widget

import app.swipe.adapter.LoadMoreAdapter
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.appcompat.widget.m_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.AutoLoadView
import app.ui.LoadingDialog
import app.ui.OnAutoLoadListener
import app.ui.ScrollStateProvider
import java.util.LinkedList

/*
* 自动加载的RecyclerView
* 将Adapter作为内部包装类，对外只展示挂载的Adapter
* */
class AutoLoadRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(
    context,
    attrs,
    defStyleAttr
), AutoLoadView
{
    companion object {
        const val DEFAULT_STATE = 0
    }

    //当前LoadMoreAdapter
    var wrappedAdapter: LoadMoreAdapter<*>? = null

    //滚动监听
    var scrollListeners: ArrayList<OnScrollChangedListener>? = null

    //加载视图
    var autoLoadView: LoadingDialog? = null
        private set
    protected var autoLoadListener: OnAutoLoadListener? = null
    protected var footerChangeListener: AutoLoadView.OnLoadingDialogListener? = null

    //当前状态（-1 不可用，0 空闲，1 加载中）
    var autoState = -1
        private set

    // Hands the same footerContainer to every LoadMoreAdapter that setAdapter creates.
    protected val footerFactory = FooterProvider()
    //加载布局容器
    val footerContainer = FrameLayout(context)

    // Added on attach and removed on detach, so scroll-driven load checks run only while the view
    // is attached.
    private val loadMoreListener = LoadMoreScrollListener()

    //布局方式
    var layoutOrientation = RecyclerView.VERTICAL
        private set

    //可用范围（左或下）
    protected val viewportEdge = Point()
    //兼容SwipeLayout的关键点
    private var swipeParent: ScrollStateProvider? = null

    // Set by onMeasure once a layout manager exists, or on attach if the view already has a size;
    // cleared on detach. requestState defers its work while this is false.
    private var measured = false
    // Deferred requestState calls, drained first-in first-out by onMeasure; clearing on detach
    // drops any that are still waiting.
    protected val pendingActions = LinkedList<Runnable>()

    //布局方式改变监听器
    var orientationListeners: ArrayList<AutoLoadView.OnAutoStateListener>? = null

    // Forwards every scroll event to scrollListeners, with this view as the source.
    init {
        //转发滚动事件
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollListeners?.forEach { it.onScrollStateChanged(this@AutoLoadRecyclerView, newState) }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollListeners?.forEach { it.onScrolled(this@AutoLoadRecyclerView, dx, dy) }
            }
        })
    }

    // Returns the adapter the caller passed to setAdapter, not the wrapper, so itemCount read
    // through it counts only the caller's items.
    override fun getAdapter(): RecyclerView.Adapter<*>? {
        return wrappedAdapter?.originalAdapter
    }

    // The identity check compares the stored wrapper with the argument. Passing the same original
    // adapter again therefore builds a fresh LoadMoreAdapter, and only passing the wrapper itself
    // reinstalls it as is.
    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        val previous = this.wrappedAdapter

        if (previous != null && previous == adapter)
            return super.setAdapter(adapter)

        if (adapter == null) {
            this.wrappedAdapter = null
            return super.setAdapter(null)
        }

        val wrappedAdapter = LoadMoreAdapter(adapter, footerFactory)
        this.wrappedAdapter = wrappedAdapter

        return super.setAdapter(wrappedAdapter)
    }

    // Loading is allowed only while idle (0) and while no ScrollStateProvider ancestor reports
    // that it can scroll up or down. With no such ancestor, only autoState decides.
    override val hasMore: Boolean
        get() = when {
            autoState != 0 ->
                //不在空闲状态
                false
            //被SwipeLayout阻塞
            swipeParent?.canScrollUp() == true ||
            swipeParent?.canScrollDown() == true -> false
            else -> true
        }

    // The swap happens under the lock, then the old dialog is detached, the listener is told, and
    // the container is rebuilt. Any layout params the view has are copied twice: a RecyclerView
    // copy goes to the container and a FrameLayout copy goes to the view. A dialog that is not a
    // View leaves an empty container that wraps its content.
    override fun setAutoLoadView(view: LoadingDialog?) {
        try {
            var hasChange = false
            var oldView: LoadingDialog? = null
            synchronized(this) {
                if (this.autoLoadView != view) {
                    hasChange = true
                    oldView = this.autoLoadView
                    this.autoLoadView = view
                }
            }

            if (hasChange) {
                if (oldView != view) {
                    oldView?.detachView(this)

                    footerChangeListener?.onDialogReady(view)
                }
                footerContainer.removeAllViews()

                if (view is View) {
                    val layoutParams = view.layoutParams
                    layoutParams?.let {
                        footerContainer.layoutParams = RecyclerView.LayoutParams(it)
                        view.layoutParams = FrameLayout.LayoutParams(it)
                    }

                    // A view that already has a parent is not re-added.
                    // A footer without params fills the width and wraps its height.
                    if (view.parent == null)
                        footerContainer.addView(view, layoutParams?.let { FrameLayout.LayoutParams(it) }
                            ?: FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

                    view.setOnClickListener(LoadMoreClickListener())
                } else footerContainer.layoutParams = RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

                // attachView lets the new dialog sync from hasMore; AutoLoadFooterView, for
                // example, sets itself to 0 or -1.
                view?.attachView(this)
            }
        } finally {
            // Runs on every call, even when the dialog is unchanged or an exception is thrown, and
            // is skipped only when no adapter is set.
            wrappedAdapter?.appendFooter()
        }
    }

    // A null manager leaves layoutOrientation unchanged. Listeners hear only real changes, such as
    // VERTICAL to HORIZONTAL, and they hear them before the new manager is installed.
    override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        // Orientation comes from the manager being installed by this call. Other manager types give
        // -1.
        val orientation: Int? = if (layout == null) null else {
            val current = layout
            require(current != null) { "The 'RecyclerView' must set the 'LayoutManager' before." }
            when (current) {
                is LinearLayoutManager -> current.orientation
                is StaggeredGridLayoutManager -> current.orientation
                else -> -1
            }
        }

        if (orientation != null && layoutOrientation != orientation) {
            layoutOrientation = orientation
            orientationListeners?.forEach { it.onStateChanged(orientation) }
        }

        super.setLayoutManager(layout)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Runs only in the layout editor, and only when no loading view has been set.
        if (isInEditMode && autoLoadView == null)
            m_2.Q0(this, context, layoutOrientation, null)
    }

    override fun setOnAutoLoadListener(listener: OnAutoLoadListener?) {
        this.autoLoadListener = listener
    }

    // Null clears all listeners; a non-null listener is appended, so repeated calls add up rather
    // than replace.
    fun setOnOrientationChangeListener(orientationChangeListener: AutoLoadView.OnAutoStateListener?) {
        if (orientationChangeListener != null)
            addOrientationChangeListener(orientationChangeListener)
        else clearOrientationChangeListeners()
    }

    fun addOrientationChangeListener(orientationChangeListener: AutoLoadView.OnAutoStateListener) {
        var previous = this.orientationListeners
        if (previous == null) {
            previous = ArrayList()
            this.orientationListeners = previous
        }

        previous.add(orientationChangeListener)
    }

    fun clearOrientationChangeListeners() {
        this.orientationListeners?.clear()
    }

    fun setOnAutoLoadFooterChangeListener(listener: AutoLoadView.OnLoadingDialogListener?) {
        this.footerChangeListener = listener
    }

    // Passes 0 as the message id, so the dialog shows its default text for the state.
    override fun setAutoState(state: Int) {
        requestState(state, 0)
    }

    // Maps isShow to idle (0) or unavailable (-1); it never requests loading.
    fun requestLoadState(stateStringId: Int, isShow: Boolean) {
        requestState(if (isShow) 0 else -1, stateStringId)
    }

    // Traced for state 1: with zero items, applyState(1, id) runs directly. With five items and
    // the footer in view, tryTriggerLoad enters loading with message 0 and id is dropped. With the
    // footer out of view, applyState(1, id) runs, and the recheck it posts later finds the state
    // unchanged.
    fun requestState(state: Int, stateStringId: Int) {
        if (!measured) {
            //测量完成后再处理
            this.pendingActions.offer(Runnable { requestState(state, stateStringId) })
            return
        }

        when (state) {
            1 -> {
                //等待加载
                val count = adapter?.itemCount ?: 0
                if (count <= 1 || !tryTriggerLoad(count, true))
                    applyState(state, stateStringId)
            }
            0, -1 ->
                //进入非加载状态，更新UI
                applyState(state, stateStringId)
            else ->
                //不应该有其他状态
                throw IllegalArgumentException("Unsupported state '$state'.")
        }
    }

    // Comparing and storing happen under the lock, and an unchanged state returns before any
    // callback or dialog update. For example, 0 to 1 posts onLoadMore, 1 to -1 posts
    // onLoadFinished, and 0 to -1 posts nothing but still updates the dialog.
    protected fun applyState(state: Int, stateStringId: Int) {
        val oldState: Int
        synchronized(this) {
            oldState = autoState
            //状态未改变
            if (oldState == state)
                return

            autoState = state
        }

        when (state) {
            1 -> post { autoLoadListener?.onLoadMore(this) }
            0, -1 -> if (oldState == 1)
                post { autoLoadListener?.onLoadFinished(this) }
        }

        autoLoadView?.setProgress(state, stateStringId)
    }

    // Without a layout manager nothing is recorded and the queue waits. For vertical lists the
    // stored edge is (paddingLeft, measuredHeight - paddingBottom); for horizontal ones it is
    // (measuredWidth - paddingRight, paddingTop).
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)

        val layoutManager = getLayoutManager()

        //没有指定布局管理器
        if (layoutManager == null)
            return

        //标志为已测量
        measured = true

        val orientation = this.layoutOrientation
        var width: Int
        var height: Int

        //垂直
        if (orientation == RecyclerView.VERTICAL) {
            //起始点
            width = paddingLeft
            //结束点
            //需要扣除底部大小
            height = measuredHeight - paddingBottom
        } else {
            width = measuredWidth - paddingRight
            height = paddingTop
        }

        //设置可用范围
        viewportEdge.set(width, height)

        //安全锁
        synchronized(pendingActions) {
            //指定了布局方式，处理之前未完成的事件
            pendingActions.pollFirst()?.let { runnable ->
                var runnable: Runnable? = runnable
                // Each queued request is posted rather than run, so it executes after this measure
                // pass, when measured is already true and it will not queue itself again.
                do {
                    //处理事件
                    post(runnable)

                    //获取下一个待处理事件
                    runnable = pendingActions.pollFirst()
                } while (runnable != null)
            }
        }
    }

    //尝试加载更多数据
    fun tryTriggerLoad(size: Int, postJob: Boolean): Boolean {
        //最后的位置
        val childCount = childCount
        // Only the last attached child is examined; with no children getChildAt(-1) gives null,
        // which is not the footer. Vertical example: footer bottom 980 plus margin 0 against edge
        // 1000 enters loading, while 1010 does not. If the footer is not the last child and
        // postJob is true, one recheck is posted with postJob false, so it cannot repeat.
        val lastChild = getChildAt(childCount - 1)

        //是否已应用底部容器？
        if (lastChild == footerContainer) {
            // Every child laid out by a RecyclerView carries RecyclerView.LayoutParams, so the
            // cast holds.
            val params = lastChild.layoutParams as RecyclerView.LayoutParams

            //垂直
            if (layoutOrientation == RecyclerView.VERTICAL) {
                val top = lastChild.bottom + params.bottomMargin

                //在可视区域内，加载更多
                if (top <= viewportEdge.y) {
                    //进入加载状态
                    applyState(1, 0)
                    return true
                }
            } else {
                val left = lastChild.right + params.rightMargin

                if (left <= viewportEdge.x) {
                    applyState(1, 0)
                    return true
                }
            }
        } else if (postJob)
        //布局完成后再检查一次
            post { tryTriggerLoad(size, false) }

        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view that is re-attached with a size already measured can accept requests at once. The
        // parent walk keeps only the nearest ScrollStateProvider ancestor.
        measured = measuredWidth > 0 && measuredHeight > 0

        addOnScrollListener(loadMoreListener)

        //保存父布局
        var parent: ViewParent? = getParent()
        while (parent != null) {
            if (parent is ScrollStateProvider) {
                swipeParent = parent
                break
            }

            parent = parent.parent
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        measured = false

        removeOnScrollListener(loadMoreListener)
        pendingActions.clear()
        swipeParent = null
    }

    //底部容器提供者
    inner class FooterProvider : LoadMoreAdapter.FooterCallback {

        /**
         * Always returns the single shared container, whichever RecyclerView asks.
         */
        override fun createFooterView(parent: RecyclerView): FrameLayout {
            return footerContainer
        }

        override fun bindFooter(view: View) {
        }
    }

    inner class LoadMoreClickListener : View.OnClickListener {

        /**
         * Goes straight to loading whenever hasMore is true, without checking whether the footer
         * is in view.
         */
        override fun onClick(v: View?) {
            if (hasMore)
                applyState(1, 0)
        }

    }

    //底部加载更多监听
    inner class LoadMoreScrollListener : RecyclerView.OnScrollListener() {

        /**
         * Runs only when scrolling settles and loading is allowed, and only with more than one
         * wrapped item; the count is read again for the call.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            //idle state
            if (newState != RecyclerView.SCROLL_STATE_IDLE || !hasMore)
                return

            val count = wrappedAdapter?.itemCount?:0

            //列表为空时不加载
            if (count > 1)
                tryTriggerLoad(wrappedAdapter?.itemCount?:0, false)
        }
    }

    //滚动变化监听
    interface OnScrollChangedListener : AutoLoadView.OnItemChangeListener<AutoLoadRecyclerView>
}
