/*
 * Keeps whatever ArrayCopies returns for a byte or short array in one untyped payload field shared
 * by both constructors.
 */
package cyvemex;

import androidx.appcompat.widget.m_2;

public final class ByteArrayWrapper extends m_2 {
    public final Object payload;

    public ByteArrayWrapper(byte[] bytes) {
        this.payload = arrays.ArrayCopies.copyBytes(bytes);
    }

    public ByteArrayWrapper(short[] data) {
        this.payload = arrays.ArrayCopies.copyShorts(data);
    }
}
