/*
 * Checks that NaturalOrderComparator sorts [3, 1, 2] ascending and that its reversed() sorts it
 * descending. It also checks that reversing twice returns the very same object, not a new wrapper.
 */
package sorting

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ComparatorTest {

    @Suppress("UNCHECKED_CAST")
    @Test
    fun naturalAndReverse() {
        val values = mutableListOf(3, 1, 2) as MutableList<Comparable<Any>>
        values.sortWith(NaturalOrderComparator)
        assertEquals(listOf(1, 2, 3), values)
        values.sortWith(NaturalOrderComparator.reversed())
        assertEquals(listOf(3, 2, 1), values)
        assertSame(NaturalOrderComparator, NaturalOrderComparator.reversed().reversed())
    }
}
