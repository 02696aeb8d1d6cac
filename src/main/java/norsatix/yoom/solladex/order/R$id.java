/*
 * Holds integer view identifiers that layouts assign to their widgets and that code passes to
 * findViewById to reach them. Name prefixes group the ids by widget role: box_ and button_ for
 * controls, edit_ for text inputs, iv_ for images, rv_ for scrolling lists, tv_ for text, pb_ for
 * progress bars, view_ for picker parts, and container or group names for grouping layouts. Values
 * are distinct within the class; two ids sharing a value would leave findViewById unable to tell
 * their views apart. As compile-time constants they are inlined into any class that reads them.
 */
package norsatix.yoom.solladex.order;

public final class R$id {
    /**
     * The private constructor blocks outside instantiation; the class only groups constants.
     */
    private R$id() {
    }

    /**
     * Four box_ controls whose names cover buying now, selecting one item, selecting all and
     * spreading a task.
     */
    public static final int box_buy_now = 2131296398;
    public static final int box_select = 2131296400;
    public static final int box_select_all = 2131296401;
    public static final int box_spread_task = 2131296402;
    /**
     * button_ ids run through this block in name order; findViewById returns the first matching
     * view in the hierarchy it searches, so one id can appear in several layouts without conflict.
     */
    public static final int button_action = 2131296419;
    public static final int button_add_address = 2131296420;
    public static final int button_attempt_delete = 2131296423;
    public static final int button_attempt_settlement = 2131296424;
    public static final int button_back_home = 2131296425;
    public static final int button_call_user = 2131296430;
    public static final int button_cancel = 2131296431;
    public static final int button_close = 2131296437;
    public static final int button_complaint = 2131296438;
    public static final int button_complete = 2131296439;
    public static final int button_confirm = 2131296440;
    public static final int button_contact_rider = 2131296441;
    public static final int button_contact_tag_man = 2131296442;
    public static final int button_contact_tag_woman = 2131296443;
    public static final int button_count_add = 2131296444;
    public static final int button_count_reduce = 2131296445;
    public static final int button_delete = 2131296446;
    public static final int button_details = 2131296447;
    public static final int button_edit = 2131296448;
    public static final int button_end_service = 2131296449;
    public static final int button_focus_end_point = 2131296451;
    public static final int button_grab = 2131296457;
    public static final int button_merge = 2131296465;
    public static final int button_page_back = 2131296472;
    public static final int button_publish = 2131296475;
    public static final int button_publish_now = 2131296476;
    public static final int button_receive_confirm = 2131296478;
    public static final int button_rider_arrive = 2131296481;
    public static final int button_save = 2131296482;
    public static final int button_select_address = 2131296483;
    public static final int button_shopping_car = 2131296488;
    public static final int button_single = 2131296489;
    public static final int button_spread = 2131296490;
    public static final int button_submit = 2131296493;
    public static final int button_tag_company = 2131296494;
    public static final int button_tag_home = 2131296495;
    public static final int button_tag_school = 2131296496;
    public static final int button_to_eva = 2131296497;
    /**
     * Container ids name layout groups that code can show, hide or fill as a whole, such as the
     * contact rider area.
     */
    public static final int contact_rider_container = 2131296535;
    public static final int date_picker_container = 2131296561;
    /**
     * edit_ ids are text inputs for contact, detail, location, phone, remarks, location search and
     * trip start and end points.
     */
    public static final int edit_contact = 2131296612;
    public static final int edit_detail = 2131296613;
    public static final int edit_end_location = 2131296614;
    public static final int edit_location = 2131296617;
    public static final int edit_phone = 2131296622;
    public static final int edit_remarks = 2131296627;
    public static final int edit_search_location = 2131296629;
    public static final int edit_start_location = 2131296630;
    public static final int fl_list_container = 2131296664;
    /**
     * grab_order_container and grob_order_container differ by one letter but are separate ids with
     * separate values, so using the wrong one finds a different view or none.
     */
    public static final int grab_order_container = 2131296677;
    public static final int grob_order_container = 2131296681;
    /**
     * Three group_ ids name containers for contact tags, tags and types.
     */
    public static final int group_contact_tags = 2131296682;
    public static final int group_tags = 2131296685;
    public static final int group_types = 2131296686;
    /**
     * iv_ ids name image views for a picture and a rider picture.
     */
    public static final int iv_picture = 2131296745;
    public static final int iv_rider_picture = 2131296746;
    public static final int label_service_people = 2131296752;
    /**
     * The only id here named for a map; any layout that places a map under this id is reached
     * through the same constant.
     */
    public static final int map_view = 2131296806;
    public static final int member_price_container = 2131296838;
    public static final int order_dot_nav_container = 2131297151;
    public static final int origin_price_container = 2131297152;
    /**
     * pb_ ids: a search loading indicator and a time bar whose name lines up with the
     * rider_task_time_progress_horizontal drawable.
     */
    public static final int pb_search_loading = 2131297168;
    public static final int pb_time_bar = 2131297169;
    public static final int pictures_pager = 2131297175;
    public static final int process_task_container = 2131297184;
    public static final int publish_now_container = 2131297187;
    /**
     * rating_score and ration_rider_score are separate ids with different values; code must use
     * each exactly as spelled.
     */
    public static final int rating_score = 2131297189;
    public static final int ration_rider_score = 2131297191;
    public static final int rider_info_container = 2131297203;
    /**
     * rv_ ids name scrolling lists for accompanying people, locations, more items, products,
     * records, search results, services and types.
     */
    public static final int rv_accompany_people_list = 2131297215;
    public static final int rv_location_list = 2131297218;
    public static final int rv_more_list = 2131297220;
    public static final int rv_product_list = 2131297222;
    public static final int rv_record_list = 2131297223;
    public static final int rv_searched_list = 2131297224;
    public static final int rv_services_list = 2131297225;
    public static final int rv_types_list = 2131297226;
    /**
     * tag_list_item_position carries no widget prefix; being an id resource it can also serve as a
     * key for View.setTag(int, Object), which only accepts resource ids as keys.
     */
    public static final int tag_list_item_position = 2131297332;
    /**
     * Task ids cover the container, the processing area and the navigation row; tasks_navies
     * matches ic_rider_tasks_navies_dot by name.
     */
    public static final int tasks_container = 2131297342;
    public static final int tasks_in_processing = 2131297343;
    public static final int tasks_navies = 2131297344;
    /**
     * Time picker container; with date_picker_container above and the view_hour and view_minute
     * ids below it names the parts of a date and time picker.
     */
    public static final int time_picker_container = 2131297368;
    public static final int title_view = 2131297376;
    /**
     * tv_ ids name text views, running from address to type name and covering price, count, money,
     * time and state fields for orders and products.
     */
    public static final int tv_address = 2131297404;
    public static final int tv_arrive_time = 2131297405;
    public static final int tv_car_count = 2131297407;
    public static final int tv_completed_mark = 2131297412;
    public static final int tv_contact = 2131297415;
    public static final int tv_contact_tag = 2131297416;
    public static final int tv_content = 2131297417;
    public static final int tv_count = 2131297419;
    public static final int tv_date = 2131297422;
    public static final int tv_delivery_money = 2131297423;
    public static final int tv_detail = 2131297425;
    public static final int tv_details_address = 2131297426;
    public static final int tv_distance = 2131297427;
    public static final int tv_location = 2131297431;
    public static final int tv_member_price = 2131297432;
    public static final int tv_member_price_unit = 2131297433;
    public static final int tv_name = 2131297437;
    public static final int tv_name_desc = 2131297438;
    public static final int tv_none_received_order = 2131297440;
    public static final int tv_order_name = 2131297441;
    public static final int tv_order_num = 2131297442;
    public static final int tv_order_receive_money = 2131297443;
    public static final int tv_order_tag = 2131297444;
    public static final int tv_order_time = 2131297445;
    public static final int tv_origin_price = 2131297447;
    public static final int tv_origin_price_unit = 2131297448;
    public static final int tv_phone = 2131297450;
    public static final int tv_price = 2131297452;
    /**
     * tv_price_jin and tv_total_jin share the jin suffix with the unit_vegetable_price_period_jin
     * and unit_vegetable_total_jin strings.
     */
    public static final int tv_price_jin = 2131297453;
    public static final int tv_receiver_name = 2131297455;
    public static final int tv_rider_name = 2131297459;
    public static final int tv_score_value = 2131297462;
    public static final int tv_selected_location = 2131297463;
    public static final int tv_service_description = 2131297464;
    public static final int tv_service_duration = 2131297465;
    public static final int tv_service_people = 2131297466;
    public static final int tv_start_location = 2131297467;
    public static final int tv_start_time = 2131297468;
    public static final int tv_state = 2131297469;
    public static final int tv_tag = 2131297470;
    public static final int tv_time = 2131297471;
    public static final int tv_time_cost = 2131297472;
    public static final int tv_time_duration = 2131297473;
    public static final int tv_time_total = 2131297474;
    public static final int tv_title = 2131297475;
    public static final int tv_top_message = 2131297476;
    public static final int tv_total_count = 2131297477;
    public static final int tv_total_jin = 2131297479;
    public static final int tv_total_money = 2131297480;
    public static final int tv_transport_cost = 2131297481;
    public static final int tv_type_name = 2131297482;
    public static final int type_content_container = 2131297485;
    /**
     * view_ ids name the hour and minute pickers, their containers and the time type selector.
     */
    public static final int view_hour = 2131297514;
    public static final int view_hour_container = 2131297515;
    public static final int view_minute = 2131297523;
    public static final int view_minute_container = 2131297524;
    public static final int view_time_type = 2131297539;
}
