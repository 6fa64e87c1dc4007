/*
 * Wraps the Android WifiManager in one shared instance that switches the radio, holds a wifi lock,
 * scans, edits saved network configurations and connects by SSID or network id. startScanTimer
 * runs a timer task every six seconds that posts a scan request to the main thread. When the
 * system broadcasts that scan results are ready, the registered receiver rebuilds the SSID-keyed
 * scan map and the cached list of saved configurations. getConfigNetwork(String), and the
 * SSID-based lookups built on it, read that cached list, while most other lookups query
 * WifiManager again on each call. Connecting first tries hidden WifiManager methods through
 * reflection and falls back to disabling every network and enabling the target.
 */
package com.talvelio.api.lling.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.talvelio.api.lling.utils.L;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Administer wifi devices
 */
public class WifiAdmin {
    /**
     * Milliseconds between scan requests; the first request runs at once because the task is
     * scheduled with a delay of 0.
     */
    private static final int TIMER_PERIOD = 6000;
    /**
     * Created on the first getSingle call with a non-null context, then shared by every caller.
     */
    private static WifiAdmin instance;
    /**
     * Static, so stopScanTimer can cancel the timer left by any earlier startScanTimer call.
     */
    private static Timer scanTimer = null;
    private static WifiScanTask scanTask = null;
    // Posts scan requests to the main thread
    private Handler handler = null;
    /**
     * Registered in startScanTimer and unregistered in stopScanTimer.
     */
    private WifiScanReceiver wifiScanReceiver = null;
    /**
     * Used for registering the receiver and for its main looper; only the first context given to
     * getSingle is kept.
     */
    private Context context = null;
    /**
     * Scan results keyed by SSID with single quotes, asterisks and double quotes stripped; when
     * several access points share an SSID, the last one in the scan list wins.
     */
    private HashMap<String, ScanResult> resultMaps = null;

    /**
     * wifi operation entry
     */
    private WifiManager mWifiManager;

    /**
     * Keeps the wifi radio awake
     */
    private WifiManager.WifiLock mWifiLock;

    /**
     * List of saved network configurations
     */
    private List<WifiConfiguration> mWifiConfigurations = null;

    /**
     * Order matters here: the WifiManager must exist before the lock is created and before either
     * cache is filled, and the map must exist before initScanData fills it.
     */
    private WifiAdmin(Context context) {
        this.context = context;
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiLock = mWifiManager.createWifiLock("LLING_WIFI");
        // Bound to the main looper, so posted scan requests run on the main thread, not on the
        // timer thread.
        handler = new Handler(context.getMainLooper());
        wifiScanReceiver = new WifiScanReceiver();
        resultMaps = new HashMap<String, ScanResult>();
        // Seeds both caches, so SSID lookups work before the first scan broadcast arrives.
        initScanData();
        initWifiConfigs();
    }

    private void initWifiConfigs() {
        // The platform may return null here; getConfigNetwork(String) checks for that and then
        // reports no match.
        mWifiConfigurations = mWifiManager.getConfiguredNetworks();
    }

