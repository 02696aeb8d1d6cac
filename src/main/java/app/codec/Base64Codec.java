/*
 * Converts between raw bytes and a 64-symbol text form using two lookup tables built once in the
 * constructor: encodeTable turns 6-bit values into output bytes, and decodeTable turns input bytes
 * back into 6-bit values or -1. encodeInto reads input in chunks of up to 54 bytes, writes up to
 * 72 output bytes per chunk, and pads a final group of one or two bytes. decodeInto skips
 * whitespace and decodes every full group before the last four significant characters through a
 * 54-byte buffer. It then decodes that last group separately so that padding can end the data.
 * Both methods return the number of bytes they produced.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64Codec {
    /**
     * Indexed by a 6-bit value from 0 to 63; the constructor sets it to its 64-entry table.
     */
    public final byte[] encodeTable;
    /**
     * Covers input bytes 0 to 127; entries hold the matching 6-bit value, or -1 for bytes outside
     * the alphabet.
     */
    public final byte[] decodeTable = new byte[128];

    public Base64Codec() {
        byte[] table = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
        this.encodeTable = table;
        // Every entry starts at -1, so any byte the next loop does not set is treated as invalid
        // during decoding.
        int i = 0;
        while (true) {
            byte[] decode = this.decodeTable;
            if (i >= decode.length) {
                break;
            }
            decode[i] = -1;
            i++;
        }
        // Writes each table byte's index back, so decodeTable[encodeTable[j]] == j for every j
        // from 0 to 63.
        int j = 0;
        while (true) {
            byte[] encode = this.encodeTable;
            if (j >= encode.length) {
                return;
            }
            this.decodeTable[encode[j]] = (byte) j;
            j++;
        }
    }

    /**
     * The four characters treated as whitespace; decoding skips them anywhere in the input.
     */
    public static boolean ignore(char c) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    /**
     * Returns the number of decoded bytes written to outputStream. For example, 8 significant
     * characters with no padding give 3 bytes from the main loop plus 3 from the last group, so it
     * returns 6.
     */
    public int decodeInto(byte[] data, int length, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[54];
        // drop trailing whitespace
        int end = 0 + length;
        // Trims trailing whitespace so that end points just past the last significant character.
        while (end > 0) {
            if (!ignore((char) data[end - 1])) {
                break;
            }
            end--;
        }
        // Empty or all-whitespace input writes nothing and returns 0.
        if (end == 0) {
            return 0;
        }
        // the last four significant characters may carry padding and are decoded separately
        int lastStart = end;
        int found = 0;
        // Walks back from end until four significant characters are counted or the start is
        // reached; with 8 significant characters and no whitespace, end is 8 and lastStart becomes
        // 4.
        while (lastStart > 0 && found != 4) {
            lastStart--;
            if (!ignore((char) data[lastStart])) {
                found++;
            }
        }
        // Everything before lastStart is decoded as full groups of four; the last group is left
        // for the padding-aware code below.
        int nextI = nextI(0, lastStart, data);
        int outPos = 0;
        int total = 0;
        while (nextI < lastStart) {
            byte first = this.decodeTable[data[nextI]];
            nextI = nextI(nextI + 1, lastStart, data);
            byte second = this.decodeTable[data[nextI]];
            nextI = nextI(nextI + 1, lastStart, data);
            byte third = this.decodeTable[data[nextI]];
            nextI = nextI(nextI + 1, lastStart, data);
            byte fourth = this.decodeTable[data[nextI]];
            // Invalid bytes map to -1 and valid ones to 0..63, so the OR of the four values is
            // negative exactly when at least one is invalid.
            if ((first | second | third | fourth) < 0) {
                throw new IOException("invalid characters encountered in base64 data");
            }
            // Packs four 6-bit values into three bytes (6+2, 4+4 and 2+6 bits), and each byte cast
            // drops the bits shifted above the low eight; for example, first 1 and second 32 give
            // (1 << 2) | (32 >> 4) = 6.
            buffer[outPos++] = (byte) ((first << 2) | (second >> 4));
            buffer[outPos++] = (byte) ((second << 4) | (third >> 2));
            buffer[outPos++] = (byte) ((third << 6) | fourth);
            // outPos grows by 3, and 54 is a multiple of 3, so the buffer is flushed exactly when
            // it is full.
            if (outPos == 54) {
                outputStream.write(buffer);
                outPos = 0;
            }
            total += 3;
            nextI = nextI(nextI + 1, lastStart, data);
        }
        // The partly filled buffer must be written before the last group so that output bytes stay
        // in input order.
        if (outPos > 0) {
            outputStream.write(buffer, 0, outPos);
        }
        // Finds the four significant characters of the last group, skipping any whitespace between
        // them.
        int nextI2 = nextI(nextI, end, data);
        int nextI3 = nextI(nextI2 + 1, end, data);
        int nextI4 = nextI(nextI3 + 1, end, data);
        int nextI5 = nextI(nextI4 + 1, end, data);
        char ch1 = (char) data[nextI2];
        char ch2 = (char) data[nextI3];
        char ch3 = (char) data[nextI4];
        char ch4 = (char) data[nextI5];
        // Padding in the third place must be matched by padding in the fourth; only the first two
        // values are used, giving one byte.
        if (ch3 == '=') {
            if (ch4 != '=') {
                throw new IOException("invalid characters encountered at end of base64 data");
            }
            byte first = this.decodeTable[ch1];
            byte second = this.decodeTable[ch2];
            if ((first | second) < 0) {
                throw new IOException("invalid characters encountered at end of base64 data");
            }
            outputStream.write((first << 2) | (second >> 4));
            return total + 1;
        } else if (ch4 == '=') {
            byte first = this.decodeTable[ch1];
            byte second = this.decodeTable[ch2];
            byte third = this.decodeTable[ch3];
            if ((first | second | third) < 0) {
                throw new IOException("invalid characters encountered at end of base64 data");
            }
            outputStream.write((first << 2) | (second >> 4));
            outputStream.write((second << 4) | (third >> 2));
            return total + 2;
        } else {
            byte first = this.decodeTable[ch1];
            byte second = this.decodeTable[ch2];
            byte third = this.decodeTable[ch3];
            byte fourth = this.decodeTable[ch4];
            if ((first | second | third | fourth) < 0) {
                throw new IOException("invalid characters encountered at end of base64 data");
            }
            outputStream.write((first << 2) | (second >> 4));
            outputStream.write((second << 4) | (third >> 2));
            outputStream.write(fourth | (third << 6));
            return total + 3;
        }
    }

    // skips whitespace from start, stopping at end
    public static int nextI(int start, int end, byte[] data) {
        // Returns start unchanged when start is already at or past end.
        while (start < end && ignore((char) data[start])) {
            start++;
        }
        return start;
    }

    /**
     * Returns the number of bytes written, ((dataLength + 2) / 3) * 4; for example, 5 input bytes
     * give one full group plus a 2-byte remainder, so 8 bytes are written.
     */
    public int encodeInto(byte[] data, int remaining, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        byte[] buffer = new byte[72];
        int dataLength = 0;
        while (remaining > 0) {
            // Chunks hold at most 54 bytes, and 54 is a multiple of 3, so only the last chunk can
            // leave a remainder of 1 or 2 bytes.
            int length = Math.min(54,remaining);
            int length1 = length + dataLength;
            int inPos = dataLength;
            int outPos = 0;
            // Encodes full three-byte groups and stops when fewer than three bytes of the chunk
            // remain.
            while (inPos < length1 - 2) {
                int p1 = inPos + 1;
                // first stays a signed byte; the & 63 after each shift keeps only the six wanted
                // bits, so sign extension never reaches the table index.
                byte first = data[inPos];
                int p2 = p1 + 1;
                int second = data[p1] & 255;
                int p3 = p2 + 1;
                int third = data[p2] & 255;
                int o1 = outPos + 1;
                byte[] table = this.encodeTable;
                buffer[outPos] = table[(first >>> 2) & 63];
                int o2 = o1 + 1;
                buffer[o1] = table[((first << 4) | (second >>> 4)) & 63];
                int o3 = o2 + 1;
                buffer[o2] = table[((second << 2) | (third >>> 6)) & 63];
                outPos = o3 + 1;
                buffer[o3] = table[third & 63];
                inPos = p3;
            }
            // rest is the number of chunk bytes not yet encoded: 0, 1 or 2.
            int rest = length - (inPos - dataLength);
            // A remainder of 0 adds nothing; 2 adds three table bytes plus one padding byte 61; 1
            // adds two table bytes plus two padding bytes.
            if (rest != 1) {
                if (rest == 2) {
                    int first = data[inPos] & 255;
                    int second = data[inPos + 1] & 255;
                    int o1 = outPos + 1;
                    byte[] table = this.encodeTable;
                    buffer[outPos] = table[((first >>> 2)) & 63];
                    int o2 = o1 + 1;
                    buffer[o1] = table[((first << 4) | (second >>> 4)) & 63];
                    int o3 = o2 + 1;
                    buffer[o2] = table[((second << 2)) & 63];
                    int o4 = o3 + 1;
                    buffer[o3] = 61;
                    outPos = o4;
                }
            } else {
                int first = data[inPos] & 255;
                int o1 = outPos + 1;
                byte[] table = this.encodeTable;
                buffer[outPos] = table[((first >>> 2)) & 63];
                int o2 = o1 + 1;
                buffer[o1] = table[((first << 4)) & 63];
                int o3 = o2 + 1;
                buffer[o2] = 61;
                buffer[o3] = 61;
                outPos = o3 + 1;
            }
            // Each chunk is written out as soon as it is encoded, so the 72-byte buffer is reused
            // across chunks.
            byteArrayOutputStream.write(buffer,0,outPos);
            remaining -= length;
            // dataLength becomes the input offset where the next chunk starts.
            dataLength = length1;
        }

        return ((dataLength + 2) / 3) * 4;
    }
}
