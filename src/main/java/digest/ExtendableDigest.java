/*
 * Adds finishBlock, which takes an output length besides an offset, to Digest.
 */
package digest;

public interface ExtendableDigest extends Digest{
    int finishBlock(int outOff, int len, byte[] out);
}
