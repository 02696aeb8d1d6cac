/*
 * A single-method contract through which a caller obtains a MainCallbacks instance.
 */
package app.camera.info

import app.ui.base.MainCallbacks

interface CameraInfoProvider {
    fun getCameraInfo(): MainCallbacks
}
