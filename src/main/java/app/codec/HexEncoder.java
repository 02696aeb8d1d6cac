package app.codec;

/**
 * Hex digits by nibble value, lower case.
 */
public final class HexEncoder {
    public final byte[] encodeTable = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
}
