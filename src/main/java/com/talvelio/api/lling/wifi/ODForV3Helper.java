/*
 * Treats reaching the WPA four‑way handshake on the target device's Wi‑Fi as a successful open; no
 * payload is sent. onOpenDoor records the target SSID, removes any saved profile for it, and asks
 * to join. It then starts a 15 s timeout and listens for supplicant state broadcasts.
 * onWIfiStateChange reports success once, when the current SSID is the target and the state is
 * FOUR_WAY_HANDSHAKE. The success, timeout and cancel paths each remove the target network, and
 * cancel also cycles Wi‑Fi when no success was seen.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talvelio.api.lling.utils.Constants;
import com.talvelio.api.lling.utils.L;
import com.ralrelia.lling.model.LLingDevice;

import java.util.TimerTask;

public class ODForV3Helper extends WIfiODHelper {
    private static ODForV3Helper instance = null;

    private final int TIMEOUT_TIME_CONN = 1000 * 15;
    private boolean isRecvAssociatingState = false;
    /**
     * Set in onOpenDoor and read by the state handler, the timeout task, onSuccess and
     * onCancelOpenDoor.
     */
    private String targetWifiSSID = null;
    /**
     * Ensures a single success report and tells onCancelOpenDoor whether the Wi‑Fi cleanup is
     * still needed.
     */
    private boolean isSuccess = false;

    private ODForV3Helper(Context context) {
        super(context);
    }

    public static ODForV3Helper getSingle(Context context) {
        if (instance == null && (null != context)) {
            synchronized (ODForV3Helper.class) {
                if (instance == null && (null != context)) {
                    instance = new ODForV3Helper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The SSID connected before the open starts; inside this class it is only logged.
     */
    private String cacheWifi = null;


    // --------------------------- WIFI
    // -------------------------

    @Override
    public void onOpenDoor() {
        // Clearing the flags lets a new request succeed after an earlier one did.
        isSuccess = false;
        isRecvAssociatingState = false;
        targetWifiSSID = getTargetDevice().getName();
        cacheWifi = mWifiAdmin.getCurrentConnectSSID();
        L.e("cacheWifi=" + cacheWifi);
        mWifiAdmin.getWifiConfFromSSID(targetWifiSSID);

        // A saved profile for the target is removed by networkId before joining, so the join
        // starts with no stored profile for that SSID.
        WifiConfiguration _wifiConfiguration = mWifiAdmin.getWifiConfFromSSID(targetWifiSSID);
        if (_wifiConfiguration != null) {
            L.i("WIFI已存在,,," + _wifiConfiguration.SSID);

            mWifiAdmin.removeNetwork(_wifiConfiguration.networkId);
        }
        // The timer and receiver start only when the join request is accepted. Otherwise failure
        // is reported at once and no timeout runs.
        if (connectToTargetWifi(targetWifiSSID, getTargetDevice().getPwd())) {
            startWifiConnTimer();
            registerWifiStateChangeReceiver();

        } else {
            returnOpenFaild(Constants.RS_CONN_NOFOUND, getTargetDevice(), "附近没有可用的设备");
        }
    }

    /*
     * 开启等待连接定时器
     */
    private void startWifiConnTimer() {
        startTimer("TIMER_WIFI_V3_TIME_OUT_CONN", new WifiConnTimeOutTask(), TIMEOUT_TIME_CONN);
    }

    /**
     * 注册Wifi 变化接收
     */
    private void registerWifiStateChangeReceiver() {
        // Both actions are registered, but onWIfiStateChange acts only on
        // SUPPLICANT_STATE_CHANGED_ACTION.
        String[] actions = new String[]{
                WifiManager.SUPPLICANT_STATE_CHANGED_ACTION,
                "supplicantError"
        };
        registerWifiStateChangeListener(actions, mOnWifiStateChangeListener);
    }

    /**
     * 成功处理
     */
    private void onSuccess(final LLingDevice device) {
        // Unregistering on the caller's thread stops further broadcasts before the slow steps
        // below.
        unRegisterWifiStateChangeReceiver();
        // The removal and the 1.5 s pause run on a new thread so the broadcast callback is not
        // blocked. The success callback therefore arrives on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mWifiAdmin.removeNetwork(targetWifiSSID);
                SystemClock.sleep(1500);
                returnOpenSuccess(device);
            }
        }).start();
    }


    /**
     * wifi状态监听器
     */
    private OnWifiStateChangeListener mOnWifiStateChangeListener = new OnWifiStateChangeListener() {
        @Override
        public void onChange(Context context, Intent intent) {
            onWIfiStateChange(intent);
        }
    };

    private void onWIfiStateChange(Intent intent) {
        // Locking the class object serializes broadcasts, so the isSuccess check and set cannot
        // interleave.
        synchronized (ODForV3Helper.class) {
            if (intent
                    .getAction()
                    .equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                SupplicantState state = intent
                        .getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                L.i("EXTRA_NEW_STATE=" + state);

                String currSSID = mWifiAdmin.getCurrentConnectSSID();
                L.i("CURR SSID=" + currSSID);
                if (!TextUtils.isEmpty(currSSID)) {

                    // 目标WIFI完成握手即视为开门成功
                    if (currSSID.equals(targetWifiSSID)) {
                        // The handshake state can be broadcast more than once; this flag limits it
                        // to one onSuccess.
                        if (!isSuccess) {
                            if (SupplicantState.FOUR_WAY_HANDSHAKE == state) {
                                isSuccess = true;
                                onSuccess(getTargetDevice());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 等待连接 业务处理
     */
    private class WifiConnTimeOutTask extends TimerTask {
        // 实现超时方法
        public void run() {
            L.i("WifiConnTimeOutTask");
            // The target network is removed before the failure is reported.
            mWifiAdmin.removeNetwork(targetWifiSSID);
            returnOpenFaild(Constants.RS_CONN_ERROR, getTargetDevice(), "设备连接失败");
        }
    }

    @Override
    public void onCancelOpenDoor() {
        L.i("WIFI onCancelOpenDoor");
        // After a success, cancel does nothing. Otherwise it removes the target network,
        // unregisters, and turns Wi‑Fi off and back on with a 1 s blocking pause.
        if (!isSuccess) {
            if (!TextUtils.isEmpty(targetWifiSSID)) {
                mWifiAdmin.removeNetwork(targetWifiSSID);
            }
            unRegisterWifiStateChangeReceiver();
            mWifiAdmin.closeWifi();
            SystemClock.sleep(1000);
            mWifiAdmin.openWifi();
        }
    }

}
