/*
 * Wraps each raw preview buffer in a Frame that carries the preview size and the orientation in
 * degrees. It passes the Frame to every registered listener in insertion order and then returns
 * the buffer to the camera.
 */
package app.camera.preview

import android.hardware.Camera
import app.camera.Resolution
import app.camera.orientation.Orientation
import java.util.LinkedHashSet

class CameraFrameSource(
    private val camera: Camera,
) {

    private var frameOrientation: Orientation = Orientation.Vertical.Portrait

    /**
     * 接收预览帧的监听器
     * */
    val listeners = LinkedHashSet<(Frame) -> Unit>()

    var previewSize: Resolution? = null

    /**
     * previewSize must be set before the first frame arrives; otherwise checkNotNull throws
     * IllegalStateException.
     */
    private fun dispatchFrame(data: ByteArray) = checkNotNull(previewSize) {
        "previewSize is null. Frame was not added?"
    }.let { previewSize ->
        val frame = Frame(
            previewSize,
            data,
            frameOrientation.degrees.toFloat(),
        )
        listeners.forEach { listener ->
            listener(frame)
        }
        // This runs only after every listener has returned, so the camera's buffer queue is
        // refilled only once dispatch is done.
        camera.addCallbackBuffer(frame.image)
    }

    companion object {

        /**
         * 接收并分发预览帧
         * */
        fun dispatchFrame(
            frameSource: CameraFrameSource,
            data: ByteArray,
        ) = frameSource.dispatchFrame(data)

    }

}
