/*
 * Builds JSON text from a string-keyed map. Entries come from addElement, from the top-level
 * fields of a JSON string given to the constructor, or from a caller's HashMap, and toString turns
 * the map into a JSON object string, or null when the map is empty.
 */
package com.daltalia.leasehouses.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * json 打包小工具
 * 
 * @ClassName: JsonPackUtil
 */
public class JsonPackUtil {
	private final static String TAG = "JsonPackUtil";
	private Map<String, Object> map = null;

	public JsonPackUtil() {
		map = new HashMap<String, Object>();
	}

	public JsonPackUtil(String message) {
		map = new HashMap<String, Object>();
		try {
			// Invalid JSON throws before any key is copied, so the map stays empty and toString
			// returns null; nested objects and arrays are stored as their JSONObject or JSONArray
			// values.
			JSONObject obj = new JSONObject(message);
			Iterator<?> keySet = obj.keys();
			while (keySet.hasNext()) {
				String key = keySet.next().toString();
				addElement(key, obj.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public JsonPackUtil(HashMap map) {
		// The caller's map itself is kept, not a copy, so later changes on either side show up in
		// both.
		this.map = map;
	}

	/**
	 * 添加一个元素
	 * 
	 * @param key
	 * @param value
	 */
	public void addElement(String key, Object value) {
		if (key != null) {
			// A repeated key replaces the earlier value.
			map.put(key, value);
		} else {
			L.i(TAG, "key is null,don't put");
		}
	}

	/**
	 * 移除一个元素
	 * 
	 * @param key
	 */
	public void removeElement(String key) {
		map.remove(key);
	}

	public void clean() {
		map.clear();
	}

	/**
	 * 获取json字符串
	 * 
	 * @return String
	 */
	public String toString() {
		String result;
		if (map.size() == 0) {
			result = null;
		} else {
			// Field order follows HashMap iteration, not the order elements were added.
			JSONObject obj = new JSONObject(map);
			result = obj.toString();
		}
		return result;
	}

	public static void main(String[] args) {
		JsonPackUtil pack = new JsonPackUtil("{\"R\":\"UOD\",\"CN\":\"44332234343\",\"NID\":5534}");
		System.out.println(pack.toString());
	}

}
