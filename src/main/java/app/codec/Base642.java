/*
 * Wraps one shared Base64Codec in static helpers that encode or decode a whole byte array in
 * memory. Each helper sizes a ByteArrayOutputStream from the input length, runs the codec into it
 * and returns the collected bytes.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

public final class Base642 {
    public static final Base64Codec codec = new Base64Codec();

    public static byte[] decode(byte[] data) {
        // The capacity (length / 4) * 3 is only a starting size; whitespace or padding can make
        // the real output smaller, and the stream grows if needed.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((data.length / 4) * 3);
        try {
            codec.decodeInto(data, data.length, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            // Any failure, including the IOException the codec throws for invalid characters, is
            // rethrown unchecked with kind 0 and the original exception as its cause.
            throw new DecodeException(new StringBuilder("unable to decode base64 data: ").append(e.getMessage()).toString(), 0, e);
        }
    }

    public static byte[] encode(byte[] data) {
        // Four output bytes per started group of three input bytes; for example, 5 input bytes
        // give ((5 + 2) / 3) * 4 = 8.
        int length = ((data.length + 2) / 3) * 4;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(length);
        try {
            codec.encodeInto(data,data.length,byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            throw new EncodeException(new StringBuilder("exception encoding base64 string: ").append(e.getMessage()).toString(), 0, e);
        }
    }
}
