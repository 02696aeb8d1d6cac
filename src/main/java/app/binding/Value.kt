package app.binding

import java.util.TreeMap

/**
 * The values one named attribute takes at given positions; between positions the value of the
 * nearest earlier position holds.
 */
class Value(val name: String) {
    private val points = TreeMap<Int, Float>()

    fun setPoint(position: Int, value: Float) {
        points[position] = value
    }

    /** Null before the first position. */
    fun valueAt(position: Int): Float? = points.floorEntry(position)?.value
}
