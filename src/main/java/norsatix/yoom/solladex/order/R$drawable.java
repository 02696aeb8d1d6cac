/*
 * Holds integer identifiers of drawable resources for the order screens: backgrounds for buttons,
 * lists, tags and map location pickers, list dividers, icons and one horizontal progress drawable.
 * Code passes these ids to Android resource APIs or view setters, which load the image; the int
 * itself carries no drawing data. Each field is a static final int set from a constant, so Java
 * inlines its value into any class that reads it, and a changed value only reaches those classes
 * after they are recompiled.
 */
package norsatix.yoom.solladex.order;

public final class R$drawable {
    /**
     * The private constructor blocks outside instantiation; every member is static and read
     * through the class name.
     */
    private R$drawable() {
    }

    public static final int bg_activity_user_going_out_publish = 2131165638;
    public static final int bg_activity_user_publish_service = 2131165640;
    public static final int bg_add_receive_address_select_from_map = 2131165641;
    public static final int bg_button_rider_grob_order_type = 2131165649;
    public static final int bg_grab_order_container = 2131165657;
    public static final int bg_house_keeping_car_count = 2131165658;
    public static final int bg_house_keeping_types_list = 2131165659;
    public static final int bg_item_house_keeping_types = 2131165660;
    /**
     * The four bg_list_tag entries are tag backgrounds for order lists: three named after service
     * kinds and a separate one named unknown.
     */
    public static final int bg_list_tag_buy_vegetables = 2131165666;
    public static final int bg_list_tag_going_out = 2131165667;
    public static final int bg_list_tag_house_kepping = 2131165668;
    public static final int bg_list_tag_unknown = 2131165669;
    public static final int bg_map_select_location_complete = 2131165670;
    public static final int bg_map_select_location_record_list = 2131165671;
    public static final int bg_map_select_location_search = 2131165672;
    public static final int bg_rider_order_details_list = 2131165679;
    public static final int bg_text_receive_address_tag = 2131165680;
    public static final int bg_user_buy_vegetables_details_this_order = 2131165683;
    public static final int bg_user_going_out_details_top_msg = 2131165684;
    public static final int bg_user_going_out_location = 2131165685;
    public static final int bg_user_publish_service_description = 2131165688;
    public static final int bg_user_shopping_car_add = 2131165689;
    public static final int bg_user_shopping_car_reduce = 2131165690;
    public static final int bg_view_user_order_state_list = 2131165691;
    /**
     * Divider drawables for the rider grab order list and the shopping car list.
     */
    public static final int divider_rider_grab_order_list = 2131165923;
    public static final int divider_user_shopping_car_list = 2131165924;
    /**
     * Entries prefixed ic_ are icons; the rest of the class uses bg_, divider_ or the single
     * progress drawable at the end.
     */
    public static final int ic_buy_vegetables_time_type_remind = 2131165963;
    public static final int ic_edit_search = 2131165968;
    public static final int ic_gallery_photo_pager_dot = 2131165969;
    public static final int ic_map_select_location_complete = 2131165975;
    public static final int ic_map_select_location_details = 2131165976;
    public static final int ic_map_select_location_record_list_arrow_top = 2131165977;
    public static final int ic_map_select_location_selected_right = 2131165978;
    public static final int ic_rider_order_details_spread = 2131166008;
    public static final int ic_rider_tasks_navies_dot = 2131166009;
    public static final int ic_user_going_out_end_location = 2131166011;
    public static final int ic_user_going_out_start_location = 2131166012;
    public static final int ic_user_receive_address_add_new = 2131166016;
    public static final int ic_user_receive_address_delete = 2131166017;
    public static final int ic_user_receive_address_edit = 2131166018;
    public static final int ic_user_receive_address_select_from_map = 2131166019;
    public static final int ic_user_shopping_car_select = 2131166020;
    /**
     * Progress drawable named for the rider task time bar; a horizontal ProgressBar can take it as
     * its progress drawable.
     */
    public static final int rider_task_time_progress_horizontal = 2131166584;
}
