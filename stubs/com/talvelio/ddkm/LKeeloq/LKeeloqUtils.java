/*
 * Stand-in for the door vendor's native KeeLoq library (JNI, can't be had here), written from the
 * published KeeLoq cipher: the hex text is read as 32-bit blocks, each block is encrypted with the
 * 64-bit key (528 rounds) and written back as 8 hex digits.
 */
package com.talvelio.ddkm.LKeeloq;

import java.nio.charset.StandardCharsets;

public class LKeeloqUtils {
	private static final int NLF = 0x3A5C742E;

	/**
	 * @param data hex text, len of it read, a multiple of 8
	 * @param key 8 bytes, read big-endian as the 64-bit key
	 * @param out gets the encrypted blocks as upper-case hex text
	 * @return the number of characters written into out
	 */
	public static int encrypt(byte[] data, int len, byte[] key, byte[] out) {
		long k = 0;
		for (int i = 0; i < 8; i++) {
			k = (k << 8) | (key[i] & 0xFF);
		}
		String hex = new String(data, 0, len, StandardCharsets.US_ASCII);
		StringBuilder result = new StringBuilder();
		for (int i = 0; i + 8 <= len; i += 8) {
			int block = (int) Long.parseLong(hex.substring(i, i + 8), 16);
			result.append(String.format("%08X", encryptBlock(block, k)));
		}
		byte[] bytes = result.toString().getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(bytes, 0, out, 0, bytes.length);
		return bytes.length;
	}

	private static int encryptBlock(int x, long key) {
		for (int r = 0; r < 528; r++) {
			int index = bit(x, 1) | bit(x, 9) << 1 | bit(x, 20) << 2 | bit(x, 26) << 3 | bit(x, 31) << 4;
			int feedback = bit(x, 0) ^ bit(x, 16) ^ (int) ((key >>> (r & 63)) & 1) ^ bit(NLF, index);
			x = (x >>> 1) | (feedback << 31);
		}
		return x;
	}

	private static int bit(int value, int n) {
		return (value >>> n) & 1;
	}
}
