package at.elravo.events.core;

/**
 * Holds boolean resource IDs, which are read with Resources.getBoolean.
 */
public final class Booleans {
	public static final int app = 0x7f060000;

	public static final int licenses = 0x7f060001;
}
