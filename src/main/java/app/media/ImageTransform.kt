/*
 * Holds a mutable scale and translation for an image, starting at unit scale and zero offset, with
 * equality and hashing over all four values.
 */
package app.media

/**
 * The scale and translation state of an image.
 */
class ImageTransform {
    var scaleX = 1.0f
    var scaleY = 1.0f
    var translateX = 0.0f
    var translateY = 0.0f

    override fun toString(): String {
        return "ImageTransform(scaleX=$scaleX, scaleY=$scaleY, translateX=$translateX, translateY=$translateY)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageTransform) return false

        if (scaleX != other.scaleX) return false
        if (scaleY != other.scaleY) return false
        if (translateX != other.translateX) return false
        return translateY == other.translateY
    }

    override fun hashCode(): Int {
        // Combines the four fields in the same order that equals checks them, multiplying by 31 at
        // each step.
        var result = scaleX.hashCode()
        result = 31 * result + scaleY.hashCode()
        result = 31 * result + translateX.hashCode()
        result = 31 * result + translateY.hashCode()
        return result
    }
}
