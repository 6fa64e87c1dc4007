/*
 * Collects LE scan results into a map of device to latest RSSI. The map goes to an OnScanListener
 * either when one device name has been seen a set number of extra times or when a 2 s timer
 * expires. onLeScan and the timer task share the callback's monitor, so a report and a map update
 * never interleave.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.talvelio.api.lling.utils.L;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class BLEScanCallBack extends BLEScanCallBackAbstruct {

    private HashMap<BluetoothDevice, Integer> map = null;
    private OnScanListener onScanListener = null;
    private int scanCount = 0;
    private String posiDeviceName = null;
    private Timer timeOutTimer = null;
    private TimerTask timeOutTask = new LeScanTimeOutTask();
    private int LESCAN_TIMER_DELAY = 2000;

    public BLEScanCallBack(OnScanListener mOnScanListener, int scanCount) {
        onScanListener = mOnScanListener;
        this.scanCount = scanCount;
        map = new HashMap<BluetoothDevice, Integer>();
    }

    @Override
    synchronized public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        L.i("onLeScan:" + device.getName() + ",scanCount:" + scanCount);
        // Once the count is spent, each further callback reports the map again and stops the
        // timer; the scan itself is not stopped here. Without a listener nothing is reported and
        // the timer keeps running.
        if (scanCount <= 0) {
            if (onScanListener != null) {
                onScanListener.onScanFinished(map);
                stopLeScanTimer();
            }
        } else {
            map.put(device, rssi);

            // The first non-empty name seen becomes the tracked name without being counted, and
            // later sightings of that name decrement the count. With scanCount 3, the first A sets
            // the name, the next three bring the count to 0, and the following callback for any
            // device reports.
            if (!TextUtils.isEmpty(posiDeviceName)) {
                if (posiDeviceName.equals(device.getName())) {
                    scanCount--;
                }
            }
            if (TextUtils.isEmpty(posiDeviceName)) {
                posiDeviceName = device.getName();
            }
        }
    }

    @Override
    public void startLeScanTimer() {
        // Stops any earlier timer so only one 2 s timeout runs. A new task is built each time
        // because a TimerTask can be scheduled only once.
        stopLeScanTimer();
        timeOutTimer = new Timer("TIMER_LE_SCAN_TIMEOUT");
        timeOutTask = new LeScanTimeOutTask();
        timeOutTimer.schedule(timeOutTask, LESCAN_TIMER_DELAY);
    }

    @Override
    public void stopLeScanTimer() {
        if (null != timeOutTimer) {
            timeOutTimer.purge();
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
    }

    /**
     * LeScan超时任务，表示就算没有扫描结果，也必须有一个响应。
     */
    private class LeScanTimeOutTask extends TimerTask {
        @Override
        public void run() {
            // Holds the callback's monitor, so the timeout cannot report while onLeScan is
            // changing the map or the count.
            synchronized (BLEScanCallBack.this) {
                if (null != onScanListener) {
                    onScanListener.onScanFinished(map);
                }
                stopLeScanTimer();
            }
        }
    }
}
