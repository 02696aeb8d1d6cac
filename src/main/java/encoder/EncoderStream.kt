package encoder

import com.google.zxing.datamatrix.encoder.SymbolInfo
import com.google.zxing.datamatrix.encoder.SymbolShapeHint

/**
 * State of one Data Matrix high-level encoding run: the message, the read position, the codewords
 * written so far and the smallest symbol that holds them.
 */
class EncoderStream(val message: String) {
    /** Index of the next message character to encode. */
    var pos = 0

    /** Encodation an encoder asks to switch to, -1 while it keeps the current one. */
    var newEncoding = -1

    private val codewords = StringBuilder(message.length)

    /** The symbol chosen by the last [updateSymbolInfo]. */
    lateinit var symbolInfo: SymbolInfo
        private set

    fun hasMoreCharacters(): Boolean = pos < message.length

    fun currentChar(): Char = message[pos]

    fun codewordCount(): Int = codewords.length

    fun writeCodeword(codeword: Char) {
        codewords.append(codeword)
    }

    /**
     * Picks the smallest symbol holding [length] data codewords, keeping the current one while it
     * is still large enough. Throws IllegalArgumentException when no symbol is that large.
     */
    fun updateSymbolInfo(length: Int) {
        if (!::symbolInfo.isInitialized || length > symbolInfo.dataCapacity) {
            symbolInfo = SymbolInfo.lookup(length, SymbolShapeHint.FORCE_NONE, null, null, true)
        }
    }
}
