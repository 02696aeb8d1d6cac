package app.ui.base

import app.ui.FullDialog
import app.ui.LoadingDialog

/**
 * animator may be null; edgeTracker may be null too.
 */
interface SwipeHost {
    fun setLocked(locked: Boolean)

    fun isEnabled(): Boolean

    fun isSwiping(): Boolean

    val animator: FullDialog?
    val edgeTracker: LoadingDialog?
}
