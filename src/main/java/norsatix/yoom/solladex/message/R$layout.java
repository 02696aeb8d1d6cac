/*
 * Holds two integer identifier constants, both assigned in the static block rather than at
 * declaration.
 */
package norsatix.yoom.solladex.message;

public final class R$layout {
  public static final int fragment_rider_home_message;
  public static final int item_view_message_list;

  static
  {
    fragment_rider_home_message = 2131492968;
    item_view_message_list = 2131493006;
  }

  private R$layout()
  {
  }
}
