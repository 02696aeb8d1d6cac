/*
 * Holds five integer identifier constants; because each is assigned in the static block, none is a
 * compile-time constant or a valid switch case label.
 */
package norsatix.yoom.solladex.message;

public final class R$id {
	public static final int edit_search;
	public static final int iv_picture;
	public static final int tv_count;

	public static final int tv_description;
	public static final int tv_name;

	static{
		edit_search = 2131296628;
		iv_picture = 2131296745;
		tv_count = 2131297419;
		tv_description = 2131297424;
		tv_name = 2131297437;
	}
	private R$id() {
	}
}
