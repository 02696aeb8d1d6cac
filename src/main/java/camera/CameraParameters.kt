package camera

import android.hardware.Camera
import app.camera.FpsRange
import app.camera.Zoom

/**
 * Read-only view of a camera's [Camera.Parameters]; lists the camera leaves out read as empty.
 */
class CameraParameters(private val parameters: Camera.Parameters) {

    /** Variable zoom with its ratios when the camera zooms, otherwise fixed. */
    val zoom: Zoom
        get() = if (parameters.isZoomSupported) {
            Zoom.VariableZoom(parameters.maxZoom, parameters.zoomRatios)
        } else {
            Zoom.FixedZoom
        }

    /** A camera without a flash reports null, read as "off" only. */
    val flashModes: List<String>
        get() = parameters.supportedFlashModes ?: listOf(Camera.Parameters.FLASH_MODE_OFF)

    /** A camera reporting no focus modes has a fixed focus. */
    val focusModes: List<String>
        get() = parameters.supportedFocusModes ?: listOf(Camera.Parameters.FOCUS_MODE_FIXED)

    /** The current exposure compensation index. */
    val exposureCompensation: Int
        get() = parameters.exposureCompensation

    val maxExposureCompensation: Int
        get() = parameters.maxExposureCompensation

    val autoExposureLock: Boolean
        get() = parameters.isAutoExposureLockSupported

    /** The supported preview fps ranges, in the camera's units (fps x 1000). */
    val previewFpsRange: List<FpsRange>
        get() = parameters.supportedPreviewFpsRange.orEmpty().map {
            FpsRange(it[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], it[Camera.Parameters.PREVIEW_FPS_MAX_INDEX])
        }

    /** The fps range the camera currently captures with. */
    val captureFpsRange: FpsRange
        get() {
            val range = IntArray(2)
            parameters.getPreviewFpsRange(range)
            return FpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX])
        }

    val colorEffects: List<String>
        get() = parameters.supportedColorEffects.orEmpty()

    val sceneModes: List<String>
        get() = parameters.supportedSceneModes.orEmpty()

    val whiteBalanceModes: List<String>
        get() = parameters.supportedWhiteBalance.orEmpty()

    val captureSizes: List<Camera.Size>
        get() = parameters.supportedPictureSizes.orEmpty()

    val previewSizes: List<Camera.Size>
        get() = parameters.supportedPreviewSizes.orEmpty()
}
