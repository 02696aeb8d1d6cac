package color

import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * CIE XYZ (D65, Y in 0..100) to sRGB colour conversion.
 */
object ColorConverter {
    private val XYZ_TO_SRGB = arrayOf(
        doubleArrayOf(3.2413774792388685, -1.5376652402851851, -0.49885366846268053),
        doubleArrayOf(-0.9691452513005321, 1.8758853451067872, 0.04156585616912061),
        doubleArrayOf(0.05562093689691305, -0.20395524564742123, 1.0571799111220335),
    )

    /** Opaque ARGB of the XYZ colour; channels out of gamut are clipped. */
    @JvmStatic
    fun xyzToArgb(x: Float, y: Float, z: Float): Int {
        val m = XYZ_TO_SRGB
        val r = delinearize(m[0][0] * x + m[0][1] * y + m[0][2] * z)
        val g = delinearize(m[1][0] * x + m[1][1] * y + m[1][2] * z)
        val b = delinearize(m[2][0] * x + m[2][1] * y + m[2][2] * z)
        return (0xFF shl 24) or (r shl 16) or (g shl 8) or b
    }

    /** Linear channel 0..100 to a gamma-encoded 0..255 channel. */
    private fun delinearize(linear: Double): Int {
        val normalized = linear / 100.0
        val encoded = if (normalized <= 0.0031308) {
            normalized * 12.92
        } else {
            1.055 * normalized.pow(1.0 / 2.4) - 0.055
        }
        return (encoded * 255.0).roundToInt().coerceIn(0, 255)
    }
}
