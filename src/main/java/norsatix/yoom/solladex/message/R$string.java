/*
 * Holds a single integer identifier constant; the class cannot be instantiated.
 */
package norsatix.yoom.solladex.message;

public final class R$string {
  public static final int prompt_rider_message_search = 2131755450;

  private R$string()
  {
  }
}
