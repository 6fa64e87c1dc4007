package com.ralrelia.qr.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Number formatting for the QR sections. Hex text is upper case.
 */
public class MethodUtils {

	/**
	 * value in hex, zero-padded on the left to len digits; a longer value keeps all its digits.
	 */
	public static String parseToSpecLenHEX(long value, int len) {
		StringBuilder builder = new StringBuilder(parseLongToHEX(value));
		while (builder.length() < len) {
			builder.insert(0, "0");
		}
		return builder.toString();
	}

	public static String parseLongToHEX(long value) {
		return Long.toHexString(value).toUpperCase();
	}

	/**
	 * The hex digits in binary, zero-padded to len bits: ("5", 4) gives "0101". Null when the text
	 * is not hex.
	 */
	public static String parseToSpecLenBinary(String hexDigit, int len) {
		try {
			StringBuilder builder = new StringBuilder(Long.toBinaryString(Long.parseLong(hexDigit, 16)));
			while (builder.length() < len) {
				builder.insert(0, "0");
			}
			return builder.toString();
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Every 4 bits become one hex digit: "00011010" gives "1A".
	 */
	public static String binaryString2hexString(String binary) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i + 4 <= binary.length(); i += 4) {
			builder.append(Integer.toHexString(Integer.parseInt(binary.substring(i, i + 4), 2)));
		}
		return builder.toString().toUpperCase();
	}

	public static Date addDay(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}
}
