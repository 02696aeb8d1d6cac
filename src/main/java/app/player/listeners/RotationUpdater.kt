package app.player.listeners

import android.view.View

/**
 * Applies the insets computed for a rotation as the view's padding.
 */
class RotationUpdater(
    private val view: View,
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : Runnable {
    override fun run() {
        view.setPadding(left, top, right, bottom)
    }
}
