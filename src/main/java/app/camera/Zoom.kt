/*
 * Closed set of zoom capabilities: a singleton for no zoom, or a maximum zoom value with an
 * optional list of ratios. Equality is by value, so two VariableZoom instances with the same
 * numbers are equal.
 */
package app.camera

sealed class Zoom {

    /**固定变焦*/
    object FixedZoom : Zoom() {
        override fun toString(): String = "Zoom.FixedZoom"
    }

    /**可变焦范围*/
    class VariableZoom(val maxZoom: Int, val zoomRatios: List<Int>?) : Zoom() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VariableZoom) return false
            if (maxZoom != other.maxZoom) return false
            if (zoomRatios != other.zoomRatios) return false
            return true
        }

        override fun hashCode(): Int {
            var result = maxZoom
            // A null zoomRatios hashes as 0. It equals only another null, and non-null lists
            // compare element by element.
            result = 31 * result + (zoomRatios?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Zoom.VariableZoom(maxZoom=$maxZoom, zoomRatios=$zoomRatios)"
        }
    }
}
