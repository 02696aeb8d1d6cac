/*
 * Callbacks from a swipe refresh layout for swipe start and end, refresh start and refresh
 * completion.
 */
package app.ui

import com.calsano.swipe_layout.widget.SwipeRefreshLayout

interface SwipeRefreshListener {
    fun onSwipeStart(view: SwipeRefreshLayout)

    fun onSwipeEnd(view: SwipeRefreshLayout)

    fun onRefreshing(view: SwipeRefreshLayout)

    fun onRefreshDone(view: SwipeRefreshLayout)
}
