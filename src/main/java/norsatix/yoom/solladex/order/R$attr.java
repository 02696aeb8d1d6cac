/*
 * Gives the custom view attribute originPrice its integer resource identifier.
 */
package norsatix.yoom.solladex.order;

public final class R$attr {
    private R$attr() {
    }

    public static final int originPrice = 2130904003;

}
