package app.camera.preview

import app.camera.Resolution

/**
 * One preview frame: its size, the NV21 bytes and the clockwise rotation, in degrees, that makes
 * it upright.
 */
class Frame(
    val size: Resolution,
    val image: ByteArray,
    val rotation: Float
) {
    override fun toString(): String = "Frame(size=$size, image=${image.size} bytes, rotation=$rotation)"
}
