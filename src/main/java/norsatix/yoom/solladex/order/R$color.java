/*
 * Holds integer identifiers of color resources, mostly text colors for order state lists, address
 * tags, searched locations and trip start and end points; Android resource APIs resolve each id to
 * the actual color.
 */
package norsatix.yoom.solladex.order;

public final class R$color {
    private R$color() {
    }

    public static final int text_button_rider_grob_order_type = 2131035033;
    public static final int text_location_searched_list = 2131035036;
    public static final int text_receive_address_tag = 2131035040;
    public static final int text_user_going_out_end_location = 2131035041;
    public static final int text_user_going_out_start_location = 2131035042;
    public static final int text_user_orders_list_state = 2131035043;
    public static final int text_view_user_order_state_list = 2131035044;
}
