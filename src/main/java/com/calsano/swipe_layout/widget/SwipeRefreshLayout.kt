/*
 * Wraps a SwipeLayout2 it creates itself and forwards configuration, header and footer views,
 * gravity and orientation to it; HierarchyListener moves every other child added here into that
 * inner view. Measurement and layout size this view to the inner view alone. SwipeListener
 * receives the inner view's swipe callbacks and passes those with direction -1 on to the
 * SwipeRefreshListener given to setOnRefreshListener. setRefreshing and setLoading post states to
 * the inner view or hide its views, and isRefreshing, canScrollUp and canScrollDown read back
 * whether its header or footer shows.
 */
package com.calsano.swipe_layout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui.ExtendedDialog
import app.ui.FullDialog
import app.ui.LoadingDialog
import app.ui.OnAdapterChangeListener
import app.ui.PullRefreshCallback
import app.ui.ScrollListener
import app.ui.ScrollStateProvider
import app.ui.SwipeRefreshListener

class SwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs, 0), ScrollStateProvider {

    /**
     * Built from the same attrs, so XML attributes reach it too; it is the only child this layout
     * keeps.
     */
    private val swipeLayout: SwipeLayout2 = SwipeLayout2(context, attrs, 0)
    private val hierarchyListener = HierarchyListener()
    private var refreshListener: SwipeRefreshListener? = null
    /**
     * Delay handed to hideAllViews when setRefreshing(false) or setLoading(false) hides a showing
     * view; finishRefresh passes 0 instead.
     */
    private var hideDelay = 2000L

    // False while LinearLayout's constructor runs, so the attributes it applies stay on this view
    private var delegateToSwipe = true

    /**
     * swipeLayout is added before hierarchyListener is installed, so adding it never reaches
     * onChildViewAdded.
     */
    init {
        val swipeListener = SwipeListener()
        swipeLayout.setOnSwipeChangeListener(swipeListener)
        addView(swipeLayout)
        setOnHierarchyChangeListener(hierarchyListener)
    }

    /**
     * Children added without params, swipeLayout included, get MATCH_PARENT in both directions.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Reports whether the header shows rather than whether content can scroll; canScrollDown does
     * the same for the footer.
     */
    override fun canScrollUp(): Boolean {
        return swipeLayout.isHeaderShowing()
    }

    override fun canScrollDown(): Boolean {
        return swipeLayout.isFooterShowing()
    }

    /** True while the refresh header is showing. */
    val isRefreshing: Boolean
        get() = canScrollUp()

    fun finishRefresh() {
        swipeLayout.hideAllViews(0L)
    }

    fun getAutoLoadFooter(): LoadingDialog? {
        return swipeLayout.getAutoLoadFooter()
    }

    /**
     * Once construction finishes, gravity and orientation are read from and written to
     * swipeLayout, so LinearLayout's own fields keep only what its constructor applied.
     */
    override fun getGravity(): Int {
        return if (delegateToSwipe) swipeLayout.getGravity() else super.getGravity()
    }

    fun getLoadView(): ExtendedDialog? {
        return swipeLayout.getSwipeFooterView()
    }

    override fun getOrientation(): Int {
        return if (delegateToSwipe) swipeLayout.getOrientation() else super.getOrientation()
    }

    fun getRefreshView(): FullDialog? {
        return swipeLayout.getSwipeHeaderView()
    }

