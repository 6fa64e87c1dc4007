/*
 * Gives each persisted app setting a typed getter and setter over fixed keys in
 * ZhihuichengPreferences, plus an in-memory map for temporary values. The single instance is built
 * when the class loads, so getInstance never returns null. Persisted calls need a Context for
 * every read and write; the temporary map needs none, lives only as long as the process and is
 * untouched by clearAll.
 */
package com.daltalia.leasehouses.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.daltalia.leasehouses.model.VersionInfo;
import com.daltalia.leasehouses.util.GsonUtils;
import com.daltalia.leasehouses.util.L;

import java.util.HashMap;
import java.util.Map;

public class PreferencesUtil
{
    private static final String TAG = "PreferencesUtil";
    private static final PreferencesUtil instance;
    
    static
    {
        instance = new PreferencesUtil();
    }
    
    private ZhihuichengPreferences zp = null;
    
    /**
     * These strings are the stored key names; renaming one leaves previously saved values
     * unreadable under the new name.
     */
    private final String PREFERENCES_KEY_FIRSTPREF = "first_pref";
    private final String PREFERENCES_KEY_ISLOGIN = "isLogin";
    private final String PREFERENCES_KEY_LAST_VERSION_INFO = "last_version_info";
    private final String PREFERENCES_KEY_DEFAULT_OWNER_ID = "default_owner_id";
    private final String PREFERENCES_KEY_LOGIN_ACCOUNT = "login_account";
    private final String PREFERENCES_KEY_DEVICE_HOST_ADDR = "device_host_addr";
    private final String PREFERENCES_KEY_VISITOR_GOALS_JSON_STR = "visitor_goals_json";
    
    // ---------------jpush
    private final String PREFERENCES_KEY_AREADY_CONFIG_JPUSH = "aready_config_JPush";
    
    private final String PREFERENCES_KEY_OPENTOKEN = "openToken";
    
    private final String PREFERENCES_KEY_QR_REFERESH_INTERVAL = "qr_refresh_interval";
    
    private final String PREFERENCES_KEY_HAS_SOUND_PROCESS = "has_sound_process";
    private final String PREFERENCES_KEY_LINGLINGID = "lingling_id";
    private final String PREFERENCES_KEY_LOGIN_REGCODE = "login_regcode";
    
    private PreferencesUtil()
    {
        zp = ZhihuichengPreferences.getInstance();
        // The field's "= null" initializer runs before this constructor body, so the map assigned
        // here is the one kept.
        cacheVariates = new HashMap<String, Object>();
    }
    
    public static PreferencesUtil getInstance()
    {
        return instance;
    }
    
    /**
     * Reads true when never set, until setFirstPref stores false.
     */
    public boolean getFirstPref(Context ctx)
    {
        return zp.getBoolean(ctx, PREFERENCES_KEY_FIRSTPREF, true);
    }
    
    public void setFirstPref(Context ctx, boolean bun)
    {
        zp.putBoolean(ctx, PREFERENCES_KEY_FIRSTPREF, bun);
    }
    
    public boolean isLogin(Context ctx)
    {
        return zp.getBoolean(ctx, PREFERENCES_KEY_ISLOGIN, false);
    }
    
    public void setIsLogin(Context ctx, boolean bLogin)
    {
        zp.putBoolean(ctx, PREFERENCES_KEY_ISLOGIN, bLogin);
    }
    
    // 记录登录账号
    public String getLoginAccount(Context ctx)
    {
        // Returns null when nothing was saved, as do getLoginRegcode, getDeviceHostAddr,
        // getVisitorGoalsJsonStr and getOpenToken.
        return zp.getString(ctx, PREFERENCES_KEY_LOGIN_ACCOUNT, null);
    }
    
    public void setLoginAccount(Context ctx, String account)
    {
        zp.putString(ctx, PREFERENCES_KEY_LOGIN_ACCOUNT, account);
    }
    
    public void setLoginRegcode(Context ctx, String regCode)
    {
        zp.putString(ctx, PREFERENCES_KEY_LOGIN_REGCODE, regCode);
    }
    
    public String getLoginRegcode(Context ctx)
    {
        return zp.getString(ctx, PREFERENCES_KEY_LOGIN_REGCODE, null);
    }
    
    /**
     * Stores the raw JSON text; getLastVersionInfo parses it back.
     */
    public void setLastVersionInfo(Context ctx, String versionInfo)
    {
        zp.putString(ctx, PREFERENCES_KEY_LAST_VERSION_INFO, versionInfo);
    }
    
