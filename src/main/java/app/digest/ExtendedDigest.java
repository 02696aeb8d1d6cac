/*
 * Extends Digest with processBlocks, taking an offset, a length and an output array.
 */
package app.digest;

public interface ExtendedDigest extends Digest {
    int processBlocks(int offset, int length, byte[] output);

}
