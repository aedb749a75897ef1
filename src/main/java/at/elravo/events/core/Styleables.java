package at.elravo.events.core;

/**
 * Holds styleable attribute arrays, taken from R, under the names the code reads.
 */
public final class Styleables {
	public static final int[] ColoredTabStrip = R.styleable.ColoredTabStrip;
	/**
	 * An index into the values obtained with the ColoredTabStrip array, not a resource ID; the two
	 * are used together.
	 */
	public static final int ColoredTabStrip_stripColor = R.styleable.ColoredTabStrip_stripColor;
}
