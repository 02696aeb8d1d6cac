package app.media

/**
 * Defines a width and height.
 */
public class ImageSize(public val width: Int, public val height: Int) {

    init {
        // Negative sizes throw IllegalArgumentException. Zero is allowed.
        require(width >= 0 && height >= 0) { "'width' and 'height' must be >= 0" }
    }
    /**
     * Gets the size aspect ratio (width/height).
     */
    public val aspectRatio: Float = if (this.width > 0 && height > 0) (this.width * 1f / height) else 0f


    override fun equals(other: Any?): Boolean {
        return if (other is ImageSize) {
            this.width == other.width && this.height == other.height
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return 31 * this.width + this.height
    }

    override fun toString(): String {
        return "$width x $height"
    }

    public companion object {
        /**
         * A static ImageSize with the values 0x0.
         */
        public val ZERO: ImageSize = ImageSize(0, 0)

    }
}
