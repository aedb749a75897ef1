/*
 * Returns the SHA-1 digest of a string as upper-case hexadecimal, or null when the platform has no
 * SHA-1.
 */
package at.elravo.events.core.helpers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

	private static final String TAG = HashUtil.class.getSimpleName();

	public static String sha1Hex(String originalString) {
		String hex = null;

		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.reset();
			byte[] digest = sha1.digest(originalString.getBytes());
			// The digest is read as a positive BigInteger and zero-padded to 40 digits, so leading
			// zero bytes stay as "00"; the input bytes use the platform default charset.
			hex = String.format("%0" + (digest.length * 2) + "X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// no SHA-1 available, null is returned
		}

		return hex;
	}
}
