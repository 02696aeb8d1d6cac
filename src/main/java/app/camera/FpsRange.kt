/*
 * Immutable min/max frame-rate pair that is also a Kotlin ClosedRange, so `in` checks work on it;
 * start and endInclusive come from an IntRange, and equality and hashing use both bounds.
 */
package app.camera

class FpsRange(val min: Int, val max: Int) : Parameter, ClosedRange<Int> {
    /**
     * If min exceeds max, the range is empty and contains is false for every value.
     */
    private val range = IntRange(min, max)

    override val start: Int get() = range.start
    override val endInclusive: Int get() = range.endInclusive

    override fun toString(): String {
        return "FpsRange(min=$min, max=$max)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FpsRange) return false
        if (min != other.min) return false
        if (max != other.max) return false
        return true
    }

    override fun hashCode(): Int {
        var result = min
        result = 31 * result + max
        return result
    }
}
