/*
 * Holds integer identifiers of layout resources for the order screens; each is passed to
 * setContentView or a LayoutInflater to build a view tree from the matching layout. Prefixes group
 * them: dialog_, footer_ and header_ parts, fragment_ screens, item_ list rows, and title_menu_,
 * view_ and window_ pieces. As compile-time constants the values are inlined into the classes that
 * read them.
 */
package norsatix.yoom.solladex.order;

public final class R$layout {
    /**
     * The private constructor blocks outside instantiation; every member is static.
     */
    private R$layout() {
    }

    /**
     * Dialog layout for picking a time duration, whose name matches the hour and minute picker ids
     * in R$id.
     */
    public static final int dialog_time_duration_picker = 2131492950;
    /**
     * Footer and header layouts are added below or above the main content of a fragment or list.
     */
    public static final int footer_fragment_user_going_out_publish = 2131492952;
    public static final int footer_fragment_user_publish_service = 2131492953;
    /**
     * fragment_ entries are full screens for riders and users: home and grab order, task
     * processing, order details, buying vegetables, going out, house keeping, publishing services,
     * receive addresses and the shopping car.
     */
    public static final int fragment_add_new_receive_address = 2131492954;
    public static final int fragment_map_select_location = 2131492963;
    public static final int fragment_rider_home = 2131492965;
    public static final int fragment_rider_home_grob_order = 2131492967;
    public static final int fragment_rider_home_process_tasks = 2131492970;
    public static final int fragment_rider_order_details_completed = 2131492971;
    public static final int fragment_rider_order_details_processing = 2131492972;
    /**
     * fragment_user_buy_vegerables is a different name from the vegetables_details and
     * vegetables_satisfaction entries below; references must match its spelling exactly.
     */
    public static final int fragment_user_buy_vegerables = 2131492975;
    public static final int fragment_user_buy_vegetables_details = 2131492976;
    public static final int fragment_user_buy_vegetables_satisfaction = 2131492977;
    public static final int fragment_user_going_out_details = 2131492979;
    public static final int fragment_user_going_out_end = 2131492980;
    public static final int fragment_user_going_out_publish = 2131492981;
    public static final int fragment_user_going_out_publish_task = 2131492982;
    public static final int fragment_user_house_keeping = 2131492983;
    public static final int fragment_user_house_keeping_end = 2131492984;
    public static final int fragment_user_publish_service = 2131492986;
    public static final int fragment_user_receive_address = 2131492987;
    public static final int fragment_user_shopping_car_edit = 2131492988;
    public static final int fragment_user_shopping_car_settlement = 2131492989;
    public static final int header_fragment_rider_order_history = 2131492992;
    public static final int header_fragment_user_orders_list = 2131492993;
    /**
     * item_ layouts describe one list row each; an adapter inflates one of them for every row view
     * it creates.
     */
    public static final int item_rider_home_grab_order = 2131492995;
    public static final int item_rider_home_order_in_processing = 2131492996;
    public static final int item_rider_home_order_in_processing_more_list = 2131492997;
    public static final int item_rider_order_details_in_processing = 2131492998;
    public static final int item_view_buy_vegetables_list = 2131492999;
    public static final int item_view_going_out_accompany = 2131493002;
    public static final int item_view_house_keeping_list = 2131493003;
    public static final int item_view_location_searched_list = 2131493004;
    public static final int item_view_map_select_location_record_list = 2131493005;
    public static final int item_view_publish_service_list = 2131493009;
    public static final int item_view_rider_order_history = 2131493011;
    public static final int item_view_shopping_car_list = 2131493012;
    public static final int item_view_user_buy_vegetables_details_list = 2131493013;
    public static final int item_view_user_buy_vegetables_types = 2131493014;
    public static final int item_view_user_order_state_list = 2131493015;
    public static final int item_view_user_orders_list = 2131493016;
    /**
     * item_view_user_receive_addtress_list must be referenced with this exact spelling.
     */
    public static final int item_view_user_receive_addtress_list = 2131493017;
    /**
     * The last entries are smaller pieces: a title menu for the shopping car, a time type view and
     * a pop-up window for the location record list.
     */
    public static final int title_menu_view_user_shopping_car = 2131493216;
    public static final int view_buy_vegetables_time_type = 2131493219;
    public static final int window_map_select_location_record_list = 2131493223;
}
