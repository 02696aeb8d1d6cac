/*
 * Holds integer identifiers of dimension resources for the rider home task area heights, the
 * default map polyline size and padding, and the top and bottom paddings of order detail screens.
 */
package norsatix.yoom.solladex.order;

public final class R$dimen {
    private R$dimen() {
    }

    public static final int height_ride_home_processing_tasks = 2131099869;
    public static final int height_ride_home_processing_tasks_2 = 2131099870;
    public static final int padding_map_polyline_default = 2131100567;
    public static final int rider_order_details_map_padding_bottom = 2131100579;
    public static final int size_map_polyline_default = 2131100581;
    public static final int user_going_out_details_padding_bottom = 2131100631;
    public static final int user_going_out_details_padding_top = 2131100632;
}
