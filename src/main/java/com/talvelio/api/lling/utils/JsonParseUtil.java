/*
 * Reads single values out of a JSON object text through a shared, eagerly created singleton. Each
 * getter parses jsonStr again, so reading several keys reparses the text each time. getJsonString
 * throws JSONException on bad input or a missing key. The other getters return a default instead:
 * 0, false or an empty list.
 */
package com.talvelio.api.lling.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json包解析工具类
 *
 */
public class JsonParseUtil {

	private static final String TAG = "JsonParseUtil";
	private static JsonParseUtil instance = new JsonParseUtil();
	
	
	/**
	 * 构造方法
	 */
	private JsonParseUtil() {
		
	}
	
	public static JsonParseUtil getSingle() {
		return instance;
	}

	/**
	 * 获取json内容
	 * @param jsonStr 待解析的json
	 * @param key 请求的参数
	 * @return
	 * @throws JSONException
	 */
	public String getJsonString(String jsonStr, String key) throws JSONException{
		JSONObject jsonObject = new JSONObject(jsonStr);
		return jsonObject.getString(key);
	}
	
	/**
	 * 获取json内容
	 * @param jsonStr 待解析的json
	 * @param key 请求的参数
	 * @return
	 */
	public long getJsonLong(String jsonStr, String key){
		// 0 is also returned for malformed text or a missing key, so callers cannot tell it apart
		// from a stored zero.
		long resultStr = 0;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			resultStr = jsonObject.getLong(key);
		} catch (JSONException e) {
			L.e(e.getMessage());
			e.printStackTrace();
		}
		
		return resultStr;
	} 
	
	/**
	 * 获取json内容
	 * @param jsonStr 待解析的json
	 * @param key 请求的参数
	 * @return
	 */
	public int getJsonInt(String jsonStr, String key){
		int resultStr = 0;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			resultStr = jsonObject.getInt(key);
		} catch (JSONException e) {
			L.e(e.getMessage());
		}
		
		return resultStr;
	} 
	
	/**
	 * @param jsonStr 待解析的json
	 * @param key 请求的参数
	 * @return
	 */
	public List<String> getJsonStrArray(String jsonStr, String key){
		List<String> arrList = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray array = jsonObject.getJSONArray(key);
			int len = array.length();
			// If an element fails partway, the elements read before it are kept and returned.
			for(int i = 0; i < len; i++) {
				arrList.add(array.getString(i));
			}
			return arrList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrList;
	} 
	
	/**
	 * 获取json内容
	 * @param jsonStr 待解析的json
	 * @param key 请求的参数
	 * @return
	 */
	public boolean getJsonBoolean(String jsonStr, String key){
		// Returns false both for a stored false and for any failure.
		boolean resultStr = false;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			resultStr = jsonObject.getBoolean(key);
		} catch (JSONException e) {
			L.e(e.getMessage());
		}
		
		return resultStr;
	}
	
	/**
	 * 判断是否存在key
	 * @param jsonStr 待解析的json
	 * @param key 请求的参数
	 * @return
	 */
	public boolean hasNull(String jsonStr, String key){
		// Returns true when the key is absent, when it maps to JSON null, or when the text is not
		// a valid object.
		boolean isNull = false;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			isNull = jsonObject.isNull(key);
		} catch (JSONException e) {
			L.e(e.getMessage());
			isNull = true;
		} 
		return isNull;
	}
	
	/**
	 * 判断json是否为规范字符串
	 * @param input 待传入的jsonString
	 * @return
	 */
	public static boolean valid(String input) 
	{
		// Only a top-level object passes: "[1]" fails, as does any input whose parsing throws.
		try
		{
			new JSONObject(input);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Prints the R and MAC values of a sample object.
	 */
	public static void main(final String[] args) {
		String str = "{ \"R\": \"MA\", \"MAC\": \"020aeb82b242\" }";
		JsonParseUtil jp = JsonParseUtil.getSingle();	
		try {
			System.out.println(jp.getJsonString(str, "R"));
			System.out.println(jp.getJsonString(str, "MAC"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
