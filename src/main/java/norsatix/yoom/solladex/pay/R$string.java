/*
 * Holds seventeen integer identifier constants; twelve are set inline as compile-time constants
 * and five are assigned in the static block.
 */
package norsatix.yoom.solladex.pay;

public final class R$string {
	public static final int activity_app_pay = 2131755036;
	public static final int label_select_pay_type = 2131755114;
	public static final int prompt_pay_add_order_require_user = 2131755436;
	/**
	 * Left blank here and assigned in the static block, so code reading it gets the value at run
	 * time rather than a copied constant.
	 */
	public static final int prompt_pay_close_by_time_end;
	public static final int text_add_order_month_money_format;
	public static final int text_add_order_service_money_format;
	public static final int text_add_order_transport_money_format;
	public static final int text_button_pay_now = 2131755523;
	public static final int text_pay_add_bank_card = 2131755582;
	public static final int text_pay_remain_time = 2131755583;
	public static final int text_pay_with_use_month_card = 2131755584;
	public static final int text_simple_value_balance = 2131755619;
	public static final int text_simple_value_bank_card = 2131755620;
	public static final int text_simple_value_pick_up = 2131755627;
	public static final int text_simple_value_spread = 2131755641;
	public static final int text_simple_value_wx;
	public static final int text_simple_value_zfb = 2131755647;

	static {
		// These five assignments are the only initialization of the blank finals declared above;
		// dropping one leaves a blank final unassigned, which is a compile error.
		prompt_pay_close_by_time_end = 2131755437;
		text_add_order_month_money_format = 2131755499;
		text_add_order_service_money_format = 2131755500;
		text_add_order_transport_money_format = 2131755501;
		text_simple_value_wx = 2131755645;
	}

	private R$string() {
	}
}
