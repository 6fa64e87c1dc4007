/*
 * Keeps app-wide values in LLingSharePrefrence and keeps an in-memory map used only for the user
 * UUID. getSingle builds one shared instance on the first call that passes a non-null context.
 * getUserUUID checks the map first, then preferences, and creates and saves a random UUID when
 * neither has one.
 */
package com.talvelio.api.cache;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Class: LCache
 * @Description: 本地缓存类
 *
 */
public class LCache {

    private static LCache instance = null;

    private LLingSharePrefrence llingPrefrence = null;

    private Map<String , Object> cache = null;

    private final String KEY_USER_UUID = "USER_QR_UUID";
    
    private LCache(Context context) {
        llingPrefrence = new LLingSharePrefrence(context);
        cache = new HashMap<String,Object>();
    }

    /**
     * Returns null while no instance exists and context is null; once the instance is created,
     * later contexts are ignored.
     */
    public static LCache getSingle(Context context) {
        if (instance == null && context != null) {
            synchronized (LCache.class) {
                if (instance == null && context != null) {
                    instance = new LCache(context);
                }
            }
        }
        return instance;
    }
    
    public String getUserUUID(){
    	String uuid = null;
    	if (cache.containsKey(KEY_USER_UUID)) {
    		uuid = (String)cache.get(KEY_USER_UUID);
    	} else {
    		uuid = llingPrefrence.getStringValue(KEY_USER_UUID, null);
        	if (TextUtils.isEmpty(uuid)) {
        		uuid = UUID.randomUUID().toString();
        		llingPrefrence.setStringValue(KEY_USER_UUID, uuid);
        	}
    	}
    	// The UUID is put in the map on every call, so later calls answer from memory without
    	// reading preferences.
    	cache.put(KEY_USER_UUID, uuid);
    	return uuid;
    }

    public void putValue(String key,String value){
    	llingPrefrence.setStringValue(key, value);
    }
    
    public String getValue(String key,String except){
    	return llingPrefrence.getStringValue(key, except);
    }
    
    public void putValue(String key,int value){
    	llingPrefrence.setIntegerValue(key, value);
    }
    
    public int getValue(String key,int except){
    	return llingPrefrence.getIntValue(key, except);
    }
}
