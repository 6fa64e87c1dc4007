/*
 * Base for opening a door over Wi-Fi, with subclasses supplying the steps. openDoor records the
 * target device and result listener, then hands control to the subclass's onOpenDoor. Subclasses
 * join the device's network with connectToTargetWifi, watch broadcasts through
 * registerWifiStateChangeListener, and guard steps with one delayed timer task. Outcomes go back
 * through returnOpenSuccess or returnOpenFaild, and both stop that timer. Success and cancel clear
 * the result listener, so any later report on the same attempt reaches no one.
 */
package com.talvelio.api.lling.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;

import com.talvelio.api.lling.OpenDoorStateListener;
import com.talvelio.api.lling.utils.Constants;
import com.talvelio.api.lling.utils.L;
import com.ralrelia.lling.model.LLingDevice;

import java.util.Timer;
import java.util.TimerTask;

public abstract class WIfiODHelper {
    /**Context*/
    protected Context mContext = null;
    protected WifiAdmin mWifiAdmin = null;
    private WifiStateChangeReceiver mWifiStateChangeReceiver = null;
    private OnWifiStateChangeListener onWifiStateChangeListener = null;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private LLingDevice targetDevice = null;
    private OpenDoorStateListener resultListener = null;

    WIfiODHelper(Context context){
        mContext = context;
        mWifiAdmin = WifiAdmin.getSingle(context);
        mWifiStateChangeReceiver = new WifiStateChangeReceiver();
    }

    /**
     * 要连接的wifi
     * @param ssid
     * @param pwd
     * @return
     */
    protected boolean connectToTargetWifi(String ssid, String pwd) {
        // The config is first built with the SSID wrapped in double quotes, for example Door1
        // becomes "Door1" with the quotes included.
        final WifiConfiguration tempConfig = mWifiAdmin.createWifiConfiguration(
                "\"" + ssid + "\"", pwd);
        int networkId = -1;
        // A network already saved for this SSID is reused by its id instead of adding a second
        // entry.
        WifiConfiguration config = mWifiAdmin.getWifiConfFromSSID(ssid);
        if (null == config) {
            networkId = mWifiAdmin.addWifiConfig(tempConfig);
            // If adding the quoted form fails (id -1), the same config is retried with the bare
            // SSID.
            if (networkId < 0) {
                tempConfig.SSID = ssid;
                networkId = mWifiAdmin.addWifiConfig(tempConfig);
            }
        } else {
            networkId = config.networkId;
        }

        L.i("connectToTargetWifi.networkId=" + networkId);
        mWifiAdmin.connectToWifi(networkId);
        return mWifiAdmin.connectToWifi(networkId);
    }

    /**
     * 返回调用端开门失败
     *
     * @param errorCode
     * @param msg
     */
    protected void returnOpenFaild(int errorCode, LLingDevice device, String msg) {
        // Stopping first discards a pending timeout task that has not yet run. The listener is
        // kept, so each further failure report still reaches it.
        stopTimer();
        if (null != resultListener) {
            resultListener.onOpenFaild(errorCode, Constants.OPENDOOR_TYPE_WIFI, (null == device ? null : device.getKey()),
                    (null == device ? null : device.getSNCode()), msg);
        }
    }

    /**
     * 返回调用端开门成功
     */
    protected synchronized void returnOpenSuccess(LLingDevice device) {
        if (null != resultListener) {
            L.i("returnOpenSuccess null != resultListener");
            resultListener.onOpenSuccess((null == device ? null : device.getKey()),
                    (null == device ? null : device.getSNCode()), Constants.OPENDOOR_TYPE_WIFI);
            // Cleared after the first success, so a second success report on this attempt only
            // logs.
            resultListener = null;
        } else {
            L.i("returnOpenSuccess null == resultListener");
        }

        stopTimer();
    }

    /**
     * 开启定时器
     *
     * @param mTask
     * @param delayTime
     */
    protected void startTimer(String timerName, TimerTask mTask, int delayTime) {
        // The lock is the class object, so starting and stopping timers is serialized across every
        // helper instance, not just this one.
        synchronized (WIfiODHelper.class) {
            if (null != mTask) {
                // Any earlier timer is cancelled before the new one is created, so at most one
                // timer per instance is pending. A null task leaves the current timer untouched.
                stopTimer();
                mTimerTask = mTask;
                mTimer = new Timer(timerName);
                // Runs once, delayTime milliseconds later, on the timer's own thread.
                mTimer.schedule(mTimerTask, delayTime);
            }
        }
    }

    /**
     * 停止定时器
     */
    protected void stopTimer() {
        synchronized (WIfiODHelper.class) {
            if (null != mTimer) {
                mTimer.purge();
                // A cancelled Timer cannot schedule again, so the field is nulled and startTimer
                // builds a fresh one.
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    /**
     * 监听wifi状态
     *
     * @param interstList
     * @param onWifiStateChangeListener
     */
    protected void registerWifiStateChangeListener(String[] interstList,
                                                   OnWifiStateChangeListener onWifiStateChangeListener) {
        // Set before registering, so a broadcast that arrives right after registration finds the
        // listener.
        this.onWifiStateChangeListener = onWifiStateChangeListener;
        IntentFilter availableFilter = new IntentFilter();
        // Each string becomes an intent action in the filter.
        for (String interest : interstList) {
            availableFilter.addAction(interest);
        }
        mContext.registerReceiver(mWifiStateChangeReceiver, availableFilter);
    }

    /**
     * 取消监听wifi状态
     */
    protected void unRegisterWifiStateChangeReceiver() {
        // Cleared first, so dispatch threads that check after this point skip the callback.
        this.onWifiStateChangeListener = null;
        try {
            // Android throws IllegalArgumentException if the receiver is not registered; that case
            // is logged and ignored.
            mContext.unregisterReceiver(mWifiStateChangeReceiver);
        } catch (Exception e) {
            L.e(""+e.getMessage());
        }
    }

    /**
     * 开始开门
     */
    public abstract void onOpenDoor();

    /**
     * 通过wifi开始开门
     *
     * @param device
     * @param resultListener
     */
    public void openDoor(LLingDevice device, OpenDoorStateListener resultListener) {
        this.targetDevice = device;
        // Both fields are set before onOpenDoor runs, so the subclass can read them through
        // getTargetDevice and getResultListener.
        this.resultListener = resultListener;
        onOpenDoor();
    }

    /**
     * 停止开门
     */
    public void cancel() {
        // Cleared before the subclass stops, so success or failure reported during or after
        // cancelling is dropped.
        resultListener = null;
        onCancelOpenDoor();
    }

    /**
     * 停止开门
     */
    public abstract void onCancelOpenDoor();

    private class WifiStateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Each broadcast gets its own thread, so the listener may block without holding the
            // main thread. Callbacks for successive broadcasts can therefore run out of order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (null != onWifiStateChangeListener) {
                        onWifiStateChangeListener.onChange(context, intent);
                    }
                }
            }, "THREAD_V3_STATE_RECEIVER").start();
        }
    }

    public OpenDoorStateListener getResultListener() {
        return resultListener;
    }

    public LLingDevice getTargetDevice() {
        return targetDevice;
    }
}
