/*
 * Maps drawable names to int resource ids that all share the 0x7f07 upper half. R$id and R$string
 * use their own upper halves, so a drawable id can never equal one of theirs, even though all of
 * them are plain ints.
 */
package norsatix.yoom.solladex.user;

public final class R$drawable {
    /**
     * Names run in ASCII order and values rise with them, from 0x7f0701c7 here to 0x7f07056d for
     * the last entry, pic_web_view_load_fail.
     */
    public static final int bg_activity_user_my = 0x7f0701c7;
    public static final int bg_button_user_bind_card_get_code = 0x7f0701d2;
    public static final int bg_button_user_my_top_up = 0x7f0701d3;
    public static final int bg_button_web_view_error_reload = 0x7f0701d4;
    public static final int bg_edit_user_complete_info = 0x7f0701d8;
    public static final int bg_item_view_user_top_up_money = 0x7f0701dd;
    public static final int bg_rider_cash_out_amount_input = 0x7f0701ea;
    public static final int bg_rider_forward_level = 0x7f0701eb;
    public static final int bg_rider_forward_score = 0x7f0701ec;
    public static final int bg_rider_my_receive_order_type_upload = 0x7f0701ee;
    public static final int bg_user_my_content = 0x7f0701f6;
    public static final int bg_user_my_weal_header = 0x7f0701f7;
    public static final int ic_rider_cash_out_menu = 0x7f070334;
    public static final int ic_rider_forward_level = 0x7f070335;
    public static final int ic_rider_forward_score = 0x7f070336;
    public static final int ic_rider_mine_authentication_state = 0x7f070337;
    public static final int ic_user_complete_info_birthday = 0x7f07033a;
    public static final int ic_user_month_card_tag = 0x7f07033d;
    public static final int pic_web_view_load_fail = 0x7f07056d;

    /**
     * The private constructor blocks instances, so the class only carries its constants.
     */
    private R$drawable() {
    }
}
