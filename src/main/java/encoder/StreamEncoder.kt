package encoder

/**
 * One Data Matrix encodation (ASCII, C40, Text, X12, EDIFACT or Base 256): writes the codewords
 * for the characters of [EncoderStream] it can take from the current position.
 */
interface StreamEncoder {
    fun writeData(toWrite: EncoderStream)
}
