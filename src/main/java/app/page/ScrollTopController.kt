/*
 * Shows a scroll-to-top button after a forward scroll and hides it again three seconds later.
 * ScrollListener posts message 1 to the main-thread handler, which inflates the button from the
 * ViewStub on first use, marks it shown and schedules message 2 to hide it. The loading flag,
 * guarded by the controller's lock, records whether the button is shown, so a repeated show or
 * hide is skipped. close releases the stub, button, callback and pending messages, after which
 * show messages do nothing.
 */
package app.page

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewStub
import app.ui.AutoLoadView
import app.ui.click.ActionClickListener
import androidx.appcompat.widget.m_2
import com.calsano.retrofit_common.R
import java.io.Closeable

class ScrollTopController(stub: ViewStub, var onInflated: ((View) -> Unit)?) : AutoLoadView.OnAutoStateListener, Closeable {
    internal var handler: Handler? = UiHandler(Looper.getMainLooper())
    internal var scrollOffset = 0
    private var stub: ViewStub? = stub
    private var loading = false
    internal var scrollDirection = 1

    // 屏幕宽高中较小值的三分之一
    internal val threshold: Int = stub.context.resources.displayMetrics.let {
        // For example, a 1080 x 2340 screen gives 1080 / 3 = 360 px.
        Math.min(it.widthPixels, it.heightPixels) / 3
    }
    private var scrollTopButton: View? = null

    fun hideScrollTop() {
        synchronized(this) {
            when (loading) {
                true -> loading = false; else -> return
            }
        }
        // Runs outside the lock, once per shown period, because loading was set to false above.
        scrollTopButton?.let { m_2.a1(it, false) }
    }

    override fun onStateChanged(state: Int) {
        when (scrollDirection == state) {
            true -> return
            else -> {
                scrollDirection = state
                // Resetting drops an offset that was measured along the old axis.
                scrollOffset = 0
            }
        }
    }

    override fun close() {
        synchronized(this) {
            // Clearing stub under the lock makes close run once; a second call returns here.
            when (stub) {
                null -> return
                else -> stub = null
            }
        }
        scrollTopButton = null
        onInflated = null
        loading = false
        val handler: Handler? = this@ScrollTopController.handler
        this@ScrollTopController.handler = null
        // The handler is taken out of the field first, then its queued show and delayed hide are
        // discarded.
        handler?.removeCallbacksAndMessages(null)
        scrollOffset = 0
    }

    private inner class UiHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what == 1) {
                true -> {}
                else -> {when (msg.what == 2) {
                    true -> hideScrollTop()
                    else -> {}
                }; return}
            }
            val stub: ViewStub = this@ScrollTopController.stub ?: return
            synchronized(this@ScrollTopController) {
                // A show while the button is already shown returns before the hide is rescheduled,
                // so the first 3-second timer still stands.
                when (loading) {
                    true -> return
                    else -> loading = true
                }
            }
            // Drops a pending hide from an earlier show so it cannot cut this one short.
            this@ScrollTopController.handler?.removeMessages(2)
            try {
                // An inflated ViewStub is removed from its parent, so a null parent means the
                // button already exists.
                when (stub.parent) {
                    null -> this@ScrollTopController.scrollTopButton?.let { m_2.a1(it, true) }
                    else -> {
                        // 首次显示时加载按钮布局
                        stub.setLayoutResource(R.layout.mui_button_refresh_load_scroll_top)
                        val inflated: View = stub.inflate()
                        this@ScrollTopController.scrollTopButton = inflated
                        inflated.setOnClickListener(ActionClickListener(5, this@ScrollTopController))
                    }
                }
            } finally {
                // 一段时间后隐藏scroll top按钮。
                this@ScrollTopController.handler?.sendEmptyMessageDelayed(2, 3000L)
            }
        }
    }
}
