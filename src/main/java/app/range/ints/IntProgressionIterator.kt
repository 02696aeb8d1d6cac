/*
 * Yields first, first+step and so on up to last, stopping only when it reaches last exactly.
 */
package app.range.ints

import java.util.NoSuchElementException

internal class IntProgressionIterator(
    first: Int,
    private val last: Int,
    private val step: Int,
) : IntIterator() {

    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next: Int = if (hasNext) first else last

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // last must be reachable from first in whole steps; for example, 1 to 3 with step 1
        // returns 1, 2, 3 and then throws.
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }

}
