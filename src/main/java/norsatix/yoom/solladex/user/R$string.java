/*
 * String resource ids kept as int constants under the 0x7f10 upper half, grouped by the name
 * prefixes activity_, prompt_ and text_, then one title_ entry. Names sort in ASCII order and
 * values rise strictly with them, so every id here is unique. None can equal an id in R$color,
 * R$dimen, R$drawable, R$id, R$layout or R$style, because each of those has a different upper
 * half. Each constant is inlined into the classes that read it, so a changed value reaches callers
 * only once they are recompiled.
 */
package norsatix.yoom.solladex.user;

public final class R$string {
    /**
     * The activity_ group covers 0x7f10001b through 0x7f100039. After it the values jump to
     * 0x7f100198, so one group's ids are not adjacent to the next group's.
     */
    public static final int activity_app_login = 0x7f10001b;
    public static final int activity_app_register = 0x7f10001d;
    public static final int activity_app_update_password = 0x7f10001e;
    public static final int activity_rider_cash_out = 0x7f100021;
    public static final int activity_rider_cash_out_rec_list = 0x7f100022;
    public static final int activity_user_bind_card = 0x7f100024;
    public static final int activity_user_bind_zfb = 0x7f100025;
    public static final int activity_user_complete_info = 0x7f100027;
    public static final int activity_user_info = 0x7f10002d;
    public static final int activity_user_my = 0x7f10002e;
    public static final int activity_user_settings = 0x7f100036;
    public static final int activity_user_top_up = 0x7f100038;
    public static final int activity_web_view = 0x7f100039;
    /**
     * The three logout prompts take consecutive ids 0x7f100198, 0x7f100199 and 0x7f10019a, sorted
     * by name: execute_fail, execute_success, message.
     */
    public static final int prompt_app_logout_execute_fail = 0x7f100198;
    public static final int prompt_app_logout_execute_success = 0x7f100199;
    public static final int prompt_app_logout_message = 0x7f10019a;
    public static final int prompt_login_valid_submitting = 0x7f1001a4;
    /**
     * prompt_please_input_password and prompt_please_input_password_2 are separate ids, 0x7f1001ae
     * and 0x7f1001af, so each can hold its own text.
     */
    public static final int prompt_please_input_password = 0x7f1001ae;
    public static final int prompt_please_input_password_2 = 0x7f1001af;
    public static final int prompt_please_input_phone_number = 0x7f1001b0;
    public static final int prompt_please_input_verify_code = 0x7f1001b1;
    public static final int prompt_receive_order_type_select = 0x7f1001b2;
    /**
     * prompt_register_password_double_value sorts before prompt_register_valid_submitting because
     * p precedes v, which gives it the lower id 0x7f1001b3.
     */
    public static final int prompt_register_password_double_value = 0x7f1001b3;
    public static final int prompt_register_valid_submitting = 0x7f1001b4;
    /**
     * prompt_require_ follows the prompt_register_ entries because req sorts after reg, so it
     * holds 0x7f1001b5.
     */
    public static final int prompt_require_input_true_phone_number = 0x7f1001b5;
    public static final int prompt_rider_cash_out_amount_error = 0x7f1001b6;
    public static final int prompt_rider_cash_out_no_amount = 0x7f1001b7;
    public static final int prompt_rider_cash_out_no_balance = 0x7f1001b8;
    public static final int prompt_rider_cash_out_no_bind = 0x7f1001b9;
    /**
     * Gaps can occur inside a group. prompt_rider_cash_out_no_bind is 0x7f1001b9, but this entry
     * is 0x7f1001bb, so 0x7f1001ba is not used by any constant here.
     */
    public static final int prompt_rider_mine_uploading_certificate = 0x7f1001bb;
    public static final int prompt_rider_mine_uploading_certificate_fail = 0x7f1001bc;
    public static final int prompt_rider_mine_uploading_certificate_success = 0x7f1001bd;
    /**
     * The bind card input prompts run 0x7f1001c5 to 0x7f1001c9 in field name order: id_card,
     * number, phone, real_name, verify_code.
     */
    public static final int prompt_user_bind_card_input_id_card = 0x7f1001c5;
    public static final int prompt_user_bind_card_input_number = 0x7f1001c6;
    public static final int prompt_user_bind_card_input_phone = 0x7f1001c7;
    public static final int prompt_user_bind_card_input_real_name = 0x7f1001c8;
    public static final int prompt_user_bind_card_input_verify_code = 0x7f1001c9;
    /**
     * prompt_user_buy_month_card follows the bind_card entries because bu sorts after bi.
     */
    public static final int prompt_user_buy_month_card = 0x7f1001ca;
    public static final int prompt_user_buy_month_card_not_dated = 0x7f1001cb;
    public static final int prompt_user_complete_info_age = 0x7f1001cd;
    public static final int prompt_user_complete_info_birthday = 0x7f1001ce;
    public static final int prompt_user_complete_info_city = 0x7f1001cf;
    public static final int prompt_user_complete_info_job = 0x7f1001d0;
    public static final int prompt_user_complete_info_nickname = 0x7f1001d1;
    public static final int prompt_user_complete_info_personal = 0x7f1001d2;
    /**
     * prompt_user_save_info_changes_fail, at 0x7f1001db, is nine ids past
     * prompt_user_complete_info_personal at 0x7f1001d2.
     */
    public static final int prompt_user_save_info_changes_fail = 0x7f1001db;
    public static final int prompt_web_view_invalid_html_file = 0x7f1001dc;
    /**
     * text_app_setting_update_password comes before the text_app_settings_ entries because an
     * underscore sorts before s in ASCII, so it holds 0x7f1001f3.
     */
    public static final int text_app_setting_update_password = 0x7f1001f3;
    public static final int text_app_settings_address_manage = 0x7f1001f4;
    public static final int text_app_settings_info_manage = 0x7f1001f5;
    /**
     * The text_attempt_ entries follow text_app_ because t sorts after p.
     */
    public static final int text_attempt_login = 0x7f1001f6;
    public static final int text_attempt_register = 0x7f1001f7;
    public static final int text_attempt_update_password = 0x7f1001f8;
    public static final int text_button_invite_friend = 0x7f1001f9;
    public static final int text_button_login_privacy = 0x7f1001fa;
    /**
     * text_button_login_privacy precedes text_button_logout because logi sorts before logo, which
     * fixes their ids at 0x7f1001fa and 0x7f1001fb.
     */
    public static final int text_button_logout = 0x7f1001fb;
    public static final int text_button_order_completed = 0x7f1001fd;
    public static final int text_button_order_underway = 0x7f100202;
    public static final int text_button_rider_cash_out = 0x7f100205;
    public static final int text_button_top_up_now = 0x7f100208;
    public static final int text_button_user_complete_info_save = 0x7f100209;
    public static final int text_button_user_my_bind_card = 0x7f10020c;
    public static final int text_button_user_my_bind_zfb = 0x7f10020d;
    /**
     * text_button_user_my_month_card and its _buy variant are distinct ids, 0x7f10020e and
     * 0x7f10020f; the shorter name sorts first.
     */
    public static final int text_button_user_my_month_card = 0x7f10020e;
    public static final int text_button_user_my_month_card_buy = 0x7f10020f;
    public static final int text_button_user_my_top_up = 0x7f100210;
    public static final int text_button_web_view_reload = 0x7f100211;
    /**
     * R$color also has a field with this name, whose value is 0x7f05039a. The two never clash,
     * because each class has its own upper half and this one is 0x7f10021c.
     */
    public static final int text_get_verify_code = 0x7f10021c;
    public static final int text_invite_friend_for_weal = 0x7f100223;
    public static final int text_login_by_password = 0x7f100224;
    public static final int text_login_by_verify_code = 0x7f100225;
    public static final int text_login_forgot_password = 0x7f100226;
    /**
     * text_login_use_3_app keeps a digit in its name, which Java allows after the first character.
     */
    public static final int text_login_use_3_app = 0x7f100227;
    public static final int text_register_copyright_and_privacy_protection = 0x7f100247;
    public static final int text_rider_cash_out_amount = 0x7f100248;
    public static final int text_rider_cash_out_balance = 0x7f100249;
    public static final int text_rider_cash_out_to = 0x7f10024a;
    public static final int text_rider_forward_want_order = 0x7f10024c;
    public static final int text_rider_my_can_receive_order_type = 0x7f100251;
    public static final int text_rider_my_money_rule = 0x7f100252;
    /**
     * The receive_order_type, _upload and _upload_now strings take consecutive ids 0x7f100253
     * through 0x7f100255.
     */
    public static final int text_rider_my_receive_order_type = 0x7f100253;
    public static final int text_rider_my_receive_order_type_upload = 0x7f100254;
    public static final int text_rider_my_receive_order_type_upload_now = 0x7f100255;
    public static final int text_rider_my_remain_money = 0x7f100256;
    public static final int text_rider_order_history = 0x7f10025a;
    public static final int text_rider_upgrade_experience_description = 0x7f10025c;
    public static final int text_scan_code_receive_discount = 0x7f10025d;
    public static final int text_select_top_up_money_value = 0x7f10025f;
    public static final int text_simple_value_copyright = 0x7f100266;
    public static final int text_simple_value_privacy_protection = 0x7f10026d;
    public static final int text_unit_rider_level = 0x7f100282;
    public static final int text_unit_rider_score = 0x7f100283;
    public static final int text_user_account_balance = 0x7f100284;
    /**
     * text_user_bind_card_agree_format and text_user_bind_card_agree_value are separate ids,
     * 0x7f100285 and 0x7f100286.
     */
    public static final int text_user_bind_card_agree_format = 0x7f100285;
    public static final int text_user_bind_card_agree_value = 0x7f100286;
    public static final int text_user_bind_card_attempt_bind = 0x7f100287;
    public static final int text_user_bind_card_attempt_bind_action = 0x7f100288;
    public static final int text_user_bind_card_bank_name_default = 0x7f100289;
    public static final int text_user_bind_card_get_verify_code = 0x7f10028a;
    public static final int text_user_bind_card_id_card = 0x7f10028b;
    public static final int text_user_bind_card_number = 0x7f10028c;
    public static final int text_user_bind_card_phone = 0x7f10028d;
    public static final int text_user_bind_card_real_name = 0x7f10028e;
    public static final int text_user_bind_card_verify_code = 0x7f10028f;
    public static final int text_user_buy_month_card_confirm = 0x7f100290;
    public static final int text_user_complete_info_age = 0x7f100291;
    public static final int text_user_complete_info_birthday = 0x7f100292;
    public static final int text_user_complete_info_city = 0x7f100293;
    /**
     * The three gender strings, text_user_complete_info_gender, _gender_man and _gender_woman,
     * take consecutive ids 0x7f100294 to 0x7f100296.
     */
    public static final int text_user_complete_info_gender = 0x7f100294;
    public static final int text_user_complete_info_gender_man = 0x7f100295;
    public static final int text_user_complete_info_gender_woman = 0x7f100296;
    public static final int text_user_complete_info_job = 0x7f100297;
    public static final int text_user_complete_info_nickname = 0x7f100298;
    public static final int text_user_complete_info_personal = 0x7f100299;
    public static final int text_user_cost_integral = 0x7f10029a;
    public static final int text_user_my_month_card_date_value = 0x7f10029f;
    public static final int text_user_my_order_label = 0x7f1002a0;
    public static final int text_user_my_other_service_label = 0x7f1002a1;
    public static final int text_web_view_load_fail = 0x7f1002a7;
    /**
     * title_rider_mine_cert_pic_dialog is the only title_ entry and sorts last, so it has the
     * highest id here, 0x7f1002a8.
     */
    public static final int title_rider_mine_cert_pic_dialog = 0x7f1002a8;

    /**
     * The private constructor means the class cannot be instantiated from outside; it holds only
     * constants.
     */
    private R$string() {
    }
}
