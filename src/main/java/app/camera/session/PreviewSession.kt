package app.camera.session

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.util.Log
import app.camera.CropMode
import app.camera.Resolution
import app.camera.characteristics.LensPosition
import app.camera.preview.CameraFrameSource
import app.camera.preview.PreviewFrameCallback
import app.camera.processor.ProcessorChain
import app.camera3.PreviewTarget
import app.camera4.CameraConfiguration
import photo.PhotoSized
import java.io.Closeable

/**
 * One preview of an android.hardware.Camera shown in [cameraView]. Every method that touches the
 * camera runs on [taskQueue]'s thread, through the session tasks.
 */
class PreviewSession(
    val context: Context,
    val cameraView: PhotoSized,
    var processorChain: ProcessorChain,
    var scaleType: CropMode,
    var configuration: CameraConfiguration
) : Closeable {

    val taskQueue = TaskQueue()
    val lifecycleGuard = LifecycleGuard()

    private var camera: Camera? = null
    private var frameSource: CameraFrameSource? = null

    /** Opens the lens the processor chain prefers and starts its preview; does nothing if open. */
    fun open() {
        if (camera != null) return
        val lenses = LinkedHashMap<LensPosition, Int>()
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            val lens = when (info.facing) {
                Camera.CameraInfo.CAMERA_FACING_BACK -> LensPosition.Back
                Camera.CameraInfo.CAMERA_FACING_FRONT -> LensPosition.Front
                else -> LensPosition.External
            }
            lenses.putIfAbsent(lens, id)
        }
        val lens = processorChain.select(lenses.keys) ?: throw IllegalStateException("No camera available")
        val opened = Camera.open(lenses.getValue(lens))
        camera = opened

        val parameters = opened.parameters
        val supported = parameters.supportedPreviewSizes.orEmpty().map { Resolution(it.width, it.height) }
        // A selector that finds nothing keeps the camera's own preview size.
        val chosen = runCatching { configuration.previewResolution(supported) }.getOrNull()
        if (chosen != null) {
            parameters.setPreviewSize(chosen.width, chosen.height)
            opened.parameters = parameters
        }
        val size = opened.parameters.previewSize
        cameraView.setPreviewResolution(Resolution(size.width, size.height))
        cameraView.setScaleType(scaleType)

        val target = cameraView.getPreview()
        if (target is PreviewTarget.Texture) opened.setPreviewTexture(target.surfaceTexture)
        attachFrameProcessor()
        opened.startPreview()
    }

    /** Registers the configuration's frame processor, or removes the frame callback without one. */
    fun attachFrameProcessor() {
        val opened = camera ?: return
        val processor = configuration.frameProcessor
        if (processor == null) {
            opened.setPreviewCallbackWithBuffer(null)
            frameSource = null
            return
        }
        val size = opened.parameters.previewSize
        val source = CameraFrameSource(opened)
        source.previewSize = Resolution(size.width, size.height)
        synchronized(source.listeners) { source.listeners += processor }
        frameSource = source
        // NV21 uses 12 bits per pixel.
        opened.addCallbackBuffer(ByteArray(size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8))
        opened.setPreviewCallbackWithBuffer(PreviewFrameCallback(source))
    }

    /** Stops the preview and releases the camera. */
    fun stopPreview() {
        val opened = camera ?: return
        camera = null
        frameSource = null
        try {
            opened.setPreviewCallbackWithBuffer(null)
            opened.stopPreview()
        } finally {
            opened.release()
        }
    }

    /** Runs [block] on the queue thread, logging a camera failure instead of losing it. */
    internal fun runGuarded(name: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            Log.e("PreviewSession", "$name: ${e.message}", e)
        }
    }

    override fun close() {
        if (lifecycleGuard.closed) return
        lifecycleGuard.close()
        taskQueue.cancelAll()
        taskQueue.submit(TaskQueue.Task(Runnable { runGuarded("close") { stopPreview() } }, false))
        taskQueue.shutdown()
    }
}
