package androidx.appcompat.app;

import androidx.annotation.NonNull;

/**
 * A named marker value, compared by identity; {@code kind} tells the family of markers it
 * belongs to.
 */
public final class o_2 {

    public final int kind;

    @NonNull
    public final String name;

    public o_2(int kind, @NonNull String name) {
        this.kind = kind;
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return "<" + name + '>';
    }
}
