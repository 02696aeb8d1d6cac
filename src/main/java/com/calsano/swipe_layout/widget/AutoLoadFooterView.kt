/*
 * A LinearLayout footer that shows a progress bar and a message for a list's load-more state,
 * driven by an AutoLoadView host through the LoadingDialog interface. The host calls attachView,
 * which reads hasMore to pick state 0 or -1, and later states arrive through setProgress.
 * applyState records each state, remembers the last non-loading one, toggles the bar and the
 * footer's clickability, and picks a message from a resource id or a per-state default. Changing
 * orientation re-inflates a vertical or horizontal layout and resyncs with the host. show and
 * onDismiss toggle visibility behind the showing flag, while hide only leaves the loading state.
 */
package com.calsano.swipe_layout.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.calsano.swipe_layout.R
import app.ui.AutoLoadView
import app.ui.LoadingDialog

//加载更多view
class AutoLoadFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), LoadingDialog
{
    // Set by attachView and cleared by detachView; inflateLayout reads it to resync the state
    // after re-inflating.
    private var host: AutoLoadView? = null

    protected var loadingBar: ProgressBar? = null
    protected var messageText: TextView? = null

    //当前状态（-1 不可用，0 空闲，1 加载中）
    protected var state = -1
    //上一个非加载状态
    protected var lastState = state
    //消息缓存
    protected val messageCache = SparseArray<CharSequence>()

    //父类构造期间调用setOrientation()时为null
    private val layoutContext: Context = context

    // Lets show and onDismiss skip repeated calls; it starts from the visibility the view has
    // after inflation.
    private var showing = false

    init {
        inflateLayout(context)
        showing = visibility == View.VISIBLE
    }


    // The null check covers the call that setOrientation makes during the superclass constructor.
    // Each call replaces all children and rebinds the bar and text, so any references to the old
    // children go stale.
    fun inflateLayout(context: Context?) {
        if (context == null)
            return

        removeAllViews()
        View.inflate(
            context,
            if (orientation == VERTICAL) R.layout.mui_view_auto_load_footer else R.layout.mui_view_auto_load_footer_horizontal,
            this
        )
        loadingBar = findViewById<ProgressBar>(R.id.view_loading_bar)
        messageText = findViewById<TextView>(R.id.view_message_text)

        val host = this.host
        if (host == null)
            return

        //同步状态
        val state = if (host.hasMore) 0 else -1
        this.state = state

        //应用状态
        applyState(state, 0)
    }

    // Re-inflates only on a real change: for example, VERTICAL to HORIZONTAL swaps in the
    // horizontal footer layout, and setting the same value again does nothing.
    override fun setOrientation(orientation: Int) {
        val oldOrientation = getOrientation()
        super.setOrientation(orientation)

        if (oldOrientation != orientation)
            inflateLayout(layoutContext)
    }

    override fun attachView(view: AutoLoadView) {
        host = view

        //同步状态
        val state = if (view.hasMore) 0 else -1
        this.state = state

        //应用状态
        applyState(state, 0)
    }

    override fun detachView(view: AutoLoadView) {
        host = null
    }

    // A repeated state is ignored even when msgResId differs, so the message is not refreshed in
    // that case.
    override fun setProgress(state: Int, msgResId: Int) {
        synchronized(this) {
            if (this.state != state) {
                applyState(state, msgResId)
                return
            }
        }
    }

    // Example: applyState(1, 0) shows and enables the bar, disables clicks, and shows
    // getStateText(1). A following applyState(0, id) hides the bar, enables clicks, shows the text
    // of id, and sets lastState to 0.
    protected fun applyState(state: Int, msgResId: Int) {
        this.state = state
        if (state != 1)
            lastState = state

        val isLoading = state == 1
        loadingBar?.apply {
            visibility = if (isLoading) View.VISIBLE else View.GONE
            isEnabled = isLoading
        }

        //点击开关
        isEnabled = state == 0

        // A msgResId of 0 means no custom message, so the per-state default is used.
        val msg = if (msgResId == 0) null else context.getText(msgResId)
        messageText?.text = msg ?: getStateText(state)
    }

    override fun show() {
        if (showing)
            return
        showing = true

        visibility = View.VISIBLE
    }

    // While loading, this falls back to lastState through setProgress. Otherwise it only hides the
    // bar and leaves the footer's visibility and message unchanged.
    override fun hide() {
        //进入非加载状态
        if (state == 1) {
            setProgress(lastState, 0)
        } else loadingBar?.apply {
            visibility = View.GONE
            isEnabled = false
        }
    }

    override fun onDismiss() {
        if (!showing)
            return
        showing = false

        visibility = View.GONE
    }

    override fun setMessage(sequence: CharSequence?) {
        messageText?.text = sequence ?: getStateText(state)
    }

    override fun setMessage(resId: Int) {
        setMessage(context.getText(resId))
    }

    // A cached entry for the state wins. Without one, the text is resolved by state: 0 gives
    // click-to-load, 1 gives loading, and any other value gives the no-more text.
    fun getStateText(state: Int): CharSequence {
        synchronized(messageCache) {
            val result = messageCache[state]
            if (result != null)
                return result
        }

        val context = this.context

        return context.getText(
            when (state) {
                0 -> R.string.mui_message_click_load_more
                1 -> R.string.mui_prompt_loading
                else -> R.string.mui_message_load_no_more
            }
        )
    }
}
