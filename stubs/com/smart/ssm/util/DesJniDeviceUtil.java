/*
 * Stand-in for the door vendor's native key codec (a JNI library that can't be had here). It does
 * the same job with a DES cipher from the JDK: encode gives upper-case hex, letters and digits
 * only, as the SDK expects of V3 keys, and decode(encode(s)) == s.
 */
package com.smart.ssm.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesJniDeviceUtil {
	private static final byte[] KEY = "LLingKey".getBytes(StandardCharsets.US_ASCII);

	public static String encode(String text) {
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : data) {
				hex.append(String.format("%02X", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Null when the text is not a key this codec made. */
	public static String decode(String key) {
		try {
			byte[] data = new byte[key.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(key.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
		return cipher;
	}
}
