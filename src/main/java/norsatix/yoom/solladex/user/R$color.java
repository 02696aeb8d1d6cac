/*
 * Two color resource ids kept as int constants, both under 0x7f05.
 */
package norsatix.yoom.solladex.user;

public final class R$color {
    public static final int text_get_verify_code = 0x7f05039a;
    public static final int text_item_view_user_top_up_money = 0x7f05039b;

    private R$color() {
    }
}
