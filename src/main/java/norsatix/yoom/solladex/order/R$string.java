/*
 * Holds integer identifiers of string resources for the order screens; code turns an id into text
 * through Context.getString or a view's setText(int), and the text itself lives in the resource
 * tables, where it may differ per language. Name prefixes group the entries: activity_ screen
 * names, format patterns, label_ and prefix_ fragments, prompt_ messages, text_ display strings,
 * title_ and unit_ entries. Ids are only handles, so a changed wording needs no change here.
 */
package norsatix.yoom.solladex.order;

public final class R$string {
    /**
     * The private constructor blocks outside instantiation; every member is static.
     */
    private R$string() {
    }

    /**
     * activity_ entries give strings named after screens, such as location picking, order details,
     * going out, house keeping, receive addresses and the shopping car.
     */
    public static final int activity_map_select_location = 2131755039;
    public static final int activity_order_details = 2131755040;
    public static final int activity_rider_order_details = 2131755043;
    public static final int activity_user_buy_vegetables = 2131755046;
    public static final int activity_user_going_out_details = 2131755048;
    public static final int activity_user_going_out_end = 2131755049;
    public static final int activity_user_going_out_publish = 2131755050;
    public static final int activity_user_going_out_publish_task = 2131755051;
    public static final int activity_user_house_keeping = 2131755052;
    public static final int activity_user_order_details = 2131755055;
    public static final int activity_user_order_satisfaction = 2131755056;
    public static final int activity_user_orders = 2131755057;
    public static final int activity_user_publish_service = 2131755058;
    public static final int activity_user_receive_address = 2131755059;
    public static final int activity_user_receive_address_add = 2131755060;
    public static final int activity_user_receive_address_edit = 2131755061;
    public static final int activity_user_shopping_car = 2131755063;
    /**
     * Format pattern for the going-out service duration; when read through getString(int,
     * Object...) the arguments must fit the placeholders in the resource text, or formatting
     * throws or prints wrong values.
     */
    public static final int format_user_going_out_service_duration = 2131755108;
    /**
     * label_ has nothing after its underscore; it is still a distinct id and must be referenced
     * exactly as label_.
     */
    public static final int label_ = 2131755113;
    public static final int label_text_map_select_location_history = 2131755115;
    public static final int label_user_buy_vegetables_satisfaction_score = 2131755116;
    /**
     * prefix_ strings are leading fragments for money, counts and totals that code can place
     * before a value.
     */
    public static final int prefix_house_keeping_money = 2131755403;
    public static final int prefix_simple_value_count = 2131755404;
    public static final int prefix_simple_value_price_total = 2131755405;
    public static final int prefix_text_contact_delivery_money = 2131755406;
    /**
     * prompt__add_receive_address_detail has a double underscore, unlike its neighbours, and is a
     * separate id from text_add_receive_address_detail.
     */
    public static final int prompt__add_receive_address_detail = 2131755410;
    /**
     * prompt_ entries are messages for the address form, order generation, maps and locating,
     * permissions and confirmations before cancelling, ending or deleting.
     */
    public static final int prompt_add_receive_address_contact = 2131755411;
    public static final int prompt_add_receive_address_error_phone = 2131755412;
    public static final int prompt_add_receive_address_phone = 2131755413;
    public static final int prompt_add_receive_address_pick_location = 2131755414;
    public static final int prompt_add_receive_address_save_fail = 2131755415;
    public static final int prompt_current_location_unknow = 2131755419;
    /**
     * Two order generation prompts cover an invalid order number and an invalid pay amount.
     */
    public static final int prompt_generate_order_invalid_order_no = 2131755423;
    public static final int prompt_generate_order_invalid_pay_money = 2131755424;
    public static final int prompt_going_out_publish_remark = 2131755425;
    /**
     * Map and location prompts cover a failed locate, permission checks, search failure, locating
     * in progress and a route with no result.
     */
    public static final int prompt_locate_fail_and_require_pick = 2131755427;
    public static final int prompt_map_permissions_check_defined = 2131755429;
    public static final int prompt_map_search_fail = 2131755430;
    public static final int prompt_map_select_location_input_details_address = 2131755431;
    public static final int prompt_map_select_location_search = 2131755432;
    public static final int prompt_map_select_location_selected = 2131755433;
    public static final int prompt_message_my_location_locating = 2131755434;
    public static final int prompt_order_path_route_no_result = 2131755435;
    public static final int prompt_rider_no_locate_permission = 2131755454;
    /**
     * Prompts ending in check precede completing a rider order, cancelling an order, ending a
     * service or ending a going-out trip.
     */
    public static final int prompt_rider_order_details_complete_check = 2131755455;
    public static final int prompt_unknown_order_type = 2131755460;
    public static final int prompt_user_cancel_order_check = 2131755468;
    public static final int prompt_user_end_service_check = 2131755475;
    public static final int prompt_user_going_out_end_check = 2131755476;
    public static final int prompt_user_going_out_input_end_location = 2131755477;
    public static final int prompt_user_going_out_input_start_location = 2131755478;
    public static final int prompt_user_publish_service_location = 2131755480;
    public static final int prompt_user_publish_service_location_buy_vegetables = 2131755481;
    public static final int prompt_user_receiver_address_delete = 2131755482;
    /**
     * text_ entries are display strings for forms, buttons, lists and labels; this
     * add_receive_address group matches the prompt_add_receive_address group above by name.
     */
    public static final int text_add_receive_address_contact = 2131755502;
    public static final int text_add_receive_address_detail = 2131755503;
    public static final int text_add_receive_address_phone = 2131755504;
    public static final int text_add_receive_address_save = 2131755505;
    public static final int text_add_receive_address_tag = 2131755506;
    /**
     * text_button_ entries label order and rider action buttons: cancel, details, receive confirm,
     * to_eva, to_pay and rider arrive.
     */
    public static final int text_button_order_cancel = 2131755516;
    public static final int text_button_order_details = 2131755518;
    public static final int text_button_order_receive_confirm = 2131755519;
    public static final int text_button_order_to_eva = 2131755520;
    public static final int text_button_order_to_pay = 2131755521;
    public static final int text_button_rider_arrive = 2131755524;
    /**
     * The merge and single strings name the two grab order types, matching button_merge and
     * button_single in R$id.
     */
    public static final int text_button_rider_grob_order_type_merge = 2131755526;
    public static final int text_button_rider_grob_order_type_single = 2131755527;
    public static final int text_button_user_going_out_end = 2131755530;
    public static final int text_button_user_house_keeping_end = 2131755531;
    public static final int text_buy_order_have_receive_confirm = 2131755538;
    public static final int text_buy_vegetables = 2131755539;
    /**
     * This entry, text_distance_format_km and the two shopping car cost entries are named as
     * format patterns, so they take arguments when read through getString(int, Object...).
     */
    public static final int text_buy_vegetables_name_desc_format = 2131755540;
    public static final int text_buy_vegetables_time_type_today = 2131755541;
    public static final int text_buy_vegetables_time_type_tomorrow = 2131755542;
    public static final int text_buy_vegetables_total_count_prefix = 2131755543;
    public static final int text_buy_vegetables_total_money_prefix = 2131755544;
    public static final int text_contact_rider_if_require = 2131755545;
    public static final int text_distance_format_km = 2131755546;
    public static final int text_distribution_predict_arrive_label = 2131755547;
    public static final int text_going_out = 2131755549;
    public static final int text_going_out_publish_now = 2131755550;
    public static final int text_going_out_rider_not_receive = 2131755551;
    public static final int text_grab_order_hall = 2131755552;
    public static final int text_house_keeping = 2131755554;
    public static final int text_map_select_location_confirm = 2131755560;
    public static final int text_member_price = 2131755561;
    public static final int text_month_card_price = 2131755564;
    public static final int text_order_details_rider_not_receive = 2131755565;
    public static final int text_order_number_prefix = 2131755566;
    public static final int text_order_receive_money_prefix = 2131755567;
    public static final int text_order_time_prefix = 2131755576;
    public static final int text_publish_service_add_order_now = 2131755585;
    /**
     * Receive address tag texts: two contact tags and three place tags, matching the
     * button_contact_tag_ and button_tag_ ids.
     */
    public static final int text_receive_address_contact_tag_man = 2131755586;
    public static final int text_receive_address_contact_tag_woman = 2131755587;
    public static final int text_receive_address_tag_company = 2131755588;
    public static final int text_receive_address_tag_home = 2131755589;
    public static final int text_receive_address_tag_school = 2131755590;
    /**
     * Rider texts for home tasks, order completion and routing; text_rider_order_complete and
     * text_rider_order_completed are distinct entries.
     */
    public static final int text_rider_current_none_received_order = 2131755595;
    public static final int text_rider_grob_order_merge_type = 2131755597;
    public static final int text_rider_home_pick_up_task = 2131755598;
    public static final int text_rider_home_process_tasks = 2131755599;
    public static final int text_rider_home_spread_task = 2131755600;
    public static final int text_rider_order_complete = 2131755607;
    public static final int text_rider_order_completed = 2131755608;
    public static final int text_rider_order_details_complete = 2131755609;
    public static final int text_rider_routing_to_your_location = 2131755611;
    public static final int text_select_receive_address_from_map = 2131755614;
    public static final int text_shopping_car_service_cost_format = 2131755616;
    public static final int text_shopping_car_transport_cost_format = 2131755617;
    /**
     * text_simple_value_ entries share one prefix and hold short single-purpose words such as
     * edit, location, publish and select all.
     */
    public static final int text_simple_value_complaint = 2131755621;
    public static final int text_simple_value_edit = 2131755624;
    public static final int text_simple_value_group_buying = 2131755625;
    public static final int text_simple_value_location = 2131755626;
    public static final int text_simple_value_place_order = 2131755628;
    public static final int text_simple_value_publish = 2131755630;
    public static final int text_simple_value_publish_service = 2131755631;
    public static final int text_simple_value_publish_task = 2131755632;
    public static final int text_simple_value_select_all = 2131755635;
    public static final int text_simple_value_service_people = 2131755639;
    public static final int text_simple_value_this_order = 2131755643;
    /**
     * User going-out and publish service texts, followed by shopping car button and total labels.
     */
    public static final int text_user_going_out_service_duration = 2131755675;
    public static final int text_user_going_out_start_time = 2131755676;
    public static final int text_user_publish_service_description = 2131755682;
    public static final int text_user_shopping_car_add = 2131755683;
    public static final int text_user_shopping_car_attempt_settlement = 2131755684;
    public static final int text_user_shopping_car_money_total = 2131755685;
    public static final int text_user_shopping_car_reduce = 2131755686;
    /**
     * title_ and unit_ entries close the class: a delete title for receiver addresses and unit
     * texts for counts, price per jin and total jin.
     */
    public static final int title_user_receiver_address_delete = 2131755690;
    public static final int unit_buy_vegetables_total_count = 2131755691;
    public static final int unit_vegetable_price_period_jin = 2131755692;
    public static final int unit_vegetable_total_jin = 2131755693;
}
