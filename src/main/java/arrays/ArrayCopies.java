/*
 * Copies byte and short arrays shallowly with clone, and returns null for null input instead of
 * throwing.
 */
package arrays;

/**
 * Array copies that pass null through.
 */
public final class ArrayCopies {
    private ArrayCopies() {
    }

    public static byte[] copyBytes(byte[] data) {
        return data == null ? null : data.clone();
    }

    public static short[] copyShorts(short[] data) {
        return data == null ? null : data.clone();
    }
}
