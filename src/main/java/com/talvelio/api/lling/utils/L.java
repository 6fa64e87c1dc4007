package com.talvelio.api.lling.utils;

import android.util.Log;

/**
 * Log output for the door SDK and, through com.daltalia.leasehouses.util.L, for the app. A null tag
 * falls back to the default one and a null message is logged as "null".
 */
public class L {
	private static final String DEFAULT_TAG = "LLing";

	public static void i(String msg) {
		i(DEFAULT_TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(DEFAULT_TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		d(DEFAULT_TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
	}
}
