package at.elravo.events.core;

/**
 * Holds menu resource IDs, which are inflated with MenuInflater.inflate.
 */
public final class Menus {
	/**
	 * Literal values, unlike StringIds; inflate needs each to be a current menu resource ID.
	 */
	public static final int activity_about = 0x7f0e0000;

	public static final int activity_category = 0x7f0e0001;

	public static final int activity_entry_list = 0x7f0e0002;

	public static final int activity_event = 0x7f0e0003;

	public static final int activity_main = 0x7f0e0004;
}
