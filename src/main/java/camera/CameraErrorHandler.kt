/*
 * Wraps a ConfigurationException callback so that it always runs on the main thread, either inline
 * or posted through the shared main-thread handler.
 */
package camera

import android.os.Looper
import app.camera5.mainThreadHandler
import config.errors.ConfigurationException

internal class CameraErrorHandler(
    private val callback: (ConfigurationException) -> Unit
) : (ConfigurationException) -> Unit {

    override operator fun invoke(cameraException: ConfigurationException) {
        // Always hand the error to the callback on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback(cameraException)
        } else {
            val function = { callback(cameraException) }
            // When posted, the caller returns without waiting for the callback.
            mainThreadHandler.post(function)
        }
    }
}
