/*
 * Hands each preview frame to FrameExecutor as a PreviewFrameTask, so listener work is not done
 * inside the camera callback itself.
 */
package app.camera.preview

import android.hardware.Camera

class PreviewFrameCallback(
    private val frameSource: CameraFrameSource,
) : Camera.PreviewCallback {

    override fun onPreviewFrame(data: ByteArray, camera: Camera?) {
        FrameExecutor.executor
            .execute(PreviewFrameTask(frameSource, data))
    }

}
