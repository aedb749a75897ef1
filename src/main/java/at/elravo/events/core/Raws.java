package at.elravo.events.core;

/**
 * Holds raw resource IDs, which are read with Resources.openRawResource.
 */
public final class Raws {
	/**
	 * Literal values, unlike StringIds; openRawResource needs each to be a current raw ID.
	 */
	public static final int app = 0x7f060000;

	public static final int licenses = 0x7f060001;
}
