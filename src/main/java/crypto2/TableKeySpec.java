/*
 * Holds a key size and three short tables as public mutable fields behind the KeySpec marker
 * interface; the constructor stores the array references without copying them.
 */
package crypto2;

import java.security.spec.KeySpec;

public final class TableKeySpec implements KeySpec {
    public int keySize;
    public short[][] tableA;
    public short[][] tableB;
    public short[] tableC;

    public TableKeySpec(int keySize, short[][] tableA, short[][] tableB, short[] tableC) {
        this.keySize = keySize;
        this.tableA = tableA;
        this.tableB = tableB;
        this.tableC = tableC;
    }
}
