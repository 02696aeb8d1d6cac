package focal

import app.camera.Resolution

/**
 * 对焦请求。
 *
 * @param point 触摸点，可为空。
 * @param previewResolution 当前预览分辨率，可为空。
 */
data class FocalRequest(
    val point: PointF?,
    val previewResolution: Resolution?
)
