/*
 * An Int range with step 1 from start to endInclusive; any range whose first exceeds its last is
 * empty.
 */
package app.range.ints

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {

    override val start: Int get() = first
    override val endInclusive: Int get() = last

    fun contains(value: Int): Boolean = first <= value && value <= last

    /**
     * A value that is not a Number throws ClassCastException, and fractions are truncated, so 2.7
     * counts as inside 1..2.
     */
    fun contains(value: Comparable<*>): Boolean = contains((value as Number).toInt())

    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            // All empty ranges are equal, for example 3..1 and 5..2, and hashCode returns -1 for
            // each so that equal ranges hash alike.
            return isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last
        }
        return false
    }

    override fun hashCode(): Int {
        if (isEmpty()) return -1
        return 31 * first + last
    }

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY = IntRange(1, 0)
    }
}
