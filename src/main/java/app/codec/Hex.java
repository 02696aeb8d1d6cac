/*
 * Turns the first i bytes of data into two output bytes each, one per 4-bit half, using the shared
 * encoder's encodeTable.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

public final class Hex {
    public static final HexEncoder encoder = new HexEncoder();

    public static byte[] encode(int i, byte[] data) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[72];
            int inPos = 0;
            while (i > 0) {
                // Up to 36 input bytes fill the 72-byte buffer exactly, and the buffer is reused
                // for each chunk; if i is 0 or less, an empty array is returned.
                int chunk = Math.min(36, i);
                int chunkEnd = chunk + inPos;
                int outPos = 0;
                for (; inPos < chunkEnd; inPos++) {
                    int value = data[inPos] & 0xff;
                    byte[] table = encoder.encodeTable;
                    // The high nibble comes first; for example, value 0xAB writes table[10] and
                    // then table[11].
                    buffer[outPos++] = table[value >>> 4];
                    buffer[outPos++] = table[value & 0xf];
                }
                byteArrayOutputStream.write(buffer, 0, outPos);
                i -= chunk;
                inPos = chunkEnd;
            }
        }  catch (Exception e) {
            throw new EncodeException(new StringBuilder("exception encoding Hex string: ").append(e.getMessage()).toString(), 0, e);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
