package at.elravo.events.core;

/**
 * Holds colour resource IDs, taken from R, under the names the code reads.
 */
public final class Colors {
	/**
	 * Each constant holds the same ID as its R.color field.
	 */
	public static final int bad = R.color.bad;

	public static final int blue = R.color.blue;

	public static final int good = R.color.good;
}
