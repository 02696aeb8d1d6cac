/*
 * Drives a ScrollTopController from scroll events. Each scroll stores only the latest offset along
 * the active axis. When the state turns 0, a forward move that ends past the threshold posts
 * message 1 to the controller's handler, and any other state hides the button.
 */
package app.page

import android.os.Handler
import android.view.View
import app.ui.AutoLoadView
import com.calsano.swipe_layout.widget.AutoLoadScrollView

class ScrollListener(private val holder: ScrollTopController) : AutoLoadScrollView.ScrollListener {
    override fun onScrolled(swipeRefreshLayout: AutoLoadView, dx: Int, dy: Int) {
        // 方向为 1 时取纵向偏移，否则取横向偏移
        holder.scrollOffset = when (holder.scrollDirection == 1) {
            true -> dy; else -> dx
        }
    }

    override fun onScrollStateChanged(swipeRefreshLayout: AutoLoadView, newState: Int) {
        // The listener must be attached to an AutoLoadScrollView, or this cast throws.
        val recyclerView: View = swipeRefreshLayout as AutoLoadScrollView
        when (newState == 0) {
            true -> {
                val scrollOffset: Int = holder.scrollOffset
                holder.scrollOffset = 0
                // A zero or backward last move shows nothing; the offset has already been reset
                // either way.
                if (scrollOffset == 0 || scrollOffset < 0) {
                    return
                }
                val handler: Handler = when (holder.scrollDirection == 1) {
                    // With threshold 360, a scrollY of 500 posts message 1 and 300 does not; a
                    // closed controller has no handler and also returns.
                    true -> when (recyclerView.scrollY <= holder.threshold) {
                        true -> return; else -> holder.handler ?: return
                    }
                    else -> when (recyclerView.scrollX <= holder.threshold) {
                        true -> return; else -> holder.handler ?: return
                    }
                }
                handler.sendEmptyMessage(1)
            }
            else -> holder.hideScrollTop()
        }
    }
}
