/*
 * Checks IntRange: both ends are included, and contains also accepts a Double lying between the
 * bounds. Reversed bounds such as (5, 2) compare equal to IntRange(1, 0).
 */
package app.range.ints

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class IntRangeTest {

    @Test
    fun rangeRules() {
        val range = IntRange(2, 5)
        assertEquals(listOf(2, 3, 4, 5), range.toList())
        assertTrue(range.contains(5))
        assertFalse(range.contains(6))
        assertTrue(range.contains(2.7))
        assertEquals(IntRange(1, 0), IntRange(5, 2))
        assertTrue(IntRange.EMPTY.toList().isEmpty())
    }
}
