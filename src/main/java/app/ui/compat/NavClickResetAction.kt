/*
 * No-argument callback that marks the view attached, then refreshes its touch bounds when an
 * anchor is set.
 */
package app.ui.compat

import com.calsano.retrofit_common.widget.NavClickView

internal class NavClickResetAction(
        private val view: NavClickView
) : () -> Unit {
    override fun invoke() {
        view.attached = true
        if (view.anchor != null) {
            view.updateTouchBounds(false)
        }
    }
}
