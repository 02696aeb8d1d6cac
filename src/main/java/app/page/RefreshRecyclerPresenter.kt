/*
 * Presenter around a swipe-refresh layout that wraps an auto-load RecyclerView, with single-view
 * header and footer slots. SwipeView and auto-state queries are answered by reading swipeLayout
 * and recyclerView, and state changes fan out to refreshGroup and autoLoadHelper. The view fields
 * start null and must be set before the inflate and add methods run, which throw otherwise.
 * release then unhooks listeners and drops the references at most once.
 */
package app.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.AutoLoadView
import app.ui.FullDialog
import app.ui.LoadingDialog
import app.ui.base.SwipeView
import com.calsano.retrofit_common.R
import com.calsano.retrofit_common.widget.RefreshLoadGroup
import com.calsano.swipe_layout.widget.AutoLoadRecyclerView
import com.calsano.swipe_layout.widget.SwipeRefreshLayout

abstract class RefreshRecyclerPresenter<I, A : RecyclerView.Adapter<*>, T> : SwipeView, AutoLoadView.OnAutoStateListener {
    val layoutId: Int = R.layout.mui_layout_recycler_view_model
    /**
     * Starts true, so release returns at once until this has been set to false.
     */
    var destroyed: Boolean = true
    var headerContainer: FrameLayout?= null
    var footerContainer: FrameLayout?= null
    var recyclerView: AutoLoadRecyclerView?= null
    var presenter: A?= null
    var swipeLayout: SwipeRefreshLayout?= null
    var refreshGroup: RefreshLoadGroup?= null


    var scrollListener: AutoLoadScrollListener?= null
    var autoLoadHelper: ScrollTopController?= null

    override fun isEnabled(): Boolean {
        // Reports true only while the swipe layout is refreshing; a null layout gives false.
        return swipeLayout?.isRefreshing == true
    }

    override fun findViewById(resId: Int): View {
        // The layout is inflated fresh, not looked up. It is installed in the footer slot,
        // replacing whatever was there, and then returned.
        val container = this.footerContainer
            ?:throw NullPointerException("Must invoke after the method 'onCreateView'")
        return LayoutInflater.from(container.context).inflate(resId, container, false)
            .also { addFooterView(it, it.layoutParams) }
    }

    override val animator: FullDialog?
        get() = swipeLayout?.getRefreshView()

    override fun onStateChanged(state: Int) {
        refreshGroup?.onStateChanged(state)
        autoLoadHelper?.onStateChanged(state)
    }

    override fun isSwiping(): Boolean {
        return recyclerView?.autoState == 1
    }

    override fun setLocked(lock: Boolean) {
        swipeLayout?.setRefreshing(lock)
    }

    override val edgeTracker: LoadingDialog?
        get() = recyclerView?.autoLoadView

    fun scrollToTop(activeRefresh: Boolean) {
        recyclerView?.requestLoadState(0, activeRefresh)
    }
    
    fun setRefreshEnabled(enabled: Boolean) {
        swipeLayout?.setCanRefresh(enabled)
    }

    fun inflateHeaderView(resId: Int): View {
        val container = this.headerContainer
            ?:throw NullPointerException("Must invoke after the method 'onCreateView'")
        return LayoutInflater.from(container.context).inflate(resId, container, false)
            .also { addHeaderView(it, it.layoutParams) }
    }

    fun <VT : View> addHeaderView(view: VT, layoutParams: ViewGroup.LayoutParams?): VT {
        val container = this.headerContainer
            ?:throw NullPointerException("Must invoke after the method 'onCreateView'")
        // The slot holds one view: any previous header is removed first. Null layoutParams fall
        // back to the default params of addView(view).
        container.removeAllViews()
        if (layoutParams == null) {
            container.addView(view)
        } else container.addView(view, layoutParams)
        return view
    }

    fun <VT : View> addFooterView(view: VT, layoutParams: ViewGroup.LayoutParams?): VT {
        val container = this.footerContainer
            ?:throw NullPointerException("Must invoke after the method 'onCreateView'")
        // Same one-view rule as the header slot.
        container.removeAllViews()
        if (layoutParams == null) {
            container.addView(view)
        } else container.addView(view, layoutParams)
        return view
    }

    /** Installs [view] as the fixed view below the list, as [addFooterView] does. */
    fun <VT : View> addBottomView(view: VT, layoutParams: ViewGroup.LayoutParams?): VT =
        addFooterView(view, layoutParams)

    fun release() {
        // The check-and-set under the lock lets only the first caller through; later calls return.
        synchronized(this) {
            if (this.destroyed) return
            this.destroyed = true
        }

        this.refreshGroup = null
        this.autoLoadHelper?.also {
            this.autoLoadHelper = null
            it.close()
        }
        this.swipeLayout?.also {
            this.swipeLayout = null
            it.setOnSwipeScrollListener(null)
            it.setOnRefreshListener(null)
            it.setAutoLoadFooter(null)
        }
        // recyclerView is kept in a local so the scroll listener can still be removed from it
        // after the field is nulled.
        val recyclerView = this.recyclerView
        this.recyclerView = null
        recyclerView?.also {
            it.setOnAutoLoadListener(null)
            it.setOnAutoLoadFooterChangeListener(null)
            it.orientationListeners?.remove(this)
        }
        this.scrollListener?.also { scroll ->
            this.scrollListener = null
            recyclerView?.scrollListeners?.remove(scroll)
        }
        this.presenter = null
    }
}
