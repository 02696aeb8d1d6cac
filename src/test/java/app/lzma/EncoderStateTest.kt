package app.lzma

import com.google.zxing.common.BitArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class EncoderStateTest {

    /** Walks the token chain from the oldest token and writes each one. */
    private fun bits(state: EncoderState, data: ByteArray): BitArray {
        val tokens = generateSequence(state.previous) { it.previous }.toList().reversed()
        return BitArray().also { out -> tokens.forEach { it.encode(out, data) } }
    }

    @Test
    fun literalRunsAndLatches() {
        val data = byteArrayOf(0x41, 0x42)
        // two literals: one 18-bit header plus 8 bits for the second byte
        val two = EncoderState.START.withLiteral(0).withLiteral(1)
        assertEquals(26, two.cost)
        assertEquals(2, two.literalCount)
        val flushed = two.flushLiteral(2)
        assertEquals(0, flushed.literalCount)
        assertEquals("<0::1>", flushed.previous.toString())
        // escape 31, length 2, then the two bytes
        val out = bits(flushed, data)
        assertEquals(5 + 5 + 16, out.size)
        assertSame(flushed, flushed.flushLiteral(5))

        // digit mode latches to upper (4 bits, code 14) before a literal
        val digit = EncoderState.START.withRepMatch(2, 3)
        assertEquals(5 + 4, digit.cost)
        assertEquals("DIGIT bits=9 bytes=0", digit.toString())
        val literal = digit.withLiteral(0)
        assertEquals(0, literal.stateIndex)
        assertEquals(9 + 4 + 18, literal.cost)
        assertEquals("<1110>", literal.previous.toString())

        // a shift keeps the mode: 5-bit shift code plus 5-bit value
        val shifted = EncoderState.START.withMatch(4, 7)
        assertEquals(0, shifted.stateIndex)
        assertEquals(10, shifted.cost)
        assertTrue(EncoderState.START.isCheaperThan(digit))
    }
}
