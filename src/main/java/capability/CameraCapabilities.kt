package capability

import app.camera.FlashMode
import app.camera.FocusMode
import app.camera.FpsRange
import app.camera.Resolution
import app.camera.Zoom
import converter.ColorEffect
import converter.WhiteBalance

/**
 * What one camera supports, read once from its parameters; scene modes keep the camera's names.
 */
data class CameraCapabilities(
    val zoom: Zoom,
    val flashModes: Set<FlashMode>,
    val focusModes: Set<FocusMode>,
    val autoExposureLock: Boolean,
    val exposureCompensation: Int,
    val maxExposureCompensation: Int,
    val previewFpsRanges: List<FpsRange>,
    val captureFpsRange: FpsRange,
    val whiteBalanceModes: Set<WhiteBalance>,
    val colorEffects: Set<ColorEffect>,
    val pictureResolutions: Set<Resolution>,
    val previewResolutions: Set<Resolution>,
    val sceneModes: Set<String>,
)
