/*
 * Holds one compile-time integer identifier constant; the class cannot be instantiated.
 */
package norsatix.yoom.solladex.pay;

public final class R$style {
  public static final int Theme_WX_Entry = 2131821207;

  private R$style()
  {
  }
}
