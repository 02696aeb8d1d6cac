/*
 * Boolean callback that stores the value as the view's ready flag and refreshes touch bounds only
 * when it is true and an anchor is set.
 */
package app.ui.compat

import com.calsano.retrofit_common.widget.NavClickView

internal class NavClickFlagAction(
        private val view: NavClickView
) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) {
        view.ready = v
        if (v && view.anchor != null) {
            view.updateTouchBounds(false)
        }
    }
}
