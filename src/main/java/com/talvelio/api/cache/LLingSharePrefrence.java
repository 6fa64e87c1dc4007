/*
 * Wraps one private SharedPreferences file for string and int values; each setter commits
 * synchronously, so the value is written when the call returns.
 */
package com.talvelio.api.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file, behind LCache.
 */
public class LLingSharePrefrence {
	private static final String PREFERENCES_NAME = "lling_sdk_cache";
	private SharedPreferences preferences = null;

	public LLingSharePrefrence(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public String getStringValue(String key, String defValue) {
		// Returns defValue when the key is absent.
		return preferences.getString(key, defValue);
	}

	public void setStringValue(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public int getIntValue(String key, int defValue) {
		// Throws ClassCastException if the key holds a value that is not an int.
		return preferences.getInt(key, defValue);
	}

	public void setIntegerValue(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
