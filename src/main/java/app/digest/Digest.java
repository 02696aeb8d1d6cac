/*
 * Declares what a digest implementation must offer: its name and size, byte or range input, and
 * doFinal writing into an output array.
 */
package app.digest;

public interface Digest {
    String getAlgorithmName();

    int getDigestSize();

    int doFinal(int offset, byte[] output);

    void update(byte[] input, int offset, int length);

    void updateByte(byte b);
}
