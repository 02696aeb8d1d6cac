package enums;

/**
 * Int-coded enum values: a type is stored as its code, 1 for the first constant, 2 for the second
 * and so on, so 0 is free to mean "not set". The app role (1 rider, 2 user) and the video player
 * type (1 USER, 2 AUTO, 3 ANDROID, 4 IJK) are coded this way.
 */
public final class PlayerTypes {
    private PlayerTypes() {
    }

    /**
     * The codes of an enum with count constants, in declaration order: 1 to count.
     */
    public static int[] ordinals(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    /**
     * Position of a code among the constants, 0 for code 1. A code below 1 names no constant and
     * throws IllegalArgumentException.
     */
    public static int ordinal(int code) {
        if (code < 1) {
            throw new IllegalArgumentException("No constant for code " + code);
        }
        return code - 1;
    }

    /**
     * The codes of the first count player types, indexed by the playerType attribute value: 0 gives
     * 1 (USER), 1 gives 2 (AUTO) and so on.
     */
    public static int[] typeCodes(int count) {
        return ordinals(count);
    }
}
