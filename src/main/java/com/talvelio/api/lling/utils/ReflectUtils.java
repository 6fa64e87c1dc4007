package com.talvelio.api.lling.utils;

import java.lang.reflect.Field;

/**
 * Reads and writes hidden fields of framework objects such as WifiConfiguration.
 */
public class ReflectUtils {

	/**
	 * Sets the public enum field name of obj to its constant called value.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void setEnumField(Object obj, String value, String name)
			throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		Field field = obj.getClass().getField(name);
		field.set(obj, Enum.valueOf((Class<Enum>) field.getType(), value));
	}

	/** A public field, declared here or inherited. */
	public static Object getField(Object obj, String name)
			throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		return obj.getClass().getField(name).get(obj);
	}

	/** A field declared by the object's own class, private ones included. */
	public static Object getDeclaredField(Object obj, String name)
			throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		Field field = obj.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(obj);
	}
}
