package app.camera.preview

import android.hardware.Camera

class PreviewFrameCallback(
    private val frameSource: CameraFrameSource,
) : Camera.PreviewCallback {

    override fun onPreviewFrame(data: ByteArray, camera: Camera?) {
        // Dispatch happens in the queued task, not inside this callback.
        x7.h_2.b
            .execute(PreviewFrameTask(frameSource, data))
    }

}
