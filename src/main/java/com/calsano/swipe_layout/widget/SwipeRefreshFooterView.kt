/*
 * A footer view for a swipe layout that inflates a loading GIF, a prompt and an optional message,
 * and changes its prompt text and GIF animation according to a numeric state. The swipe layout's
 * callbacks call applyState with values 0 to 4 and setFullScreen, which chooses between the
 * loading and the completed animation. The attached ScrollableList drives a PullListener whose
 * onRangeRemoved passes in the pull offset and seeks the GIF to match it. The drawable cache
 * exists only while the view is attached to a window, and updateAnimation and setFullScreen skip
 * the animation switch until both the cache and swipeLayout are set.
 */
package com.calsano.swipe_layout.widget

import android.content.Context
import android.graphics.Point
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.calsano.gif_image.GifImageView
import com.calsano.swipe_layout.R
import com.calsano.tools.swipe_layout.widget.SwipeLayout
import app.ui.ExtendedDialog
import app.swipe.adapter.FooterAnimator
import app.swipe.adapter.SwipeRefreshDrawableCache
import ui.scroll.ScrollState
import app.swipe2.EndSwipeItem
import app.ui.OnAdapterChangeListener
import app.ui.ScrollableList
import kotlin.math.min

/**
 * 底部自消失拉刷新组件
 */
