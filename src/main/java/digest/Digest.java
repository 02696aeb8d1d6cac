/*
 * Message digest contract: feed bytes with update, then collect output with finish.
 */
package digest;

public interface Digest {
    String getAlgorithmName();

    int getDigestSize();

    void update(byte[] input, int inOff, int len);

    int finish(int outOff, byte[] out);
}