    public VersionInfo getLastVersionInfo(Context ctx)
    {
        L.i(TAG,"getLastVersionInfo.versionInfoStr");
        // A missing key reads as "", so the empty check below covers both never-saved and
        // saved-empty values and returns null; anything else is parsed by GsonUtils into
        // VersionInfo.
        String versionInfoStr = zp.getString(ctx, PREFERENCES_KEY_LAST_VERSION_INFO, "");
        L.i(TAG,"getLastVersionInfo.versionInfoStr="+versionInfoStr);
       
        return TextUtils.isEmpty(versionInfoStr) ? null : GsonUtils.jsonToBean(versionInfoStr, VersionInfo.class);
    }
    
    public void setDeviceHostAddr(Context ctx, String addr)
    {
        zp.putString(ctx, PREFERENCES_KEY_DEVICE_HOST_ADDR, addr);
    }
    
    public String getDeviceHostAddr(Context ctx)
    {
        return zp.getString(ctx, PREFERENCES_KEY_DEVICE_HOST_ADDR, null);
    }
    
    public String getVisitorGoalsJsonStr(Context ctx)
    {
        return zp.getString(ctx, PREFERENCES_KEY_VISITOR_GOALS_JSON_STR, null);
    }
    
    public void setVisitorGoalsJsonStr(Context ctx, String goals)
    {
        zp.putString(ctx, PREFERENCES_KEY_VISITOR_GOALS_JSON_STR, goals);
    }
    
    /**
     * Stored as an int; 0 comes back when nothing has been saved.
     */
    public void setDefaultOwnerId(Context ctx, int defaultOwnerId)
    {
        zp.putInt(ctx, PREFERENCES_KEY_DEFAULT_OWNER_ID, defaultOwnerId);
    }
    
    public int getDefaultOwnerId(Context ctx)
    {
        return zp.getInt(ctx, PREFERENCES_KEY_DEFAULT_OWNER_ID, 0);
    }
    
    /*
     * 已经配置了JPUSH
     */
    public void areadyConfigJPush(Context ctx)
    {
        zp.putBoolean(ctx, PREFERENCES_KEY_AREADY_CONFIG_JPUSH, true);
    }
    
    public boolean isAreadyConfigJPush(Context ctx)
    {
        return zp.getBoolean(ctx, PREFERENCES_KEY_AREADY_CONFIG_JPUSH, false);
    }
    
    public void setOpenToken(Context ctx, String openToken)
    {
        zp.putString(ctx, PREFERENCES_KEY_OPENTOKEN, openToken);
    }
    
    public String getOpenToken(Context ctx)
    {
        return zp.getString(ctx, PREFERENCES_KEY_OPENTOKEN, null);
    }
    
    public void setLingLingId(Context ctx, String linglingId)
    {
        zp.putString(ctx, PREFERENCES_KEY_LINGLINGID, linglingId);
    }
    
    public String getLingLingId(Context ctx)
    {
        // Unlike the other string getters, a missing id returns "0", which RalreliaOpenDoorHelper
        // treats the same as an empty id.
        return zp.getString(ctx, PREFERENCES_KEY_LINGLINGID, "0");
    }
    
    public void setQrRefreshInterval(Context ctx, int interval)
    {
        zp.putInt(ctx, PREFERENCES_KEY_QR_REFERESH_INTERVAL, interval);
    }
    
    /**
     * The caller supplies the default, returned when no interval has been stored.
     */
    public int getQrRefreshInterval(Context ctx,int defVal)
    {
        return zp.getInt(ctx, PREFERENCES_KEY_QR_REFERESH_INTERVAL, defVal);
    }
    
    public boolean hasSoundProcess(Context ctx)
    {
        return zp.getBoolean(ctx, PREFERENCES_KEY_HAS_SOUND_PROCESS, false);
    }
    
    public void setSoundProcess(Context ctx, boolean bSound)
    {
        zp.putBoolean(ctx, PREFERENCES_KEY_HAS_SOUND_PROCESS, bSound);
    }
    
    // ----------临时变量存储--------------------
    // 临时变量集合
    private Map<String, Object> cacheVariates = null;
    
    /**
     * One map is shared for the whole process; putting an existing key replaces its value, and
     * HashMap accepts null keys and values.
     */
    public void setTempVariate(String key, Object obj)
    {
        cacheVariates.put(key, obj);
    }
    
    /**
     * Returns null both for a missing key and for a key stored with null.
     */
    public Object getTempVariate(String key)
    {
        return cacheVariates.get(key);
    }
    
    public void removeTempVarate(String key)
    {
        cacheVariates.remove(key);
    }
    
    public void clearTempVarate()
    {
        cacheVariates.clear();
    }
    
    /**
     * Erases every key in the preferences file, not only those named here, and leaves the
     * temporary map intact.
     */
    public void clearAll(Context ctx)
    {
        zp.clear(ctx);
    }
    
}
