/*
 * Applies a session's resolved configuration and then points its preview stream at the
 * configurator's frame processor. After the configuration is applied, pending session tasks are
 * cancelled and the stream's listener list is emptied. With no processor, the camera's buffered
 * preview callback is removed. Otherwise, the processor becomes the only listener, one NV21-sized
 * buffer is queued, and a PreviewFrameCallback is installed.
 */
package app.camera2

import android.graphics.ImageFormat
import app.camera.Resolution
import app.camera.preview.PreviewFrameCallback
import app.camera5.CameraConfigurator
import app.camera5.CameraSession

suspend fun CameraConfigurator.updateCameraConfiguration(session: CameraSession) {
    val configuration = resolveConfiguration(session)
    val listener = settings.frameProcessor
    session.applyConfiguration(configuration)
    session.taskQueue.cancelAll()

    val previewStream = session.previewStream
    previewStream.apply {
        synchronized(listeners) {
            listeners.clear()
        }

        if (listener == null) {
            camera.setPreviewCallbackWithBuffer(null)
        } else {
            synchronized(listeners) {
                listeners += listener
            }

            camera.apply {
                parameters.apply {
                    if (previewFormat != ImageFormat.NV21) {
                        throw UnsupportedOperationException("Only NV21 preview format is supported")
                    }

                    previewStream.previewSize = Resolution(previewSize.width, previewSize.height)

                    // NV21 uses 12 bits per pixel, so the size is width × height × 12 / 8; for
                    // example, 640×480 gives 460800 bytes.
                    addCallbackBuffer(
                        ByteArray(
                            previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(
                                ImageFormat.NV21
                            ) / Byte.SIZE_BITS
                        )
                    )
                }

                setPreviewCallbackWithBuffer(PreviewFrameCallback(previewStream))
            }
        }
    }
}
