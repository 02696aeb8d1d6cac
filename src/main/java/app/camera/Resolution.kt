/*
 * Immutable width/height pair with a derived aspect ratio; equality and hashing use both
 * dimensions.
 */
package app.camera

class Resolution(val width: Int, val height: Int) : Parameter {
    /**
     * Example: 1920x1080 gives about 1.778. A zero width or height gives NaN, which compares
     * unequal to everything, itself included.
     */
    val aspectRatio get() = if (width != 0 && height != 0) width.toFloat() / height else Float.NaN

    override fun toString(): String {
        return "Resolution(width=$width, height=$height)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Resolution) return false
        if (width != other.width) return false
        if (height != other.height) return false
        return true
    }

    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        return result
    }
}
