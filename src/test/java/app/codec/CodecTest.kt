/*
 * Pins the byte codecs. Base64 must encode with padding, skip whitespace when decoding, round-trip
 * 200 bytes counting up from 0 (wrapping past 127), and reject an invalid character with kind 0.
 * Hex must encode a fixed count and reject a count of 4 for a single byte.
 */
package app.codec

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

class CodecTest {

    @Test
    fun base64AndHex() {
        assertEquals("aGVsbG8=", String(Base642.encode("hello".toByteArray())))
        assertEquals("aGk=", String("hi".toByteArray().encode()))
        assertEquals("YWJj", String(Base642.encode("abc".toByteArray())))
        // whitespace inside and after the text is skipped
        assertArrayEquals("hello".toByteArray(), "aGVs\nbG8=\n".toByteArray().decode())
        val long = ByteArray(200) { it.toByte() }
        assertArrayEquals(long, Base642.decode(Base642.encode(long)))
        try {
            Base642.decode("a*c=".toByteArray())
            fail()
        } catch (e: DecodeException) {
            assertEquals(0, e.kind)
        }
        // Each byte becomes two lowercase digits: 0 gives 00, -1 gives ff and 16 gives 10.
        assertEquals("00ff10", String(Hex.encode(3, byteArrayOf(0, -1, 16))))
        try {
            Hex.encode(4, byteArrayOf(1))
            fail()
        } catch (e: EncodeException) {
            assertEquals(0, e.kind)
        }
    }
}
