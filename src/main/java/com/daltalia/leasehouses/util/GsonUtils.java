package com.daltalia.leasehouses.util;

import com.google.gson.Gson;

/**
 * JSON text of objects and back, with plain Gson (field names or their @SerializedName).
 */
public class GsonUtils {
	private static final Gson gson = new Gson();

	public static String objectToJson(Object obj) {
		return gson.toJson(obj);
	}

	public static <T> T jsonToBean(String json, Class<T> beanClass) {
		return gson.fromJson(json, beanClass);
	}
}
