/*
 * Collects key/value pairs in a HashMap and serializes them as one JSON object. The string
 * constructor preloads the top-level entries of a JSON text, and malformed text leaves the map
 * empty.
 */
package com.talvelio.api.lling.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json封包类
 */
public class JsonPackUtil {

    private Map<String, Object> map = null;

    public JsonPackUtil() {
        map = new HashMap<String, Object>();
    }

    public JsonPackUtil(String message) {
        map = new HashMap<String, Object>();
        try {
            JSONObject obj = new JSONObject(message);
            Iterator<?> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                addElement(key, obj.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addElement(String key, Object value) {
        // The key must not be null, since trim() is called on it; the untrimmed key is stored, and
        // an existing key is overwritten.
        if (key.trim() != null) {
            map.put(key, value);
        } else {
            L.i("key is null,don't put");
        }
    }

    public void removeElement(String key) {
        map.remove(key);
    }

    public void clean() {
        map.clear();
    }

    @Override
    public String toString() {
        // An empty map yields null rather than "{}", and field order in the output follows the
        // HashMap rather than insertion order.
        if (map.size() == 0) {
            return null;
        } else {
            JSONObject obj = new JSONObject(map);
            return obj.toString();
        }
    }

    public static void main(String[] args) {
        new JsonPackUtil(
                "{\"R\":\"UOD\",\"CN\":\"44332234343\",\"NID\":5534}");

    }

}
