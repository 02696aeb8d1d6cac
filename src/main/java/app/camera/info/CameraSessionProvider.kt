/*
 * A single-method contract through which a caller obtains a SwipeView instance.
 */
package app.camera.info

import app.ui.base.SwipeView

interface CameraSessionProvider {
    fun getCameraInfo(): SwipeView
}
