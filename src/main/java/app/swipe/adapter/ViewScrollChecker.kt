package app.swipe.adapter

import android.view.View
import app.ui.ScrollableList

internal class ViewScrollChecker(private val view: View) : ScrollableList.ScrollCallback {
    /**
     * A negative dx checks toward the start and a positive dx toward the end.
     */
    override fun onScrollDownAllowed(dx: Int): Boolean {
        return view.canScrollHorizontally(dx)
    }

    override fun onScrollUpAllowed(dx: Int): Boolean {
        return view.canScrollVertically(dx)
    }
}