    private void initScanData() {
        // Cleared first, so a null or empty scan leaves the map empty rather than holding stale
        // entries.
        resultMaps.clear();
        List<ScanResult> results = getScanResults();
        if (null != results && 0 != results.size()) {
            for (ScanResult s : results) {
                // Example: a raw SSID of "Home*" wrapped in double quotes becomes the key Home.
                String tempSSID = s.SSID.replace("'", "").replace("*", "").replace("\"", "");
                resultMaps.put(tempSSID, s);
            }
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only scan-complete broadcasts reach the receiver.
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(wifiScanReceiver, filter);
    }

    private void unRegisterReceiver() {
        // The platform throws IllegalArgumentException when the receiver is not registered;
        // stopScanTimer catches it.
        context.unregisterReceiver(wifiScanReceiver);
    }

    /**
     * Singleton
     */
    public static WifiAdmin getSingle(Context context) {
        // A null context skips creation and returns whatever instance already exists, which may be
        // null; the second check inside the lock stops two threads from both creating one.
        if (null == instance && null != context) {
            synchronized (WifiAdmin.class) {
                if (null == instance && null != context) {
                    instance = new WifiAdmin(context);
                }
            }
        }
        return instance;
    }

    public void startScanTimer() {
        // Stopping first unregisters any earlier receiver and cancels any earlier timer, so
        // repeated calls leave a single timer and a single registration.
        stopScanTimer();
        registerReceiver();
        scanTimer = new Timer("TIMER_WIFI_SCAN");
        scanTask = new WifiScanTask();
        // Repeats with a fixed delay of TIMER_PERIOD after each run starts, beginning immediately.
        scanTimer.schedule(scanTask, 0, TIMER_PERIOD);
    }

    public void stopScanTimer() {
        try {
            // Caught so stopScanTimer can run when nothing is registered, including the first call
            // from startScanTimer; the failure is only logged.
            unRegisterReceiver();
        } catch (Exception e) {
            L.i(e.getMessage());
        }
        if (null != scanTimer) {
            // purge drops cancelled tasks from the queue; cancel then stops the timer thread and
            // any later runs.
            scanTimer.purge();
            scanTimer.cancel();
            scanTimer = null;
        }

        if (null != scanTask) {
            // Cancelling the task as well stops it from running again even if it was scheduled
            // elsewhere.
            scanTask.cancel();
            scanTask = null;
        }
    }

    /**
     * set wifi enable
     *
     * @return This value true is directly returned if the wifi has been opened
     */
    public boolean openWifi() {
        // Stays true when wifi is already on; otherwise it takes the result of the enable request.
        boolean bRet = true;
        if (!mWifiManager.isWifiEnabled()) {
            bRet = mWifiManager.setWifiEnabled(true);
        }
        return bRet;
    }

    /**
     * close wifi
     */
    public void closeWifi() {
        // Only asks for the change when wifi is currently on.
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * get wifi state
     *
     * @return see {@link WifiManager#WIFI_STATE_DISABLING},{@link WifiManager#WIFI_STATE_DISABLED}，
     * {@link WifiManager#WIFI_STATE_ENABLING}，{@link WifiManager#WIFI_STATE_ENABLED}，
     * {@link WifiManager#WIFI_STATE_UNKNOWN}
     */
    public int checkState() {
        // Same value as getWifiState and getState.
        return mWifiManager.getWifiState();
    }

    /**
     * get wifi lock
     */
    public void acquireWifiLock() {
        // WifiLock counts references by default, so this guard keeps acquires to one per release.
        if (!mWifiLock.isHeld()) {
            mWifiLock.acquire();
        }
    }

    /**
     * release wifi lock
     */
    public void releaseWifiLock() {
        // Checking isHeld lets this run when the lock was never acquired without throwing.
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    /**
     * get phone network list stored
     */
    public List<WifiConfiguration> getConfigNetworks() {
        // Queried again on each call, unlike the mWifiConfigurations cache.
        return mWifiManager.getConfiguredNetworks();
    }

    /**
     * create a WifiLock object
     */
    public void createWifiLock() {
        // Replaces the lock from the constructor; acquireWifiLock and releaseWifiLock then act on
        // the new one.
        mWifiLock = mWifiManager.createWifiLock("test");
    }

    /**
     * Get the scanned result
     *
     * @return Hot connection list
     */
    public List<ScanResult> getScanResults() {
        // Returns the platform's latest scan list; this does not trigger a new scan.
        return mWifiManager.getScanResults();
    }

    public HashMap<String, ScanResult> getScanResultsForMap() {
        // Builds a new map on each call with the same key stripping as initScanData and leaves
        // resultMaps untouched.
        List<ScanResult> wifiScanResults = mWifiManager.getScanResults();
        HashMap<String, ScanResult> temp = new HashMap<String, ScanResult>();
        for (ScanResult result : wifiScanResults) {
            temp.put(result.SSID.replace("'", "").replace("*", "").replace("\"", ""), result);
        }
        return temp;
    }


    /**
     * get config
     *
     * @return configuration queue
     */
    public List<WifiConfiguration> getConfiguration() {
        return mWifiManager.getConfiguredNetworks();
    }

    /**
     * according to the existence of SSID,connect to configuration
     */
    public boolean connectToWifiForSSID(String ssid) {
        // Resolved through the cached list, so a network saved after the last cache refresh is not
        // found.
        int networkId = getConfigNetworkId(ssid);
        L.i("connectToWifiForSSID.networkId=" + networkId);
        // A lookup miss yields -1; saved networks are numbered from 0.
        return networkId >= 0 ? connectToWifi(networkId) : false;
    }


    /**
     * connect wifi
     */
    public boolean connectToWifi(int networkId) {
        L.i("connectToWifiForSSID.networkId=" + networkId);
        boolean connetionConfiguration = false;
        // Negative ids return false without trying either connect path.
        if (networkId >= 0) {
            // A non-null method means the hidden call was both found and invoked without throwing;
            // null covers not found, an unsupported API level, or a failed call.
            Method method = connectWifiByReflectMethod(networkId);
            if (null == method) {
                L.i("connetionConfiguration");
                // The fallback disables every network and then enables only this one.
                connetionConfiguration = connetionConfiguration(networkId);
            } else {
                L.i("connectWifiByReflectMethod");
                // Counts as success once the reflective call returns, without waiting for a
                // connection.
                connetionConfiguration = true;
            }
        }
        return connetionConfiguration;
    }

    public boolean reassociate() {
        // Asks the platform to reconnect to the current access point.
        return mWifiManager.reassociate();
    }

    /**
     * connect the base station bassid for repeat
     */
    public boolean connectToWifiForBSSID(WifiConfiguration conf, String bssid) {
        // Forces open key management and pins the BSSID on the given config. The currently
        // connected config, if any, is then pinned too, and reconnected with all other networks
        // disabled.
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        conf.BSSID = bssid;
        mWifiManager.updateNetwork(conf);
        // Persists the updated config before the current one is looked up and changed.
        mWifiManager.saveConfiguration();
        // Found through the current SSID and the cached list; null when the current SSID is not
        // among the cached configs.
        WifiConfiguration config = getCurrWifiConfiguration();
        // Disconnecting first lets the reconnect below pick up the pinned BSSID.
        mWifiManager.disconnect();
        if (null != config) {
            config.BSSID = bssid;
            mWifiManager.updateNetwork(config);
            // Passing true disables all other networks, so the reconnect targets this config.
            mWifiManager.enableNetwork(config.networkId, true);
        }
        mWifiManager.reconnect();
        return false;
    }

    /**
     * get configured network id
     *
     * @param ssid
     * @return
     */
    public int getConfigNetworkId(String ssid) {
        // Stays -1 for an empty SSID, a null cache or no match.
        int result = -1;
        WifiConfiguration config = getConfigNetwork(ssid);
        if (null != config) {
            result = config.networkId;
        }
        return result;
    }

    /**
     * get network id in config which has existed and can be connected by Scan,or status is CURRENT.
     */
    public int getVisibleConfigNetworkId(String ssid) {
        // -1 when the SSID has no saved config, or when that config is not current and its SSID is
        // missing from the latest scan.
        int result = -1;
        WifiConfiguration config = getConfigNetwork(ssid);
        if (null != config) {
            // The CURRENT config qualifies without a scan check. Any other status qualifies only
            // if the SSID is in the latest scan results.
            switch (config.status) {
                case WifiConfiguration.Status.CURRENT:
                    result = config.networkId;
                    break;
                default:
                    if (isScanSSIDExist(ssid)) {
                        result = config.networkId;
                    }
                    break;
            }
        }
        return result;
    }


    /**
     * Get network configuration
     *
     * @param ssid
     * @return The object of WifiConfiguration
     */
    public WifiConfiguration getConfigNetwork(String ssid) {
        // Empty or null SSIDs never match.
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }
        if (null == mWifiConfigurations) {
            return null;
        }
        long beginTime = System.currentTimeMillis();
        Iterator<WifiConfiguration> iterator = mWifiConfigurations.iterator();
        while (iterator.hasNext()) {
            WifiConfiguration config = iterator.next();
            // Only double quotes are removed, and the match is case-sensitive; example: a saved
            // SSID of Office wrapped in double quotes matches the input Office.
            if (config.SSID.replace("\"", "").equals(ssid)) {
                return config;
            }
        }
        // Reached only on a miss, because a match returns from inside the loop.
        L.i("getConfigNetwork耗时：" + (System.currentTimeMillis() - beginTime));
        return null;
    }

    /**
     * Reads a fresh list, so it sees networks added after the last cache refresh.
     */
    public WifiConfiguration getConfigNetwork(int networkId) {
        List<WifiConfiguration> configNetworks = getConfigNetworks();
        if (null != configNetworks) {
            Iterator<WifiConfiguration> iterator = configNetworks.iterator();
            while (iterator.hasNext()) {
                WifiConfiguration wc = iterator.next();
                if (wc.networkId == networkId) {
                    return wc;
                }
            }
        }
        return null;
    }

    /**
     * get current connected wifi configuration
     *
     * @return Return of WifiConfiguration
     */
    public WifiConfiguration getCurrWifiConfiguration() {
        // Resolves SSID to id through the cached list, then id to config through a fresh list. A
        // miss on the first step gives null.
        String currSSID = getCurrentConnectSSID();
        // A null SSID gives -1 from the lookup, and the id search below then returns null.
        int currNetworkId = getConfigNetworkId(currSSID);
        return getConfigNetwork(currNetworkId);
    }


    /**
     * Connect due to id
     *
     * @param networkId
     * @return True the wifi open else false
     */
    public boolean connetionConfiguration(int networkId) {
        L.i("connetionConfiguration networkId=" + networkId);
        boolean isSuccess = false;
        // Runs first so the target is the only enabled network when it is enabled.
        disableAll();

        // Passing true also asks the platform to disable the others and try to connect.
        isSuccess = mWifiManager.enableNetwork(networkId, true);
        L.i("isSuccess=" + isSuccess);
        return isSuccess;
    }

    /**
     * disable every config that is not already disabled
     */
    private void disableAll() {
        List<WifiConfiguration> configs = getConfigNetworks();
        for (WifiConfiguration config : configs) {
            // Skips configs that are already disabled, which saves a platform call for each of
            // them.
            if (config.status != WifiConfiguration.Status.DISABLED) {
                mWifiManager.disableNetwork(config.networkId);
            }
        }
    }

    /**
     * For the testing of Debug
     *
     */
    public void showPriority() {
        List<WifiConfiguration> configs = getConfigNetworks();
        for (WifiConfiguration config : configs) {
            // Logs one line per saved network in the form SSID,priority.
            L.i(config.SSID + "," + config.priority);
        }
    }

    /**
     * connect via the hidden WifiManager connect methods
     *
     * @param netId
     * @return the invoked method, or null if none was found or the call failed
     */
    private Method connectWifiByReflectMethod(int netId) {
        Method method = null;
        Method[] methods;
        // API levels 14 and 15 look for connectNetwork; 17 and above look for connect; every other
        // level returns null so connectToWifi falls back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {//Android 17以下
            // 只有 API 14、15 使用 connectNetwork
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                return null;
            }
            //第三种路径
            L.i("connectWifiByReflectMethod road 3");
            for (Method methodSub : mWifiManager.getClass().getDeclaredMethods()) {
                // Takes the first declared method with this name, ignoring case, whose first
                // parameter is a primitive int.
                if ("connectNetwork".equalsIgnoreCase(methodSub.getName())) {
                    Class<?>[] types = methodSub.getParameterTypes();
                    if (null != types && 0 < types.length) {
                        // A primitive int parameter reports its type name as int.
                        if ("int".equalsIgnoreCase(types[0].getName())) {
                            method = methodSub;
                            break;
                        }
                    }
                }
            }
            if (null != method) {
                try {
                    // Called with the id alone; an invoke failure of any kind returns null so the
                    // caller falls back.
                    method.invoke(mWifiManager, netId);
                } catch (Exception e) {
                    e.printStackTrace();
                    L.i("connectWifiByReflectMethod Android " + Build.VERSION.SDK_INT + " error!");
                    return null;
                }
            }
        } else {
            //第一种路径
            L.i("connectWifiByReflectMethod road 1");
            methods = mWifiManager.getClass().getDeclaredMethods();
            for (Method methodSub : methods) {
                // The same matching rule as the branch above, applied to methods named connect.
                if ("connect".equalsIgnoreCase(methodSub.getName())) {
                    Class<?>[] types = methodSub.getParameterTypes();
                    if (null != types && 0 < types.length) {
                        if ("int".equalsIgnoreCase(types[0].getName())) {
                            method = methodSub;
                            break;
                        }
                    }
                }
            }
            if (null != method) {
                try {
                    // The null fills the second parameter of the matched method.
                    method.invoke(mWifiManager, netId, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    L.i("connectWifiByReflectMethod Android " + Build.VERSION.SDK_INT + " error!");
                    return null;
                }
            }
        }
        // Null when no method matched, so the caller uses the enable-network fallback.
        return method;
    }

    /**
     * Set priority to take precedence of others
     *
     * @param networkId
     */
    public void setMaxPriority(int networkId, String ssid) {
        // Computed from a fresh list that includes this config.
        int maxPriority = getMaxPriority();

        // Looked up by id in a fresh list.
        WifiConfiguration config = getConfigNetwork(networkId);

        // Raised only when another network has a higher priority. Example: max 5 and this config
        // at 3 gives 6; a config already at 5 stays unchanged.
        if (maxPriority > config.priority) {
            try {
                // priority is a public field, so getField finds it; the loop below logs every
                // public field name.
                Field field = config.getClass().getField("priority");

                Field[] fields = config.getClass().getFields();

                for (Field f : fields) {
                    L.i("" + f.getName());
                }
                field.setAccessible(true);
                // Writes one above the highest priority found.
                field.setInt(config, maxPriority + 1);
                mWifiManager.updateNetwork(config);
                // Persists the new priority after updating the config.
                mWifiManager.saveConfiguration();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Looks the config up again twice to log its stored SSID and priority.
        L.i(getConfigNetwork(networkId).SSID + ",setMaxPriority:" + getConfigNetwork(networkId).priority);
    }

    /**
     * Obtain PRIORITY max on device
     *
     * @return
     */
    public int getMaxPriority() {
        List<WifiConfiguration> configs = getConfigNetworks();
        // Starts at 0, so an empty list or all negative priorities give 0.
        int maxPriority = 0;
        for (WifiConfiguration config : configs) {
            if (config.priority > maxPriority) {
                maxPriority = config.priority;
            }
        }
        return maxPriority;
    }

    /**
     * Open scanning
     */
    public void startScan() {
        // The timer thread calls this, and the post moves the scan request onto the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The returned flag is only logged; results come later through the scan broadcast.
                boolean isScanSucc = mWifiManager.startScan();
                L.i("isScanSucc=" + isScanSucc);
            }
        });
    }

    /**
     * if SSID is included in the scan list
     *
     * @param ssid
     * @return
     */

    public boolean isScanSSIDExist(String ssid) {
        boolean result = false;
        L.i("isScanSSIDExist:" + ssid);
        // Empty or null SSIDs give false.
        if (!TextUtils.isEmpty(ssid)) {
            List<ScanResult> scanList = getScanResults();
            if (null == scanList || 0 == scanList.size()) {
                return result;
            }
            Iterator<ScanResult> iterator = scanList.iterator();
            while (iterator.hasNext()) {
                ScanResult sr = iterator.next();
                // Only double quotes are removed from scan SSIDs here, unlike initScanData, which
                // also strips single quotes and asterisks.
                if (ssid.equals(sr.SSID.replace("\"", ""))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * get MAC address
     *
     * @return get the MAC address of mobile wifi
     */
    public String getMacAddress() {
        // Returns the text NULL when there is no connection info.
        return (null == mWifiManager.getConnectionInfo()) ? "NULL" : mWifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * get BSSID
     */
    public String getBSSID() {
        return (null == mWifiManager.getConnectionInfo()) ? "NULL" : mWifiManager.getConnectionInfo().getBSSID();
    }

    /**
     * current connected SSID
     *
     * @return
     */
    public String getCurrentConnectSSID() {
        // Null when there is no connection info or its SSID is empty.
        WifiInfo wifiInfo = getCurrentWifiConnectionInfo();
        String result = null;
        if (null != wifiInfo) {
            if (!TextUtils.isEmpty(wifiInfo.getSSID())) {
                // Removes the double quotes the platform puts around SSIDs that decode as text.
                result = wifiInfo.getSSID().replace("\"", "");
            }
        }
        return result;
    }

    /**
     * get IP
     * Don't arouse exception if not able to connect to the gateway, and avoid ip could be 0
     *
     * @return ip
     */
    public String getIpAddress() {
        // A missing connection info and an unassigned address both give 0 and produce 0.0.0.0.
        int ipAddr = (null == mWifiManager.getConnectionInfo()) ? 0 : mWifiManager.getConnectionInfo().getIpAddress();
        String result = "0.0.0.0";
        if (ipAddr != 0) {
            // The int holds the lowest byte as the first octet. Example: 0x0101A8C0 gives
            // 192.168.1.1. The 0xFF mask also clears the sign bits that the right shift copies in.
            result = (ipAddr & 0xFF) + "." + ((ipAddr >> 8) & 0xFF) + "." + ((ipAddr >> 16) & 0xFF) + "." + (ipAddr >> 24 & 0xFF);
        }
        return result;
    }

    public WifiInfo getCurrentWifiConnectionInfo() {
        return mWifiManager.getConnectionInfo();
    }

    public int updateNetwork(WifiConfiguration config) {
        return mWifiManager.updateNetwork(config);
    }

    public boolean saveConfiguration() {
        return mWifiManager.saveConfiguration();
    }

    /**
     * get NetWorkId
     *
     * @return
     */
    public int getNetWorkId() {
        WifiInfo wifiInfo = getCurrentWifiConnectionInfo();
        if (wifiInfo == null) {
            // 0 is returned when there is no connection info.
            return 0;
        } else {
            return wifiInfo.getNetworkId();
        }
    }

    /**
     * Get wifi information
     */
    public String getWifiInfo() {
        // The text NULL when there is no connection info, otherwise the info's own text form.
        return (null == mWifiManager.getConnectionInfo()) ? "NULL" : mWifiManager.getConnectionInfo().toString();
    }

    /**
     * get wifi state
     *
     * @return wifi connected related state:WifiManager.WIFI_STATE_DISABLING,
     * WifiManager.WIFI_STATE_DISABLED，WifiManager.WIFI_STATE_ENABLING，
     * WifiManager.WIFI_STATE_ENABLED，WifiManager.WIFI_STATE_UNKNOWN
     */
    public int getWifiState() {
        return mWifiManager.getWifiState();
    }

    /**
     * gateway use as IP
     *
     * @return
     */
    public String getGatewayIp() {
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        // The platform formatter reads the gateway int in the same low-byte-first order as
        // getIpAddress.
        return Formatter.formatIpAddress(dhcpInfo.gateway);
    }

    /**
     * connected to the configuration
     */
    public void addNetWorkAndConn(WifiConfiguration configuration) {
        // The id returned by addNetwork is enabled with all other networks disabled.
        int wcgId = mWifiManager.addNetwork(configuration);
        mWifiManager.enableNetwork(wcgId, true);
    }

    /**
     * 删除指定的配置
     *
     * @param ssid
     * @return
     */
    public boolean removeNetwork(String ssid) {
        boolean result = false;
        L.i("removeNetwork target SSID:" + ssid);
        // Null or empty SSIDs return false before any lookup.
        if (null == ssid || TextUtils.isEmpty(ssid)) {
            return result;
        }
        List<WifiConfiguration> configNetworks = getConfigNetworks();
        // A null list returns false without touching any network.
        if (null == configNetworks) { //说明没有配置任何wifi
            return result;
        }
        Iterator<WifiConfiguration> iterator = configNetworks.iterator();
        while (iterator.hasNext()) {
            WifiConfiguration wc = iterator.next();
            // Only the first config whose SSID matches after removing double quotes is removed.
            if (ssid.equals(wc.SSID.replace("\"", ""))) {
                L.i("removeNetwork position SSID:" + wc.SSID + ",status:" + wc.status + ",networkId:" + wc.networkId);
                boolean isremove = mWifiManager.removeNetwork(wc.networkId);
                L.i("removeNetwork:" + isremove);
                mWifiManager.saveConfiguration();
                // Refreshes the cache, so SSID lookups stop finding the removed network.
                initWifiConfigs();
                // Set once a match is found, whatever the platform reported for the removal.
                result = true;
                break;
            }
        }
        return result;
    }

    public void removeNetwork(int networkId) {
        // This form does not refresh the cache, so getConfigNetwork(String) can still return the
        // removed config until the next scan broadcast.
        boolean isremove = mWifiManager.removeNetwork(networkId);
        L.i("removeNetwork:" + isremove);
        mWifiManager.saveConfiguration();
    }

    /**
     * remove current connected configuration
     */
    public void removeCurrentNetwork() {
        // Disconnects only; the saved configuration stays.
        mWifiManager.disconnect();
    }

    /**
     * disconnect the give wifi SSID
     */
    public void disConnectionWifi(int netId) {
        //使wifi关闭连接
        mWifiManager.disableNetwork(netId);
        // Disabling before disconnecting keeps the platform from reconnecting to this network.
        mWifiManager.disconnect();
    }

    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * 通过SSID号获取WifiConfiguration
     *
     * @param ssid
     * @return
     */
    public WifiConfiguration getWifiConfFromSSID(String ssid) {
        WifiConfiguration result = null;
        // Null or empty SSIDs return null.
        if (null == ssid || TextUtils.isEmpty(ssid)) {
            return result;
        }
        List<WifiConfiguration> configNetworks = getConfigNetworks();
        if (null == configNetworks) { //说明没有配置任何wifi
            return result;
        }
        Iterator<WifiConfiguration> iterator = configNetworks.iterator();
        while (iterator.hasNext()) {
            WifiConfiguration wc = iterator.next();
            // Strips single quotes as well as double quotes and reads a fresh list, unlike
            // getConfigNetwork(String).
            if (ssid.equals(wc.SSID.replace("\"", "").replace("'", ""))) {
                result = wc;
                break;
            }
        }
        return result;
    }

    /**
     * Clears all security bit sets and stores the SSID exactly as given, so callers add any
     * surrounding quotes the platform expects.
     */
    private WifiConfiguration createWifiConfiguration(String ssid) {
        WifiConfiguration wcg = new WifiConfiguration();
        wcg.allowedAuthAlgorithms.clear();
        wcg.allowedGroupCiphers.clear();
        wcg.allowedKeyManagement.clear();
        wcg.allowedPairwiseCiphers.clear();
        wcg.allowedProtocols.clear();
        wcg.SSID = ssid;
        return wcg;
    }

    public WifiConfiguration createWifiConfiguration(String ssid, String pwd) {
        WifiConfiguration wc = createWifiConfiguration(ssid);
        // No password configures an open network with no key management.
        if (null == pwd || TextUtils.isEmpty(pwd)) {
            L.i("null == pwd || TextUtils.isEmpty(pwd)");
            wc.hiddenSSID = false;
            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wc.status = WifiConfiguration.Status.ENABLED;
        } else {
            L.i("! (null == pwd || TextUtils.isEmpty(pwd))");
            // Example: the password abc12345 is stored wrapped in double quotes, while a
            // 64-character hex string is stored as it is.
            if (pwd.matches("[0-9A-Fa-f]{64}")) {
                //64位十六进制即为预共享密钥，直接使用
                wc.preSharedKey = pwd;
            } else {
                //普通密码需要加引号
                wc.preSharedKey = '"' + pwd + '"';
            }
            // Secured configs are marked hidden, open ones are not.
            wc.hiddenSSID = true;
            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            // WPA_PSK key management for password networks, with TKIP and CCMP ciphers both
            // allowed.
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wc.status = WifiConfiguration.Status.ENABLED;
        }
        return wc;
    }

    /**
     * 关闭wifi连接。
     */
    public void disconnect() {
        mWifiManager.disconnect();
    }

    /**
     * 禁用指定的网络
     *
     * @param netId
     */
    public void disableNetwork(int netId) {
        mWifiManager.disableNetwork(netId);
    }

    public int getState() {
        return mWifiManager.getWifiState();
    }

    public int addWifiConfig(WifiConfiguration configuration) {
        // Logged and returned as the platform gave it.
        final int addId = mWifiManager.addNetwork(configuration);
        L.i("addWifiConfig.addId=" + addId);
        return addId;
    }

    public WifiInfo getConnectionInfo() {
        return mWifiManager.getConnectionInfo();
    }

    public boolean compareSignalLevel(int rssiA, int rssiB) {
        // Positive when the first RSSI is the stronger one. Example: -50 against -70 gives true,
        // and equal levels give false.
        int compareSignalLevel = WifiManager.compareSignalLevel(rssiA, rssiB);
        return compareSignalLevel > 0;
    }

    /**
     * Receiver to receive scanning result
     */
    private class WifiScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.i("WifiScanReceiver");
            // Runs for each scan broadcast; both caches are rebuilt, so lookups between broadcasts
            // see the previous scan.
            initScanData();
            initWifiConfigs();
        }
    }

    /**
     * Background scanning specialized task
     */
    private class WifiScanTask extends TimerTask {

        @Override
        public void run() {
            L.i("WifiScanTask.run");
            // Runs on the timer thread; startScan hands the actual scan request to the main-thread
            // handler.
            startScan();
        }
    }
}
