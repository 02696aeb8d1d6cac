/*
 * Holds four integer identifier constants: three are assigned in the static block, while
 * view_pay_type_sub_list is a compile-time constant set inline.
 */
package norsatix.yoom.solladex.pay;

public final class R$layout {
  public static final int fragment_app_pay;
  public static final int item_view_pay_type_list;
  public static final int item_view_pay_type_sub_list;
  public static final int view_pay_type_sub_list = 2131493222;

  static
  {
    fragment_app_pay = 2131492958;
    item_view_pay_type_list = 2131493007;
    item_view_pay_type_sub_list = 2131493008;
  }

  private R$layout()
  {
  }
}
