/*
 * Samples defaultRandom 200 times to check each method's range. The int methods exclude their
 * upper bound, nextBits(n) stays within n bits, and an empty range passed to nextInt2 throws
 * IllegalArgumentException.
 */
package app.random

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AbstractRandomTest {

    @Test
    fun defaultRandomRanges() {
        val random = AbstractRandom.defaultRandom
        repeat(200) {
            assertTrue(random.nextInt3(10000) in 0 until 10000)
            assertTrue(random.nextInt2(-5, 5) in -5 until 5)
            assertTrue(random.nextBits(3) in 0..7)
        }
        assertEquals(0, random.nextBits(0))
        assertEquals(16, random.nextBytes3().size)
        try {
            random.nextInt2(3, 3)
            throw AssertionError()
        } catch (e: IllegalArgumentException) {
        }
    }
}
