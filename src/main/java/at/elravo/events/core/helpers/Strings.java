/*
 * Turns null into "" and returns any other string unchanged.
 */
package at.elravo.events.core.helpers;

public final class Strings {

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}
}
