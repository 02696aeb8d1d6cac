/*
 * Holds integer identifier constants and cannot be instantiated.
 */
package norsatix.yoom.solladex.message;

public final class R$drawable {
  /**
   * Set in the static block, so it is not a compile-time constant.
   */
  public static final int bg_ride_home_message_list;
  public static final int bg_rider_message_edit_search = 2131165677;
  public static final int bg_top_message_list_count = 2131165681;

  static
  {
    bg_ride_home_message_list = 2131165673;
  }

  private R$drawable()
  {
  }
}
