/*
 * A LinearLayout content area that, on each touch-down, wraps the child under the finger in a
 * ViewScrollChecker and lets that checker answer scroll queries until the gesture ends. Both the
 * view's own canScroll methods and the SwipeCallback installed on an attached ScrollableList
 * consult it. Without a checker, the view methods fall back to their defaults and the callback
 * answers true. onSourceAttached and onSourceDetached install and remove the callback.
 */
package com.calsano.swipe_layout.widget

import app.swipe.adapter.ViewScrollChecker
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import app.ui.ScrollableList
import app.ui.SwipeContentView
import app.log.CloseableUtils

open class SwipeContentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), SwipeContentView {

    private var swipeHelper: ViewScrollChecker? = null

    /**
     * Between a down event and the following up or cancel, the touched child's checker answers.
     * Otherwise, including when the down landed on no child, the LinearLayout default applies.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return swipeHelper?.onScrollHorizontallyAllowed(direction)?:super.canScrollHorizontally(direction)
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return swipeHelper?.onScrollVerticallyAllowed(direction)?:super.canScrollVertically(direction)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val eventAction = ev?.action

        when (eventAction) {
            // Picked on down, so every query during the gesture refers to the child under the
            // first touch. A miss leaves no checker.
            MotionEvent.ACTION_DOWN -> {
                //保存当前被点击的view
                val touchedView = findTouchedChild(ev)
                this.swipeHelper = touchedView?.let { ViewScrollChecker(it) }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP ->
                this.swipeHelper = null
        }

        return super.dispatchTouchEvent(ev)
    }

    final override fun onSourceAttached(swipeLayout: ScrollableList) {
        swipeLayout.setCallback(SwipeCallback())
    }

    final override fun onSourceDetached(swipeLayout: ScrollableList) {
        swipeLayout.setCallback(null)
    }

    /**
     * Open so subclasses can change which child counts as touched; by default the lookup is
     * delegated to CloseableUtils.findChildUnder.
     */
    open fun findTouchedChild(ev: MotionEvent?): View? {
        return CloseableUtils.findChildUnder(this, ev)
    }

    //滑动控制器
    inner class SwipeCallback : ScrollableList.ScrollCallback {
        /**
         * Comparing with false counts a missing checker as allowed: null gives true, and only an
         * explicit false blocks the swipe.
         */
        override fun onScrollVerticallyAllowed(pixels: Int): Boolean = swipeHelper?.onScrollVerticallyAllowed(pixels) != false

        override fun onScrollHorizontallyAllowed(pixels: Int): Boolean = swipeHelper?.onScrollHorizontallyAllowed(pixels) != false
    }
}
