/*
 * Wraps one SharedPreferences file as a singleton: every call looks the file up from the given
 * Context, writes go through an editor and commit, and reads return the caller's default for
 * absent keys. All methods synchronize on the single instance, so calls made through it never
 * interleave.
 */
package com.daltalia.leasehouses.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreferences简单封装
 **/
public class ZhihuichengPreferences
{
    private static final String TAG = "ZhihuichengPreferences";
    private static ZhihuichengPreferences instance = new ZhihuichengPreferences();
    /**
     * Every method opens this same file name, so all keys from PreferencesUtil live in one store.
     */
    private final String PREFERENCES_NAME = "preferences_zhihuicheng";
    
    
    private ZhihuichengPreferences(){
        
    }
     
     public  synchronized static ZhihuichengPreferences getInstance(){
        return instance;
     }
     
    public  synchronized void putString(Context ctx, String key, String value)
    {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes to disk before returning; its success result is discarded.
        editor.commit();
    }
    
    public synchronized String getString(Context ctx, String key, String defValue)
    {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }
    
    public synchronized void putInt(Context ctx, String key, int value)
    {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    public synchronized int getInt(Context ctx, String key, int defValue)
    {
        // Unlike the other methods, this opens the file with MODE_MULTI_PROCESS, which asks the
        // platform to reload it if another process has changed it.
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(key, defValue);
    }
    
    /**
     * The boxed Boolean is unboxed when stored, so a null value throws NullPointerException;
     * getBoolean's default behaves the same.
     */
    public synchronized void putBoolean(Context ctx, String key, Boolean value)
    {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    public synchronized boolean getBoolean(Context ctx, String key, Boolean defaultValue)
    {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }
    
    public synchronized void clear(Context ctx)
    {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
    
}
