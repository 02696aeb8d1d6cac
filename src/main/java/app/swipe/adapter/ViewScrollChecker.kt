/*
 * Answers ScrollableList scroll checks by asking the wrapped view whether it can scroll in the
 * delta's direction, negative meaning left or up.
 */
package app.swipe.adapter

import android.view.View
import app.ui.ScrollableList

internal class ViewScrollChecker(private val view: View) : ScrollableList.ScrollCallback {
    override fun onScrollHorizontallyAllowed(dx: Int): Boolean {
        return view.canScrollHorizontally(dx)
    }

    override fun onScrollVerticallyAllowed(dy: Int): Boolean {
        return view.canScrollVertically(dy)
    }
}
