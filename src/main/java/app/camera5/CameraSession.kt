package app.camera5

import android.hardware.Camera
import app.camera.preview.CameraFrameSource
import app.camera.session.TaskQueue

/**
 * An open android.hardware.Camera with its preview frame stream and its queue of camera work.
 */
class CameraSession(val camera: Camera) {

    val taskQueue = TaskQueue()

    val previewStream = CameraFrameSource(camera)

    /** Hands resolved parameters to the camera. */
    fun applyConfiguration(parameters: Camera.Parameters) {
        camera.parameters = parameters
    }
}
