/*
 * Decrypts a bundled raw resource with AES and parses the plaintext as a Java properties file into
 * the public fields of an AppConfig. load builds a 16-byte key from string constants, reads the
 * whole resource, and decrypts it in one doFinal call. It then hands the resulting Properties to
 * the private constructor, which maps named keys onto two ServerConfig objects, a BuildType and
 * plain strings. Both streams are closed in the finally block, so a failing decryption or parse
 * leaves nothing open and its exception reaches the caller.
 */
package at.elravo.events.core.helpers;

import at.elravo.events.core.R;
import at.elravo.events.core.app.EventApp;
import at.elravo.requests.ServerConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AppConfig {

	public ServerConfig eventServer;
	public boolean analyticsEnabled;
	public BuildType buildType;
	public String purchaseKey;
	public ServerConfig subscribeServer;
	public String pushSenderId;

	
	public static AppConfig load(EventApp app) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		AppConfig config = null;
		ByteArrayInputStream in = null;
		InputStream instream = null;
		try {
			String key = "RmEci68ifggrZ9DLfqqmuc5d126f3Ifem3PjdfpWpfLMUj44wIOijWI3U1HFFy6dIb3zKHd48MFj9gGRF58SXBT3995jT";
			for (String s : new String[] { "sZcqjSSl5S9x3c", "MAvduGZKxssxnmM", "Ruaeahcn55c6XE5", "LbSKfI5Sai3mvAXf" }) {
				key += s;
			}
			// Swaps the first two blocks of five characters: characters 5 to 9 move in front of 0
			// to 4, and everything from 10 on keeps its place.
			String keyScrambled = key.substring(5, 10) + key.substring(0, 5) + key.substring(10, 20) + key.substring(20, key.length());
			byte[] keyBytes = keyScrambled.getBytes("UTF-8");
			byte[] keyConverted = new byte[16];
			for (int i = 0; i < keyConverted.length; i++) {
				// Even positions take the byte at the same index, and odd positions count back
				// from the end: with n key bytes, position 1 takes byte n-1 and position 3 takes
				// byte n-3.
				keyConverted[i] = keyBytes[i % 2 == 0 ? i : i * -1 + keyBytes.length];
			}
			for (int i = 0; i < keyConverted.length; i++) {
				// Adds i mod 23 to each byte, which is simply i because i stays below 16; for
				// example, position 5 gains 5, and byte arithmetic wraps on overflow.
				keyConverted[i] += i % 23;
			}

			instream = app.getResources().openRawResource(R.raw.app);
			SecretKeySpec key2 = new SecretKeySpec(keyConverted, "AES");
			// With ECB and PKCS5 padding, the resource length must be a multiple of 16 bytes or
			// doFinal throws IllegalBlockSizeException, and a wrong key usually surfaces as
			// BadPaddingException.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key2);
			byte[] toDecrypt = readAll(instream);
			byte[] decrypted = cipher.doFinal(toDecrypt);
			
			in = new ByteArrayInputStream(decrypted);
			Properties properties = new Properties();
			properties.load(in);
			config = new AppConfig(properties);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignore) {
				}
			}
			if (instream != null) {
				try {
					instream.close();
				} catch (Exception ignore) {
				}
			}
		}
		return config;
	}
	
	
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		for (int value;(value = in.read()) != -1;) {
			outputStream.write(value);
		}
		in.close();
		return outputStream.toByteArray();
	}
	
	/**
	 * getProperty returns null for a missing key, which then flows into ServerConfig or the string
	 * fields. The "analytics" key must be present because equals is called on it, and an unknown
	 * build_type leaves buildType null. Both server configs take the same "platform" value.
	 */
	private AppConfig(Properties properties) {
		this.eventServer = new ServerConfig(properties.getProperty("url"),
				properties.getProperty("user"),
				properties.getProperty("password"),
				properties.getProperty("platform"));
		this.analyticsEnabled = properties.getProperty("analytics").equals("true");
		this.buildType = BuildType.fromValue(properties.getProperty("build_type"));
		this.purchaseKey = properties.getProperty("purchase_key");
		this.subscribeServer = new ServerConfig(properties.getProperty("push_url"),
				properties.getProperty("push_user"),
				properties.getProperty("push_password"),
				properties.getProperty("platform"));
		this.pushSenderId = properties.getProperty("push_sender_id");
	}
}
