/*
 * A LinearLayout that meets the end-swipe-item and dialog interfaces with empty callbacks and zero
 * drag limits. Its only behaviour is that show and onDismiss switch visibility and enablement
 * together.
 */
package com.calsano.swipe_layout.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.calsano.tools.swipe_layout.widget.SwipeLayout
import app.ui.ExtendedDialog
import app.swipe2.EndSwipeItem
import app.ui.ScrollableList

open class SwipeFooterLayout(context: Context) : LinearLayout(context, null, 0), EndSwipeItem,
    ExtendedDialog
{
    // Starts true whatever visibility the view really has, so a show call before any onDismiss
    // does nothing.
    private var showing: Boolean = true

    // An unchanged value returns early. Otherwise true gives VISIBLE and enabled, and false gives
    // GONE and disabled.
    private fun setShowing(showing: Boolean) {
        if (this.showing == showing)
            return
        this.showing = showing

        visibility = if (showing) View.VISIBLE else View.GONE
        isEnabled = showing
    }

    final override fun onHandRelease(swipeLayout: SwipeLayout) {}

    final override fun onOpened(swipeLayout: SwipeLayout) {}

    final override fun onSourceAttached(swipeLayout: ScrollableList) {}

    final override fun onSourceDetached(swipeLayout: ScrollableList) {}

    fun onScrollingChanged(isScrolling: Boolean) {}

    final override fun onStartDrag(swipeLayout: SwipeLayout) {}

    // Both drag limits are fixed at 0 for any swipe layout that asks.
    final override fun getMaxDragDistance(swipeLayout: SwipeLayout) = 0

    final override fun getMinDragDistance(swipeLayout: SwipeLayout) = 0

    final override fun onDrag(swipeLayout: SwipeLayout, pixels: Int, startPixels: Int) {}

    final override fun setFullScreen(full: Boolean) {}

    final override fun setCancelable(cancel: Boolean) {}

    final override fun setMaxProgress(value: Int) {}

    // Final, so subclasses cannot change how showing is restored; onDismiss is final in the same
    // way.
    final override fun show() {
        setShowing(true)
    }

    fun onStateChanged(state: Int) {}

    override fun setMessage(message: CharSequence?) {}

    override fun setPromptText(sequence: CharSequence?) {}

    final override fun onClosed(swipeLayout: SwipeLayout) {}

    final override fun onStartOpen(swipeLayout: SwipeLayout) {}

    final override fun onDismiss() {
        setShowing(false)
    }

    // Open and empty; message text has no effect on this view.
    open fun setMessage(resId: Int) {

    }

    override fun setPromptText(resId: Int) {

    }
}
