/*
 * Style and theme resource ids under the 0x7f11 upper half. Capitalized Theme_ names sort before
 * lowercase ones in ASCII, so they get the lower ids 0x7f11022e through 0x7f110299.
 */
package norsatix.yoom.solladex.user;

public final class R$style {
    public static final int Theme_BlueHead = 0x7f11022e;
    public static final int Theme_Login = 0x7f110241;
    public static final int Theme_Register = 0x7f11028e;
    public static final int Theme_Rider_CashOut = 0x7f110290;
    public static final int Theme_User_Bind_Card = 0x7f110291;
    public static final int Theme_User_My = 0x7f110293;
    /**
     * Theme_WX_Login_Entry precedes Theme_WebView because uppercase X sorts before lowercase e.
     */
    public static final int Theme_WX_Login_Entry = 0x7f110298;
    public static final int Theme_WebView = 0x7f110299;
    public static final int edit_user_complete_info = 0x7f1104ae;
    public static final int item_container_user_complete_info = 0x7f1104af;
    public static final int label_user_complete_info = 0x7f1104b0;
    public static final int text_item_app_setting = 0x7f1104c3;

    private R$style() {
    }
}
