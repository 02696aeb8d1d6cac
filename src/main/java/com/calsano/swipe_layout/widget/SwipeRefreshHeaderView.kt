/*
 * Renders a pull-to-refresh header whose gif loading bar, prompt line and "last refresh" message
 * follow a numeric swipe state. Swipe callbacks and setMaxProgress all route state changes through
 * the companion lambda Current, which updates the prompt and bar, and saves the refresh time when
 * refreshing (4) returns to idle (0). The refresh time lives in a SharedPreferences file named by
 * the refresh-time tag. It is read and written on a background executor, and that executor and the
 * preferences exist only between startRefreshTimeLoad and releaseResources. Attaching a
 * ScrollableList installs ScrollListener, which scrubs the gif according to the pull reported
 * through onRangeRemoved.
 */
package com.calsano.swipe_layout.widget

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.calsano.gif_image.GifImageView
import com.calsano.swipe_layout.R
import com.calsano.tools.swipe_layout.widget.SwipeLayout

import app.ui.FullDialog

import app.swipe.adapter.FooterAnimator
import app.swipe.adapter.SwipeRefreshDrawableCache

import ui.scroll.ScrollState

import app.swipe2.HeaderItem
import app.ui.OnAdapterChangeListener
import app.ui.ScrollableList

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SwipeRefreshHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs, 0), HeaderItem, FullDialog {
    companion object {
        const val INITIAL_STATE = 0

        // Moves to the given state and updates the prompt and refresh-time text for it
        private val Current: SwipeRefreshHeaderView.(Int) -> Unit = fa@{ state ->
            val previous = synchronized(this) {
                val previous = this.state
                if (previous == state) return@fa
                this.state = state
                previous
            }
            when (state) {
                // Entering state 1 resets the bar to its dragging look and shows the stored time,
                // loading it in the background first if it has never been read. The prompt text is
                // left as it is.
                1 -> {
                    updateLoadingBar()
                    if (lastRefreshTime == null)
                        executor?.execute { this.loadRefreshTime() }
                    else
                        showLastRefreshTime()
                }
                3 -> Unit
                else -> {
                    // Passing null makes setPromptText choose the cached or default prompt for the
                    // new state.
                    setPromptText(null)
                }
            }
            // Only the step from refreshing (4) back to idle (0) stamps a new refresh time, so
            // cancelled drags do not overwrite it.
            if (state == 0 && previous == 4) {
                executor?.execute { this.saveRefreshTime() }
            }
        }

        /**
         * After releaseResources, dateFormat and prefs are null, so nothing is formatted or
         * stored.
         */
        private val saveRefreshTime: SwipeRefreshHeaderView.() -> Unit = {
            val sdf = dateFormat
            val text = sdf?.format(System.currentTimeMillis())
            if (!text.isNullOrEmpty()) {
                lastRefreshTime = text
                prefs?.edit()?.putString(keyRefreshTime, text)?.apply()
            }
        }

        private val loadRefreshTime: SwipeRefreshHeaderView.() -> Unit = {
            val prefs = prefs
            if (prefs == null) {
                // An empty string, not null, records that loading was attempted, so state 1 will
                // not queue another load, and showLastRefreshTime skips it.
                lastRefreshTime = ""
            } else {
                val value = prefs.getString(keyRefreshTime, null)
                lastRefreshTime = value ?: ""
                // This runs on an executor thread, so the message update is posted to the UI
                // thread.
                post(this::showLastRefreshTime)
            }
        }
    }

    internal var parent: ScrollableList? = null
    internal var swipeLayout: SwipeLayout? = null
    /**
     * Gif length in milliseconds, reported by the loading bar's change listener. At zero,
     * ScrollListener does not seek.
     */
    internal var barDuration = 0
    /**
     * Last positionStart seen by ScrollListener. Zero counts as idle for refreshIfIdle.
     */
    internal var pullOffset = 0
    private var state = INITIAL_STATE
    private var refreshing = false
    private var refreshFailed = false
    private var visible = true
    private val promptCache = SparseArray<CharSequence>()
    /**
     * Measured size scaled by 1.2, used as the minimum drag distance.
     */
    private val expandedSize = Point()
    private val scrollListener = ScrollListener()
    private var messageText: TextView? = null
    internal var promptText: TextView? = null
    private var loadingBar: GifImageView? = null

    private var prefs: SharedPreferences? = null
    /**
     * With tag "news" the key is "swipe_refresh_time@news", stored inside the per-tag preferences
     * file.
     */
    private val keyRefreshTime: String get() = "swipe_refresh_time@$refreshTimeTag"
    private var dateFormat: SimpleDateFormat? = null
    private var lastRefreshTime: String? = null
    private var refreshTimeTag: String? = null

    private var progressDrawer: SwipeRefreshDrawableCache? = null
    private var fadeAnimator: FooterAnimator? = null
    private var executor: ExecutorService? = null

    init {
        inflateView(context)
    }

    override fun show() {
        if (visible) return
        visible = true
        visibility = VISIBLE
        isEnabled = true
    }

    override fun refresh() {
        executor?.execute { saveRefreshTime() }
    }

    /**
     * Vertical layouts use the expanded height and horizontal ones the width. A header measured at
     * 100 px tall needs a 120 px drag.
     */
    override fun getMinDragDistance(layout: SwipeLayout): Int =
        if (layout.orientation == LinearLayout.VERTICAL) expandedSize.y else expandedSize.x

    override fun setMaxProgress(maxValue: Int) {
        // The value is used directly as the new state, then the bar is redrawn if nothing is
        // pulled.
        Current(maxValue)
        refreshIfIdle()
    }

    override fun onSourceAttached(source: ScrollableList) {
        val previous = parent
        if (previous == source)
            return

        parent = source
        // Stays null when the source is not a SwipeLayout, which makes the bar and drawable
        // updates return early.
        swipeLayout = source as? SwipeLayout
        // The listener moves from the old source to the new one, so only one list drives the
        // scrubbing.
        previous?.removeOnChangeListener(scrollListener)
        source.addOnChangeListener(scrollListener)
        updateLoadingBar()
        val loadingBar = this.loadingBar
        if (loadingBar != null)
            setIndeterminate(source.canScrollDown())
        // Reopens preferences, which are dropped by onSourceDetached and inflateView.
        startRefreshTimeLoad()
    }

    override fun submit() {
        if (!refreshing) return
        // The flag is set before the null checks, so even without a layout, the next default
        // prompt is the failure text and setIndeterminate stays blocked.
        refreshFailed = true
        val layout = swipeLayout ?: return
        val loadingBar = this.loadingBar ?: return
        val pd = progressDrawer ?: return
        loadingBar.stop()
        // 100 marks the failed state of the drawable cache
        if (pd.currentState == 100) return
        pd.currentState = 100
        val newDrawable = pd.getDrawable(100)
        // A transparent failed drawable leaves the layout background and bar background unchanged.
        if (newDrawable != SwipeRefreshDrawableCache.TRANSPARENT_DRAWABLE) {
            when (pd.position) {
                ScrollState.OverscrollEdge.HEADER -> layout.setHeaderBackground(newDrawable, true)
                ScrollState.OverscrollEdge.FOOTER -> layout.setFooterBackground(newDrawable, true)
                else -> Unit
            }
            loadingBar.setBackgroundResource(R.drawable.mui_bg_swipe_refresh_failed)
        }
        loadingBar.runMode = 1
        loadingBar.setGifRawResource(R.raw.mui_ic_swipe_refresh_failed)
        loadingBar.start()
    }

    override fun onOpened(layout: SwipeLayout) {
        Current(4)
        setIndeterminate(true)
    }

    override fun getMaxDragDistance(layout: SwipeLayout): Int = 0

    override fun onClosed(layout: SwipeLayout) {
        Current(0)
        setIndeterminate(false)
    }

    override fun onStartOpen(layout: SwipeLayout) {
        Current(2)
    }

    override fun setCancelable(cancelable: Boolean) {
    }

    override fun onStartDrag(layout: SwipeLayout) {
        Current(1)
        setIndeterminate(false)
    }

    override fun onDrag(layout: SwipeLayout, offsetX: Int, offsetY: Int) = Unit

    override fun onHandRelease(layout: SwipeLayout) {
        Current(0)
        setIndeterminate(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val oldDrawable = SwipeRefreshDrawableCache.TRANSPARENT_DRAWABLE
        // A fresh drawable cache for the header edge is created on each attach, because
        // onDetachedFromWindow closes and drops it.
        progressDrawer = SwipeRefreshDrawableCache(context, ScrollState.OverscrollEdge.HEADER)
        if (fadeAnimator == null) loadingBar?.let { fadeAnimator = FooterAnimator(it) }
        updateLoadingBar()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (progressDrawer != null) {
            progressDrawer?.close()
            progressDrawer = null
        }
        val animator = fadeAnimator
        if (animator != null) {
            fadeAnimator = null
            // The cancel runs under the animator's lock, and alpha goes back to 1 so a
            // half-finished fade does not leave the bar faded.
            synchronized(animator) {
                val valueAnimator = animator.animator
                if (valueAnimator != null) {
                    animator.animator = null
                    valueAnimator.removeAllUpdateListeners()
                    valueAnimator.cancel()
                    animator.target.alpha = 1.0f
                }
            }
        }
    }

    override fun onDismiss() {
        if (!visible) return
        visible = false
        visibility = GONE
        isEnabled = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val scale = 1.2f
        // Example: 200×80 measured gives 240×96.
        expandedSize.set((measuredWidth * scale).toInt(), (measuredHeight * scale).toInt())
    }

    @Synchronized
    override fun setIndeterminate(newValue: Boolean) {
        // Loading or completed visuals change only while refreshing (state 4), and a reported
        // failure keeps them frozen until updateLoadingBar clears it.
        if (state != 4) return
        if (refreshFailed) return
        if (this.refreshing == newValue) return
        // The flag is stored before the null checks, so a later call with the same value returns
        // early even if nothing was drawn.
        this.refreshing = newValue
        val loadingBar = this.loadingBar ?: return
        loadingBar.stop()
        val layout = swipeLayout ?: return
        val pd = progressDrawer ?: return
        // The drawable cache draws loading or completed into the layout and bar, and the fade runs
        // only when it returns true.
        if ((if (newValue) pd.showLoading(layout, loadingBar) else pd.showCompleted(layout, loadingBar)))
            fadeAnimator?.startAnimation()
    }

    override fun onSourceDetached(source: ScrollableList) {
        this.swipeLayout = null
        val parent = this.parent ?: return
        this.parent = null
        parent.removeOnChangeListener(scrollListener)
        releaseResources()
    }

    override fun setMessage(text: CharSequence?) {
        messageText?.text = text
        val view = messageText
        // Null and empty text both hide and disable the message line.
        val enabled = text != null && text.length > 0
        view?.visibility = if (enabled) View.VISIBLE else View.GONE
        view?.isEnabled = enabled
    }

    override fun setOrientation(orientation: Int) {
        val previous = this.orientation
        super.setOrientation(orientation)
        if (previous != orientation) {
            // The horizontal and vertical layouts differ, so the content is rebuilt. Rebuilding
            // releases the preferences, so they are reopened afterwards.
            inflateView(context)
            startRefreshTimeLoad()
        }
    }

    override fun setPromptText(text: CharSequence?) {
        // Without explicit text, the prompt comes from, in order: a pending failure shown once,
        // the per-state cache, then the default string for the state.
        promptText?.text = text ?: let tx@{
            val state = this.state
            synchronized(this) {
                if (refreshFailed) {
                    refreshFailed = false
                    return@tx context.getString(R.string.mui_prompt_refresh_failed)
                }
            }
            synchronized(promptCache) {
                promptCache[state]
            } ?: context.getText(when (state) {
                // State 1 means dragging, 2 means ready to release, 4 means refreshing, and every
                // other state shows the completed text.
                1 -> R.string.mui_prompt_refresh_dragging
                2 -> R.string.mui_prompt_refresh_release
                4 -> R.string.mui_prompt_refreshing
                else -> R.string.mui_prompt_refresh_completed
            })
        }
    }

    override fun setPromptText(resId: Int) {
        // A resource id of 0 falls back to the default prompt.
        setPromptText(if (resId != 0) context.getText(resId) else null)
    }

    override fun setRefreshTimeTag(tag: String?) {
        if (this.refreshTimeTag == tag) return
        this.refreshTimeTag = tag

        // A null or empty tag turns off refresh-time storage completely.
        if (tag.isNullOrEmpty())
            releaseResources()
        else
            startRefreshTimeLoad()
    }

    private fun refreshIfIdle() {
        if (pullOffset == 0 && state == 0)
            updateLoadingBar()
    }

    private fun releaseResources() {
        // Preferences double as the "resources open" flag, so a second call does nothing.
        if (prefs == null) return
        prefs = null
        dateFormat = null
        try {
            val executor = executor ?: return
            this.executor = null
            // Shutdown lets queued loads or saves finish but accepts no new ones, and the null
            // field makes later execute calls skip. Exceptions are ignored.
            executor.shutdown()
        } catch (e: Exception) {
        }
    }

    private fun inflateView(context: Context) {
        releaseResources()

        removeAllViews()

        val vertical = orientation == LinearLayout.VERTICAL
        // The root is inflated with attachToRoot false and added only after the bar has been set
        // up.
        val rootView = LayoutInflater.from(context).inflate(if (vertical) R.layout.mui_view_swipe_refresh_header else R.layout.mui_view_swipe_refresh_header_horizontal, this, false)
        // The layout must contain view_loading_bar, otherwise this throws.
        val loadingBar = rootView.findViewById<GifImageView>(R.id.view_loading_bar)!!.also { this.loadingBar = it }
        promptText = rootView.findViewById(R.id.view_prompt_text)
        messageText = rootView.findViewById(R.id.view_message_text)

        // The animator of the previous bar is cancelled and its alpha restored before a new one is
        // bound to the new bar.
        fadeAnimator?.let {
            this.fadeAnimator = null
            synchronized(it) {
                val valueAnimator = it.animator
                if (valueAnimator != null) {
                    it.animator = null
                    valueAnimator.removeAllUpdateListeners()
                    valueAnimator.cancel()
                    it.target.alpha = 1.0f
                }
            }
        }
        fadeAnimator = FooterAnimator(loadingBar)
        barDuration = 0
        loadingBar.onGifChangeListener = { gv, _, _ ->
            barDuration = gv.duration
        }

        updateLoadingBar()
        addView(rootView)
        // The refreshing look comes back only when the bar was running or asked to run and the
        // list can still scroll down.
        setIndeterminate((loadingBar.running || loadingBar.runRequested) && (parent?.canScrollDown() == true))
    }

    private fun startRefreshTimeLoad() {
        // Already open, so the existing executor and preferences are kept.
        if (prefs != null) return
        val tag = refreshTimeTag
        if (tag.isNullOrEmpty()) {
            releaseResources()
            return
        }
        prefs = context.getSharedPreferences("swipe_refresh_time_${tag}.settings", Context.MODE_PRIVATE)
        dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // A shut-down executor is replaced with a new cached pool.
        executor = executor?.takeUnless { it.isShutdown } ?: Executors.newCachedThreadPool()
        if (lastRefreshTime == null)
            executor?.execute { loadRefreshTime() }
        else
            showLastRefreshTime()
    }

    private fun updateLoadingBar() {
        val loadingBar = this.loadingBar ?: return

        val layout = swipeLayout ?: return
        val pd = progressDrawer ?: return
        loadingBar.stop()
        // The drawable cache switches the bar to its dragging look, and the fade runs only when it
        // returns true. Any failure mark is cleared afterwards.
        if (pd.showDragging(layout, loadingBar))
            fadeAnimator?.startAnimation()
        refreshFailed = false
    }

    private fun showLastRefreshTime() {
        val time = lastRefreshTime
        if (time.isNullOrEmpty()) return
        setMessage(context.getString(R.string.mui_message_last_refresh_time, time))
    }

    fun setMessage(resId: Int) = setMessage(context.getText(resId))

    private inner class ScrollListener : OnAdapterChangeListener {
        override fun onRangeInserted(source: ScrollableList, positionStart: Int, itemCount: Int) = Unit

        override fun onRangeRemoved(source: ScrollableList, positionStart: Int, itemCount: Int) {
            // Example: duration 1000 ms, positionStart 30 and itemCount 60 seek to 500 ms.
            // positionStart 90 would give 1500 and is capped at 1000.
            val barDuration = this@SwipeRefreshHeaderView.barDuration
            pullOffset = positionStart
            try {
                when {
                    barDuration <= 0 || itemCount <= 0 -> return
                    else -> loadingBar?.currentPosition = minOf(barDuration, positionStart * barDuration / itemCount)
                }
            } finally {
                // Runs even on the early return, so the bar still resets once the offset reaches
                // zero while idle.
                refreshIfIdle()
            }
        }
    }
}
