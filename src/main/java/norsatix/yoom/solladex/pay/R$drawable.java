/*
 * Holds three integer identifier constants declared inline, so each is a compile-time constant.
 */
package norsatix.yoom.solladex.pay;

public final class R$drawable {
  public static final int bg_app_pay_bank_card_list = 2131165642;
  public static final int bg_button_app_pay_add_bank_card = 2131165646;
  public static final int ic_app_pay_bank_list_spread = 2131165958;

  private R$drawable()
  {
  }
}
