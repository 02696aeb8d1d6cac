/*
 * Float callback that stores the value as the view's press amount and invalidates the view so it
 * redraws.
 */
package app.ui.compat

import com.calsano.retrofit_common.widget.NavClickView

internal class NavClickScaleAction(
        private val view: NavClickView
) : (Float) -> Unit {
    override fun invoke(v: Float) {
        view.pressAmount = v
        view.invalidate()
    }
}
