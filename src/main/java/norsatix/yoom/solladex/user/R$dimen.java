/*
 * One dimension resource id kept as an int constant under 0x7f06.
 */
package norsatix.yoom.solladex.user;

public final class R$dimen {
    public static final int text_size_rider_order_type = 0x7f0603cd;

    private R$dimen() {
    }
}
