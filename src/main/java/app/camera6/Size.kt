/*
 * Holds image dimensions with a quality value, which defaults to 100, and orders sizes from
 * largest to smallest. Equality and hashing ignore quality. Any invalid size, meaning a side of
 * zero or less, has aspect ratio 0, so all invalid sizes count as equal and share one hash.
 */
package app.camera6

class Size(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val quality: Int = 100
) : Comparable<Size> {
    companion object {
        /** Empty size. */
        @JvmField
        val EMPTY = Size(0, 0)

        private val INTRINSIC_SIZE_MAXIMUM = Size(1_080, 1_080)
        private val INTRINSIC_SIZE_HEADSHOT = Size(295, 413)
        private val INTRINSIC_SIZE_FULLBODY = Size(413, 625)
        private val INTRINSIC_SIZE_SELFIE = Size(567, 390)
    }

    /** Aspect ratio, if [isValid] returns `true`. */
    @JvmField
    val aspectRatio: Float = if (isValid) width * 1f / height else 0f

    /** Checks whether this size is valid. Both [width] and [height] must be positive values. */
    val isValid: Boolean get() = width > 0 && height > 0

    /**
     * Compares width first and height only on a tie, then negates the result so larger sizes sort
     * first. For example, 1080x720 against 720x1280 gives 1080 - 720 = 360, negated to -360.
     */
    override operator fun compareTo(other: Size): Int {
        val result = if (width == other.width) {
            height - other.height
        } else {
            width - other.width
        }
        return -result
    }

    /**
     * Size(0, 5) equals Size(3, 0) because both have aspect ratio 0.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Size) {
            (width == other.width && height == other.height) || (aspectRatio == 0f && other.aspectRatio == 0f)
        } else super.equals(other)
    }

    /**
     * Returns 0 for every invalid size, keeping the hash consistent with equals.
     */
    override fun hashCode(): Int {
        return if (aspectRatio == 0f) 0 else width * 31 + height
    }

    override fun toString(): String {
        return "$width x $height"
    }
}
