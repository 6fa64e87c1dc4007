/*
 * XOR transform between a string and lowercase hex text, keyed by a long. Both directions fold the
 * key into one byte ut and XOR each byte with ut, 0x7E and its own index; decode applies the same
 * XORs to each hex pair, taking the key as hex text.
 */
package com.daltalia.leasehouses.util;

/**
 * 密码加密或解密的工具类
 * 
 * @ClassName: EncyptUtil
 */
public class EncyptUtil {

	private final static String TAG = "EncyptUtil";

	/**
	 * 加密
	 * 
	 * @param source
	 * @param key
	 * @return
	 */
	public static String encypt(String source, long key) {
		StringBuffer encyptBuffer = new StringBuffer();
		// The key's four low bytes are XORed together and inverted, e.g. key 0x01020304 gives
		// 0x01^0x02^0x03^0x04 = 0x04 and ut = 0xFB.
		byte ut = (byte) ~(key >> 24 ^ key >> 16 ^ key >> 8 ^ key);
		byte[] sourceByte = source.getBytes();
		for (int i = 0; i < sourceByte.length; i++) {
			// Masking with 0xff keeps the value in 0..255, so the index only affects the low byte;
			// for 'A' (0x41) at index 0 with ut 0xFB, 0x41^0xFB^0x7E = 0xC4, written "c4".
			int value = ((sourceByte[i] ^ (ut & 0xff) ^ 0x7E ^ i) & 0xff);
			String encyptByte = Integer.toHexString(value);
			// Values below 16 get a leading zero so every byte is two characters, which decode
			// relies on when it reads pairs.
			if (encyptByte.length() == 1)
				encyptByte = "0" + encyptByte;
			encyptBuffer.append(encyptByte);
		}
		return encyptBuffer.toString();
	}

	/**
	 * 解密
	 * 
	 * @param content
	 * @param key
	 * @return
	 */
	public static String decode(String content, String key) {
		// The key must be hex text; a non-hex string makes parseLong throw NumberFormatException.
		long keyLong = Long.parseLong(key, 16);
		byte ut = (byte) ~(keyLong >> 24 ^ keyLong >> 16 ^ keyLong >>> 8 ^ keyLong);
		int tmp = ut & 0xff;
		int len = content.length();
		char[] decodeChar = new char[len / 2];
		// Reads two characters per output char; an odd-length content makes the last substring run
		// past the end and throw.
		for (int i = 0, x = 0; i < len; i += 2) {
			long decoded = (Integer.parseInt(content.substring(i, i + 2), 16) ^ tmp ^ 0x7e ^ x);
			decodeChar[x++] = (char) decoded;
		}
		return new String(decodeChar);
	}

}
