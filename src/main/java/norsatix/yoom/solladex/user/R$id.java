/*
 * Maps view id names to int constants under the shared 0x7f09 upper half. Each is a compile-time
 * constant, so Java copies its value into every class that reads it. It can also serve as a case
 * label in a switch over a view's id. Entries are kept in ASCII name order with strictly rising
 * values, so no two ids here repeat.
 */
package norsatix.yoom.solladex.user;

public final class R$id {
    /**
     * The button_ block spans 0x7f0900a6 to 0x7f0900f7, and its values are not contiguous. For
     * example, button_bind_zfb is 0x7f0900ac, but the next entry, button_cash_out, is 0x7f0900b1,
     * a step of 5.
     */
    public static final int button_address_manage = 0x7f0900a6;
    /**
     * button_bind, button_bind_card and button_bind_zfb are distinct ids 0x7f0900aa, 0x7f0900ab
     * and 0x7f0900ac. A lookup on one never matches a view tagged with another, even though the
     * names share a prefix.
     */
    public static final int button_bind = 0x7f0900aa;
    public static final int button_bind_card = 0x7f0900ab;
    public static final int button_bind_zfb = 0x7f0900ac;
    public static final int button_cash_out = 0x7f0900b1;
    public static final int button_cash_out_to = 0x7f0900b2;
    public static final int button_certificate_upload = 0x7f0900b3;
    public static final int button_forgot_password = 0x7f0900c4;
    public static final int button_gender_man = 0x7f0900c5;
    public static final int button_gender_woman = 0x7f0900c6;
    public static final int button_get_verify_code = 0x7f0900c7;
    public static final int button_info_manage = 0x7f0900cb;
    public static final int button_invite_friend = 0x7f0900cc;
    public static final int button_login = 0x7f0900cd;
    public static final int button_login_by_code = 0x7f0900ce;
    public static final int button_login_by_password = 0x7f0900cf;
    public static final int button_logout = 0x7f0900d0;
    public static final int button_money_rule = 0x7f0900d2;
    public static final int button_my_order = 0x7f0900d4;
    public static final int button_order_completed = 0x7f0900d5;
    public static final int button_order_history = 0x7f0900d6;
    public static final int button_order_underway = 0x7f0900d7;
    public static final int button_privacy = 0x7f0900da;
    public static final int button_qq_login = 0x7f0900dd;
    public static final int button_register = 0x7f0900df;
    public static final int button_reload = 0x7f0900e0;
    public static final int button_save = 0x7f0900e2;
    public static final int button_settings = 0x7f0900e7;
    public static final int button_top_up = 0x7f0900f2;
    public static final int button_top_up_now = 0x7f0900f3;
    public static final int button_update_password = 0x7f0900f5;
    public static final int button_want_order = 0x7f0900f6;
    public static final int button_wx_login = 0x7f0900f7;
    public static final int can_receive_order_types = 0x7f0900fb;
    public static final int content_pagers = 0x7f090120;
    /**
     * edi_amount sorts before every edit_ entry because an underscore precedes t in ASCII. That is
     * why it holds 0x7f09015f, one below edit_age.
     */
    public static final int edi_amount = 0x7f09015f;
    public static final int edit_age = 0x7f090160;
    public static final int edit_bank_number = 0x7f090161;
    public static final int edit_birthday = 0x7f090162;
    public static final int edit_city = 0x7f090163;
    public static final int edit_id_card = 0x7f090167;
    public static final int edit_job = 0x7f090168;
    public static final int edit_nickname = 0x7f09016a;
    public static final int edit_password = 0x7f09016b;
    /**
     * edit_password_2 is its own id, 0x7f09016c, one above edit_password, so two password fields
     * on one screen stay separately addressable.
     */
    public static final int edit_password_2 = 0x7f09016c;
    public static final int edit_personal = 0x7f09016d;
    public static final int edit_phone = 0x7f09016e;
    public static final int edit_phone_number = 0x7f09016f;
    public static final int edit_real_name = 0x7f090171;
    public static final int edit_receive_order_type = 0x7f090172;
    public static final int edit_verify_code = 0x7f090177;
    public static final int group_gender = 0x7f0901ac;
    public static final int iv_bank_picture = 0x7f0901e5;
    public static final int iv_cash_icon = 0x7f0901e6;
    public static final int iv_certificate_upload = 0x7f0901e7;
    public static final int iv_invite_qr_code = 0x7f0901e8;
    public static final int iv_user_picture = 0x7f0901eb;
    /**
     * The digit inside ll_login_3_container is allowed because Java identifiers may contain digits
     * after the first character.
     */
    public static final int ll_login_3_container = 0x7f09021e;
    public static final int rv_money_list = 0x7f0903c3;
    public static final int test_container = 0x7f090443;
    /**
     * From here the values run from 0x7f09047b up to 0x7f0904cc for tv_user_name, the last tv_
     * entry.
     */
    public static final int tv_account_balance = 0x7f09047b;
    public static final int tv_bank_name = 0x7f09047e;
    public static final int tv_cash_out_balance = 0x7f090480;
    public static final int tv_cash_out_name = 0x7f090481;
    public static final int tv_cash_out_phone = 0x7f090482;
    public static final int tv_content = 0x7f090489;
    public static final int tv_cost_integral = 0x7f09048a;
    public static final int tv_current_experience = 0x7f09048c;
    public static final int tv_current_level = 0x7f09048d;
    public static final int tv_message = 0x7f09049a;
    public static final int tv_month_card = 0x7f09049c;
    public static final int tv_name = 0x7f09049d;
    public static final int tv_next_level = 0x7f09049f;
    public static final int tv_receive_order_type = 0x7f0904ae;
    public static final int tv_remain_money = 0x7f0904b0;
    public static final int tv_rider_level = 0x7f0904b2;
    public static final int tv_rider_phone = 0x7f0904b4;
    public static final int tv_rider_score = 0x7f0904b5;
    public static final int tv_total_experience = 0x7f0904c6;
    public static final int tv_upgrade_description = 0x7f0904cb;
    public static final int tv_user_name = 0x7f0904cc;
    public static final int view_agree = 0x7f0904d7;
    public static final int view_error_container = 0x7f0904e9;
    public static final int view_loading_bar = 0x7f0904ef;
    public static final int web_container = 0x7f090518;

    /**
     * The private constructor keeps the class from being instantiated; only its static fields are
     * meant to be read.
     */
    private R$id() {
    }
}
