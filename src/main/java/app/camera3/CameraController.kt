package app.camera3

import app.camera.CropMode
import app.camera.Resolution

/**
 * Camera control contract: set preview resolution and crop mode, and obtain the preview target,
 * which may throw InterruptedException.
 */
interface CameraController
{
    fun setPreviewResolution(value: Resolution)

    fun setScaleType(value: CropMode)

    @Throws(InterruptedException::class)
    fun getPreview(): PreviewTarget
}
