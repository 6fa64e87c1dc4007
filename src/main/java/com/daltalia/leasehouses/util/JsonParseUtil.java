/*
 * Reads single fields out of JSON text. The one eagerly created instance holds no state, and every
 * getter parses the whole string again on each call, so reading several fields from one reply
 * parses it several times. On a JSONException, from bad JSON, a missing key or a value of the
 * wrong kind, each getter logs and returns a fallback instead of throwing: null for strings and
 * string arrays, 0 for numbers, false for booleans and an empty list for getJsonStrArray.
 */
package com.daltalia.leasehouses.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtil {

	private final static String TAG = "JsonParseUtil";

	/**
	 * Created when the class loads, so getSingle needs no locking.
	 */
	private static JsonParseUtil instance = new JsonParseUtil();

	private JsonParseUtil() {
	}

	public static JsonParseUtil getSingle() {
		return instance;
	}

	/**
	 * 获取JSON字符串中某个字段的值
	 * 
	 * @param jsonStr
	 * @param key
	 * @return
	 */
	public String getJsonString(String jsonStr, String key) {
		String resultStr = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			resultStr = jsonObject.getString(key);
		} catch (JSONException e) {
			L.e(TAG, e.getMessage());
			e.printStackTrace();
		}
		return resultStr;
	}

	public long getJsonLong(String jsonStr, String key) {
		// 0 is returned both for a missing or bad field and for a real zero, so callers cannot
		// tell these apart from the result.
		long resultStr = 0;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			resultStr = jsonObject.getLong(key);
		} catch (JSONException e) {
			L.e(TAG, e.getMessage());
			e.printStackTrace();
		}
		return resultStr;
	}

	/**
	 * 获得json的某个字段的值
	 * 
	 * @ClassName: JsonParseUtil
	 * @param jsonStr
	 * @param key
	 * @return
	 */
	public int getJsonInt(String jsonStr, String key) {
		int resultStr = 0;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			// Same fallback of 0 as getJsonLong; this one logs the message without a stack trace.
			resultStr = jsonObject.getInt(key);
		} catch (JSONException e) {
			L.e(TAG, e.getMessage());
		}
		return resultStr;
	}

	/**
	 * 获得json的某个字段的值为一个List&lt;String&gt;
	 * 
	 * @ClassName: JsonParseUtil
	 * @param jsonStr
	 * @param key
	 * @return
	 */
	public List<String> getJsonStrArray(String jsonStr, String key) {
		// The list is created before parsing, so a failure returns it empty and the method never
		// returns null.
		List<String> arrList = new ArrayList<String>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);

			JSONArray array = jsonObject.getJSONArray(key);
			int len = array.length();
			for (int i = 0; i < len; i++) {
				arrList.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrList;
	}

	/**
	 * 获取json字符串中某个字段的布尔值
	 * 
	 * @ClassName: JsonParseUtil
	 * @param jsonStr
	 *            json字符串
	 * @param key
	 *            要取值的字段
	 * @return boolean
	 */
	public boolean getJsonBoolean(String jsonStr, String key) {
		boolean resultStr = false;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			resultStr = jsonObject.getBoolean(key);
		} catch (JSONException e) {
			L.e(TAG, e.getMessage());
		}
		return resultStr;
	}

	/**
	 * 获得Json字符串中某个字段的值为String[]的字符串数组
	 * 
	 * @ClassName: JsonParseUtil
	 * @param jsonStr
	 * @param key
	 * @return
	 */
	public String[] getStringArray(String jsonStr, String key) {
		String[] strArr = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);

			JSONArray array = jsonObject.getJSONArray(key);
			int len = array.length();
			// The result is sized to the JSON array, e.g. ["a","b"] gives two elements; on failure
			// the method returns null.
			strArr = new String[len];

			for (int i = 0; i < len; i++) {
				strArr[i] = array.getString(i);
			}
		} catch (JSONException e) {
			L.e(TAG, e.getMessage());
		}
		return strArr;
	}

	/**
	 * 获得JSON字符串表示的字符串数组
	 * 
	 * @ClassName: JsonParseUtil
	 * @param arrayStr
	 *            ["abc","edf"]
	 * @return
	 */
	public String[] getStringArray(String arrayStr) {
		String[] strArr = null;
		try {
			// The text must be a JSON array at top level, such as ["abc","edf"]; an object or
			// invalid text gives null.
			JSONArray array = new JSONArray(arrayStr);
			int len = array.length();
			strArr = new String[len];
			for (int i = 0; i < len; i++) {
				strArr[i] = array.getString(i);
			}
		} catch (JSONException e) {
			L.e(TAG, e.getMessage());
		}
		return strArr;
	}

	/**
	 * 测试
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Demo input: the two fields are read by separate calls, each parsing the string again.
		String str = "{ \"R\": \"MA\", \"MAC\": \"020aeb82b242\" }";
		JsonParseUtil jp = JsonParseUtil.getSingle();
		System.out.println(jp.getJsonString(str, "R"));
		System.out.println(jp.getJsonString(str, "MAC"));
	}
}
