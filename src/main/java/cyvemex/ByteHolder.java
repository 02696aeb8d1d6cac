package cyvemex;

import androidx.appcompat.widget.m_2;

public final class ByteHolder extends m_2 {
    public final byte[] bytes;

    /**
     * The id only picks a branch; the stored bytes never depend on it.
     */
    public ByteHolder(int id, byte[] data) {
        // Every id copies the data the same way.
        if (id != 1) {
            this.bytes = arrays.ArrayCopies.copyBytes(data);
            return;
        }
        this.bytes = arrays.ArrayCopies.copyBytes(data);
    }
}
