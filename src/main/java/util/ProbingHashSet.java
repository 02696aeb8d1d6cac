package util;

/**
 * Open-addressing hash set with linear probing. The table length is a power of two, {@link #mask}
 * is length - 1, and empty slots of {@link #keys} hold null. Hashes are spread by multiplying with
 * 0x9E3779B9 and folding the high half into the low half.
 */
public final class ProbingHashSet<T> {
    private static final int INT_PHI = 0x9E3779B9;
    private static final float LOAD_FACTOR = 0.75f;

    public int mask;
    public int size;
    public int maxSize;
    public Object[] keys;

    public ProbingHashSet() {
        int capacity = 16;
        mask = capacity - 1;
        maxSize = (int) (capacity * LOAD_FACTOR);
        keys = new Object[capacity];
    }

    /**
     * False when an equal value is already present.
     */
    public boolean add(T value) {
        Object[] a = keys;
        int m = mask;
        int pos = mix(value.hashCode()) & m;
        Object current = a[pos];
        if (current != null) {
            if (current.equals(value)) {
                return false;
            }
            while (true) {
                pos = (pos + 1) & m;
                current = a[pos];
                if (current == null) {
                    break;
                }
                if (current.equals(value)) {
                    return false;
                }
            }
        }
        a[pos] = value;
        if (++size >= maxSize) {
            rehash();
        }
        return true;
    }

    /**
     * Empties slot pos of a (mask m) and moves later entries of the same probe run back, so that
     * lookups which start before the gap still reach them.
     */
    public boolean removeEntry(int pos, int m, Object[] a) {
        size--;
        while (true) {
            int last = pos;
            pos = (pos + 1) & m;
            Object current;
            while (true) {
                current = a[pos];
                if (current == null) {
                    a[last] = null;
                    return true;
                }
                int slot = mix(current.hashCode()) & m;
                // The entry may move into the gap unless its home slot lies cyclically in (last, pos].
                boolean stays = last <= pos ? (last < slot && slot <= pos) : (last < slot || slot <= pos);
                if (!stays) {
                    break;
                }
                pos = (pos + 1) & m;
            }
            a[last] = current;
        }
    }

    /**
     * Doubles the table and reinserts every entry.
     */
    private void rehash() {
        Object[] a = keys;
        int capacity = a.length << 1;
        int m = capacity - 1;
        Object[] b = new Object[capacity];
        for (Object value : a) {
            if (value != null) {
                int pos = mix(value.hashCode()) & m;
                while (b[pos] != null) {
                    pos = (pos + 1) & m;
                }
                b[pos] = value;
            }
        }
        mask = m;
        maxSize = (int) (capacity * LOAD_FACTOR);
        keys = b;
    }

    private static int mix(int x) {
        int h = x * INT_PHI;
        return h ^ (h >>> 16);
    }
}
