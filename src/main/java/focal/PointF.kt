package focal

/**
 * 二维点坐标。
 *
 * @param x 横坐标。
 * @param y 纵坐标。
 */
data class PointF(
    val x: Float,
    val y: Float
)
