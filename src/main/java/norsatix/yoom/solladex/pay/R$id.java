/*
 * Holds fourteen integer identifier constants, each assigned in the static block rather than at
 * declaration, and a private constructor blocks instantiation.
 */
package norsatix.yoom.solladex.pay;

public final class R$id {
	public static final int box_card_name;
	public static final int box_use_month_card;
	public static final int button_add_band_card;
	public static final int button_pay;
	public static final int button_spread_up;
	public static final int button_type;
	public static final int ll_remain_time_container;
	public static final int rv_bank_card_list;
	public static final int rv_pay_types_list;
	public static final int sub_list_stub;
	public static final int tv_info;
	public static final int tv_money_desc;
	public static final int tv_pay_money;
	public static final int tv_remain_time;

	static {
		// Because these values are set here instead of inline, reading any field runs this block,
		// and none of them can serve as a switch case label.
		box_card_name = 2131296399;
		box_use_month_card = 2131296403;
		button_add_band_card = 2131296421;
		button_pay = 2131296473;
		button_spread_up = 2131296491;
		button_type = 2131296500;
		ll_remain_time_container = 2131296799;
		rv_bank_card_list = 2131297216;
		rv_pay_types_list = 2131297221;
		sub_list_stub = 2131297322;
		tv_info = 2131297429;
		tv_money_desc = 2131297435;
		tv_pay_money = 2131297449;
		tv_remain_time = 2131297457;
	}

	private R$id() {
	}
}