    /**
     * Places the inner view at the padding offset with its measured size; the bounds arguments are
     * not used.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val l: Int = paddingLeft
        val t: Int = paddingTop
        val r: Int = swipeLayout.measuredWidth + l
        val b: Int = swipeLayout.measuredHeight + t
        swipeLayout.layout(l, t, r, b)
    }

    /**
     * Specs pass through unchanged, so this view measures exactly as large as swipeLayout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        swipeLayout.measure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(swipeLayout.measuredWidth, swipeLayout.measuredHeight)
    }

    fun setAutoLoadFooter(footer: LoadingDialog?) {
        swipeLayout.setAutoLoadFooter(footer)
    }

    fun setCanLoad(value: Boolean) {
        swipeLayout.setCanSwipeFooter(value)
    }

    fun setCanRefresh(value: Boolean) {
        swipeLayout.setCanSwipeHeader(value)
    }

    fun setCanSwipe(value: Boolean) {
        swipeLayout.setCanSwipe(value)
    }

    // override and invoke super method
    override fun setGravity(gravity: Int) {
        if (delegateToSwipe) {
            swipeLayout.setGravity(gravity)
        } else {
            super.setGravity(gravity)
        }
    }

    @Throws(IllegalArgumentException::class)
    fun setLoadView(view: ExtendedDialog?) {
        // A null view also fails this check and throws IllegalArgumentException. The view is added
        // straight to swipeLayout, so HierarchyListener neither sees it nor aligns its
        // orientation; setRefreshView works the same way.
        require(view is View) { "'view' must be ${View::class.java.canonicalName} or it's subclass." }
        swipeLayout.addView(view)
    }

    fun setLoading(value: Boolean) {
        if (value) {
            // The first argument 1 pairs with the footer check below, as -1 pairs with the header
            // check in setRefreshing.
            swipeLayout.postState(1, 3)
        } else {
            if (canScrollDown()) swipeLayout.hideAllViews(this.hideDelay)
        }
    }

    fun setOnLoadListener(listener: PullRefreshCallback?) {

    }

    /**
     * Only hierarchyListener attaches to this view; any other listener, null included, goes to
     * swipeLayout, so callers watch the inner view's children and the relocation below can't be
     * replaced from outside.
     */
    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener?) {
        if (listener == hierarchyListener) {
            super.setOnHierarchyChangeListener(listener)
        } else {
            swipeLayout.setOnHierarchyChangeListener(listener)
        }
    }

    fun setOnRefreshListener(listener: SwipeRefreshListener?) {
        this.refreshListener = listener
    }

    fun setOnSwipeScrollListener(listener: OnAdapterChangeListener?) {
        swipeLayout.setOnSwipeScrollListener(listener)
    }

    // override and invoke super method
    override fun setOrientation(orientation: Int) {
        if (delegateToSwipe) {
            swipeLayout.setOrientation(orientation)
        } else {
            super.setOrientation(orientation)
        }
    }

    @Throws(IllegalArgumentException::class)
    fun setRefreshView(view: FullDialog?) {
        require(view is View) { "'view' must be ${View::class.java.canonicalName} or it's subclass." }
        swipeLayout.addView(view)
    }

    fun setRefreshing(value: Boolean) {
        if (value) {
            swipeLayout.postState(-1, 3)
        } else {
            if (canScrollUp()) swipeLayout.hideAllViews(this.hideDelay)
        }
    }

    /**
     * Keeps swipeLayout as the sole direct child by relocating each non-null child added here.
     */
    inner class HierarchyListener : OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            if (child == swipeLayout) {
                return
            }
            // Header and footer views take this layout's orientation, which getOrientation reads
            // from swipeLayout; the cast requires them to be LinearLayouts.
            if (child is SwipeRefreshHeaderView || child is SwipeRefreshFooterView) {
                val orientation = orientation
                val embed = child as LinearLayout
                if (embed.orientation != orientation) {
                    embed.orientation = orientation
                }
            }
            if (child == null) return
            removeView(child)
            swipeLayout.addView(child)
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
            // Removing swipeLayout throws IllegalArgumentException from inside the removal
            // callback.
            require(child != swipeLayout) { "This view $child cannot be removed." }
        }
    }

    /**
     * For direction -1 only, onScrollIdle becomes onSwipeStart, onScrollDragging onSwipeEnd,
     * onScrollUp onRefreshing and onScrollDown onRefreshDone; direction 1 and other values are
     * ignored, and nothing is forwarded while no listener is set.
     */
    inner class SwipeListener : ScrollListener {
        override fun onScrollDown(direction: Int) {
            when (direction) {
                -1 -> {
                    refreshListener?.onRefreshDone(this@SwipeRefreshLayout)
                }

                1 -> {
                }

                else -> {
                }
            }
        }

        override fun onScrollDragging(direction: Int) {
            when (direction) {
                -1 -> {
                    refreshListener?.onSwipeEnd(this@SwipeRefreshLayout)
                }

                1 -> {
                }

                else -> {
                }
            }
        }

        override fun onScrollIdle(direction: Int) {
            when (direction) {
                -1 -> {
                    refreshListener?.onSwipeStart(this@SwipeRefreshLayout)
                }

                1 -> {
                }

                else -> {
                }
            }
        }

        override fun onScrollUp(direction: Int) {
            when (direction) {
                -1 -> {
                    refreshListener?.onRefreshing(this@SwipeRefreshLayout)
                }

                1 -> {
                }

                else -> {
                }
            }
        }
    }
}
