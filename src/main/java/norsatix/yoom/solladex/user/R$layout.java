/*
 * Layout resource ids kept as int constants under 0x7f0c, in name order with rising values. All
 * resource ids are plain ints, so passing a layout id where a string id is expected still
 * compiles. Only the upper half tells them apart.
 */
package norsatix.yoom.solladex.user;

public final class R$layout {
    public static final int fragment_app_code_login = 0x7f0c005b;
    public static final int fragment_app_login = 0x7f0c005c;
    public static final int fragment_app_password_login = 0x7f0c005d;
    public static final int fragment_app_register = 0x7f0c005f;
    public static final int fragment_app_setting = 0x7f0c0060;
    public static final int fragment_app_update_password = 0x7f0c0061;
    public static final int fragment_rider_cash_out = 0x7f0c0064;
    public static final int fragment_rider_home_forward = 0x7f0c0066;
    public static final int fragment_rider_home_mine = 0x7f0c0069;
    public static final int fragment_user_bind_card = 0x7f0c006d;
    public static final int fragment_user_bind_zfb = 0x7f0c006e;
    public static final int fragment_user_complete_info = 0x7f0c0072;
    public static final int fragment_user_my = 0x7f0c0079;
    public static final int fragment_user_top_up = 0x7f0c007e;
    public static final int fragment_web_view = 0x7f0c007f;
    /**
     * The item_view_ entries follow the fragment_ block and start at 0x7f0c0088.
     */
    public static final int item_view_can_receive_order_types = 0x7f0c0088;
    public static final int item_view_rider_cash_out_list = 0x7f0c0092;
    public static final int item_view_user_top_up_money = 0x7f0c009a;

    /**
     * The private constructor blocks instances.
     */
    private R$layout() {
    }
}
