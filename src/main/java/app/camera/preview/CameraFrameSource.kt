package app.camera.preview

import android.hardware.Camera
import java.util.LinkedHashSet

class CameraFrameSource(
    private val camera: Camera,
) {

    private var pixelFormat: z7.a_2 = z7.a_2.b_2.a_3.b

    /**
     * 接收预览帧的监听器
     * */
    val listeners = LinkedHashSet<(g8.a_2) -> Unit>()

    var previewSize: b8.f_2? = null

    /**
     * Throws IllegalStateException if previewSize was never set, so set it before frames arrive.
     */
    private fun dispatchFrame(data: ByteArray) = checkNotNull(previewSize) {
        "previewSize is null. Frame was not added?"
    }.let { previewSize ->
        val frame = g8.a_2(
            previewSize,
            data,
            pixelFormat.a,
        )
        listeners.forEach { listener ->
            listener(frame)
        }
        // Runs only after every listener returns; if one throws, the buffer is not handed back.
        camera.addCallbackBuffer(frame.b)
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