class SwipeRefreshFooterView(context: Context) : LinearLayout(context, null, 0), EndSwipeItem,
    ExtendedDialog {
    private var gifLoadingBar: GifImageView? = null
    private var promptText: TextView? = null
    private var messageText: TextView? = null
    private var attachedParent: ScrollableList? = null
    private var swipeLayout: SwipeLayout? = null
    /**
     * GIF length reported by onGifChangeListener; it stays 0 until the first GIF change, and while
     * it is 0 onRangeRemoved does not seek the GIF.
     */
    private var barDuration = 0
    /**
     * Measured width and height scaled by 1.2, returned as the minimum drag distance.
     */
    private val measuredSize = Point()
    /**
     * Per-state prompt overrides keyed by state; a missing entry falls back to the built-in string
     * for that state.
     */
    private val promptStrings = SparseArray<CharSequence>()
    /**
     * Last positionStart seen by onRangeRemoved; together with state it gates refreshIfIdle.
     */
    private var pullOffset = 0
    /**
     * 0 idle or completed, 1 dragging (onStartOpen), 2 release (onStartDrag), 4 loading
     * (onOpened); the value 3 leaves the prompt unchanged.
     */
    private var state = 0
    /**
     * Last value passed to setFullScreen, so a repeated call with the same value returns at once.
     */
    private var loading = false
    private var gifHelper: SwipeRefreshDrawableCache? = null
    private var barAnimator: FooterAnimator? = null
    private var visible = true

    init {
        initViews(context)
    }

    override fun show() {
        if (visible) return
        visible = true
        visibility = View.VISIBLE
        isEnabled = true
    }

    override fun setMessage(message: CharSequence?) {
        messageText?.text = message
        // A null or empty message hides and disables the message line; for example, "" gives GONE.
        val visibility = if (message?.isNotEmpty() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        messageText?.visibility = visibility
        messageText?.isEnabled = visibility == View.VISIBLE
    }

    fun setMessage(@StringRes message: Int) {
        setMessage(context.getText(message))
    }

    /**
     * Vertical layouts use the scaled height, other layouts the scaled width; a measured height of
     * 50 gives 60.
     */
    override fun getMinDragDistance(layout: SwipeLayout) = when {
        layout.orientation == LinearLayout.VERTICAL -> measuredSize.y
        else -> measuredSize.x
    }

    override fun getMaxDragDistance(layout: SwipeLayout): Int {
        return defaultPosition
    }

    /**
     * The value is stored as the state, so 4 shows the loading prompt, and the drag animation is
     * refreshed if the view is idle.
     */
    override fun setMaxProgress(maxProgress: Int) {
        applyState(this, maxProgress)
        refreshIfIdle()
    }

    @Synchronized
    override fun setFullScreen(fullScreen: Boolean) {
        // loading is updated before the null checks, so a later call with the same value returns
        // early even when the views or the cache were missing.
        if (loading == fullScreen) return
        loading = fullScreen
        val loadingBar = gifLoadingBar ?: return
        loadingBar.stop()
        val layout = swipeLayout ?: return
        val gifHelper = gifHelper ?: return
        // The cache's Boolean result decides whether barAnimator is started.
        if (if (fullScreen) {
                gifHelper.showLoading(layout, loadingBar) // 全屏
            } else {
                gifHelper.showCompleted(layout, loadingBar) // 复位
            }) {
            barAnimator?.startAnimation()
        }
    }

    private val pullListener = PullListener()

    override fun onSourceAttached(parent: ScrollableList) {
        // Re-attaching the same parent is ignored; the listener is moved off the old parent so
        // only one source feeds it.
        if (attachedParent == parent) return
        attachedParent?.removeOnChangeListener(pullListener)
        attachedParent = parent
        swipeLayout = parent as? SwipeLayout
        parent.addOnChangeListener(pullListener)
        updateAnimation()
        gifLoadingBar?.apply {
            val fullScreen = parent.canScrollUp()
            setFullScreen(fullScreen)
        }
    }

    override fun onStartDrag(layout: SwipeLayout) {
        applyState(this, 2)
    }

    override fun onOpened(layout: SwipeLayout) {
        applyState(this, 4)
        setFullScreen(true)
    }

    /**
     * Cancelable is ignored here.
     */
    override fun setCancelable(cancelable: Boolean) {
    }

    override fun onClosed(layout: SwipeLayout) {
        applyState(this, 0)
        setFullScreen(false)
    }

    /**
     * Drag progress reaches this class through PullListener.onRangeRemoved, not through this
     * callback.
     */
    override fun onDrag(layout: SwipeLayout, offset: Int, range: Int) {
    }

    override fun onStartOpen(layout: SwipeLayout) {
        applyState(this, 1)
        setFullScreen(false)
    }

    override fun onHandRelease(layout: SwipeLayout) {
        applyState(this, 0)
        setFullScreen(false)
    }

    private fun refreshIfIdle() {
        if (pullOffset == 0 && state == 0) updateAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new cache is created on every attach and closed on detach.
        gifHelper = SwipeRefreshDrawableCache(context, ScrollState.OverscrollEdge.FOOTER)
        // An animator created by initViews is kept.
        if (barAnimator == null) gifLoadingBar?.let { barAnimator = FooterAnimator(it) }
        updateAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        gifHelper?.let {
            gifHelper = null
            it.close()
        }
        barAnimator?.let {
            barAnimator = null
            // The animator is cancelled under its own lock, and alpha is reset to 1 so the bar is
            // not left partly transparent.
            synchronized(it) {
                val animator = it.animator
                if (animator != null) {
                    it.animator = null
                    animator.removeAllUpdateListeners()
                    animator.cancel()
                    it.target.alpha = 1.0F
                }
            }
        }
    }

    override fun onDismiss() {
        if (!visible) return
        visible = false
        visibility = View.GONE
        isEnabled = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 触发尺寸取测量尺寸(measuredWidth/Height)的1.2倍
        measuredSize.set((measuredWidth * 1.2F).toInt(), (measuredHeight * 1.2F).toInt())
    }

    override fun onSourceDetached(parent: ScrollableList) {
        // swipeLayout is cleared first, so updateAnimation stops acting even when attachedParent
        // was already null.
        swipeLayout = null
        val prevParent = attachedParent ?: return
        attachedParent = null
        prevParent.removeOnChangeListener(pullListener)
    }

    /**
     * Rebuilds all children for the current orientation. During construction the LinearLayout
     * default (horizontal) applies, and the cache and parent are still null, so the animation
     * calls return early.
     */
    private fun initViews(context: Context) {
        removeAllViews()
        val resId = if (orientation == VERTICAL) {
            R.layout.mui_view_swipe_refresh_footer
        } else {
            R.layout.mui_view_swipe_refresh_footer_horizontal
        }
        val loadFooter = LayoutInflater.from(context).inflate(resId, this, false)
        val loadingBar = loadFooter.findViewById<GifImageView>(R.id.view_loading_bar)
        gifLoadingBar = loadingBar
        promptText = loadFooter.findViewById(R.id.view_prompt_text)
        messageText = loadFooter.findViewById(R.id.view_message_text)
        // The previous animator is torn down the same way as on detach before its target view is
        // replaced.
        barAnimator?.let {
            barAnimator = null
            synchronized(it) {
                val animator = it.animator
                if (animator != null) {
                    it.animator = null
                    animator.removeAllUpdateListeners()
                    animator.cancel()
                    it.target.alpha = 1.0F
                }
            }
        }
        barAnimator = FooterAnimator(loadingBar)
        barDuration = 0
        loadingBar.onGifChangeListener = { gv, _, _ -> barDuration = gv.duration }
        updateAnimation()
        addView(loadFooter)
        // 加载动画仍在运行且父布局处于加载状态时保持全屏
        val fullScreen = (loadingBar.runRequested || loadingBar.running) && attachedParent?.canScrollUp() ?: false
        setFullScreen(fullScreen)
    }

    private fun updateAnimation() {
        val loadingBar = gifLoadingBar ?: return
        val layout = swipeLayout ?: return
        val gifHelper = gifHelper ?: return

        // 停止动画,并切换为新的动画
        loadingBar.stop()

        // 修改动画
        if (gifHelper.showDragging(layout, loadingBar)) {
            barAnimator?.startAnimation()
        }
    }

    override fun setOrientation(orientation: Int) {
        val prevOrientation = this.orientation
        super.setOrientation(orientation)
        // Rebuild only on a real change, because initViews discards the existing children.
        if (prevOrientation != orientation)
            initViews(context)
    }

    override fun setPromptText(prompt: CharSequence?) {
        // Fallback order: the explicit text, then the override stored for the current state, then
        // the built-in string for that state.
        promptText?.text = prompt ?: synchronized(promptStrings) {
            promptStrings[state]
        } ?: context.getText(when (state) {
            2 -> R.string.mui_prompt_load_release
            4 -> R.string.mui_prompt_loading
            1 -> R.string.mui_prompt_load_dragging
            else -> R.string.mui_prompt_load_completed
        })
    }

    override fun setPromptText(@StringRes prompt: Int) =
        setPromptText(if (prompt != 0) context.getText(prompt) else null)

    private inner class PullListener : OnAdapterChangeListener {
        override fun onRangeInserted(parent: ScrollableList, positionStart: Int, itemCount: Int) {
        }

        override fun onRangeRemoved(parent: ScrollableList, positionStart: Int, itemCount: Int) {
            // positionStart is read as the pull offset and itemCount as the range. Example:
            // duration 1000, offset 30 and range 120 give position 250; min clamps the position
            // when the offset exceeds the range. The finally block runs refreshIfIdle even if
            // seeking throws.
            try {
                pullOffset = positionStart
                val duration = barDuration
                // 按拉动距离更新GifLoadingBar的播放位置
                if (duration > 0 && itemCount > 0) {
                    val position = duration * positionStart / itemCount
                    gifLoadingBar?.currentPosition = min(duration, position)
                }
            } finally {
                refreshIfIdle()
            }
        }
    }

    companion object {
        @JvmStatic
        fun applyState(view: SwipeRefreshFooterView, value: Int) {
            // The state is compared and set under the view's lock; an unchanged value returns
            // before any UI work. Value 1 also restarts the drag animation.
            synchronized(view) {
                if (view.state == value) return
                view.state = value
            }
            if (value != 3) {
                view.setPromptText(null as CharSequence?)
            }
            if (value == 1) {
                view.updateAnimation()
            }
        }

        /**
         * Returned as the maximum drag distance.
         */
        const val defaultPosition = 0
    }
}
