/*
 * Holds the views of a swipe-to-refresh, auto-loading page and the listeners wired to them, and
 * answers the SwipeView and auto-state callbacks from that state. Content goes into the scroll
 * view through setFixedFooter, which swaps one child in place, while addFixedView replaces
 * everything in the container. Until the views are assigned, setFixedFooter returns false and
 * addFixedView throws. State changes are forwarded to the refresh group and the scroll-top
 * controller. reset detaches the listeners and drops every view reference.
 */
package app.page

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ui.AutoLoadView
import app.ui.FullDialog
import app.ui.LoadingDialog
import app.ui.base.SwipeView
import com.calsano.retrofit_common.R
import com.calsano.retrofit_common.widget.RefreshLoadGroup
import com.calsano.swipe_layout.widget.AutoLoadScrollView
import com.calsano.swipe_layout.widget.SwipeRefreshLayout

abstract class RefreshLoadPresenter<T> : SwipeView, AutoLoadView.OnAutoStateListener {

    val defaultLayoutId: Int = R.layout.mui_layout_scroll_view_model

    var refreshGroup: RefreshLoadGroup? = null
    var refreshHelper: ScrollTopController? = null
    var loadMoreListener: ScrollListener? = null

    var scrollView: AutoLoadScrollView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var footerScrollView: AutoLoadScrollView? = null
    var container: FrameLayout? = null

    private var fixedFooter: View? = null //底部固定View
    var autoLoadEnabled = true

    override fun isEnabled(): Boolean {
        return swipeRefreshLayout?.isRefreshing ?: false
    }

    override fun isSwiping(): Boolean {
        val name = footerScrollView ?: return false
        return name.loadState == 1
    }

    /**
     * Inflates with the container as parent only to get its layout params, without attaching.
     * addFixedView then makes the view the container's only child.
     */
    override fun findViewById(layoutId: Int): View {
        val container = container
            ?: throw NullPointerException("Must invoke after the method 'onCreateView'")
        val view = LayoutInflater.from(container.context).inflate(layoutId, container, false)
        return addFixedView(view, view.layoutParams)
    }

    override val animator: FullDialog?
        get() = swipeRefreshLayout?.getRefreshView()

    /** The scroll view that holds the page content, as the parent to inflate it for. */
    val contentLayout: AutoLoadScrollView?
        get() = scrollView

    /** Installs [view] as the page content of the scroll view; false before the view exists. */
    fun containsView(view: View): Boolean = setFixedFooter(view)

    fun reset() {
        synchronized(this) {
            // Runs only while autoLoadEnabled is false; setting it to true under the lock makes a
            // concurrent or repeated call return at this check.
            if (autoLoadEnabled) return

            autoLoadEnabled = true
        }
        refreshGroup = null

        refreshHelper?.close()
        refreshHelper = null

        scrollView = null

        // Each field is read into a local and nulled before its listeners are removed, so the
        // fields are already cleared while the old views are detached.
        val refreshLayout = swipeRefreshLayout
        swipeRefreshLayout = null
        refreshLayout?.setOnSwipeScrollListener(null)
        refreshLayout?.setOnRefreshListener(null)
        refreshLayout?.setAutoLoadFooter(null)

        val footerView = footerScrollView
        footerScrollView = null
        footerView?.setOnAutoLoadListener(null)
        footerView?.setOnAutoLoadFooterChangeListener(null)
        footerView?.orientationListeners?.remove(this)

        val listener = loadMoreListener
        loadMoreListener = null
        // The listener is removed only when a footer view existed; otherwise it is just dropped.
        if (listener != null) footerView?.scrollListeners?.remove(listener)

        fixedFooter = null
    }

    fun scrollToTop(stateAnimated: Boolean) {
        footerScrollView?.setAutoStateAnimated(
            0, stateAnimated
        )
    }

    override fun onStateChanged(state: Int) {
        val container = footerScrollView
        if (container != null) {
            // Gravity follows orientation: a vertical layout centers children horizontally, and
            // any other orientation centers them vertically.
            if (container.getOrientation() == LinearLayout.VERTICAL) {
                container.gravity = Gravity.CENTER_HORIZONTAL
            } else {
                container.gravity = Gravity.CENTER_VERTICAL
            }
        }

        refreshGroup?.onStateChanged(state)
        refreshHelper?.onStateChanged(state)
    }

    override fun setLocked(stateAnimated: Boolean) {
        swipeRefreshLayout?.setRefreshing(false)
    }

    override val edgeTracker: LoadingDialog?
        get() = footerScrollView?.autoLoadView

    fun setRefreshEnabled(canRefresh: Boolean) {
        swipeRefreshLayout?.setCanRefresh(canRefresh)
    }

    /**
     * 设置固定底部View
     *
     * @param footer
     * @return true 添加成功
     */
    fun setFixedFooter(footer: View?): Boolean {
        val view = scrollView ?: return false
        val fl = fixedFooter
        // The new footer takes the old one's slot. An old footer at index 2 is removed and the new
        // one is added at 2; with no old footer, or one that is not among the children, index
        // stays -1 and addView appends.
        val index = if ((fl != null)) view.indexOfChild(fl) else -1
        if (index != -1) view.removeViewAt(index)

        fixedFooter = footer
        if (footer != null) {
            val orientation = footerScrollView?.getOrientation()
            // Vertical scrolling gives a full-width, wrap-height footer; otherwise it is
            // wrap-width and full-height.
            val lp = if (orientation == LinearLayout.VERTICAL) { //添加View
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } else {
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            view.addView(footer, index, (lp))
        }
        return true
    }

    fun <FV : View> addFixedView(
        fixedFooterView: FV, layoutParams: ViewGroup.LayoutParams?
    ): FV {
        val container = container
        if (container == null) throw NullPointerException("Must invoke after the method 'onCreateView'")

        container.removeAllViews()
        if (layoutParams == null) {
            container.addView(fixedFooterView)
        } else {
            container.addView(fixedFooterView, layoutParams)
        }
        return fixedFooterView
    }

}
