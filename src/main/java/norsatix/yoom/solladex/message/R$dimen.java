/*
 * Holds one integer identifier constant; the class cannot be instantiated.
 */
package norsatix.yoom.solladex.message;

public final class R$dimen {
	public static final int text_size_message_list_count = 2131100618;
	private R$dimen() {
	}
}
