/*
 * Watches BLE scan results for devices whose names are in a target list and reports one result to
 * a listener: the first matching advertisement, or null after a one-second timeout. The timer
 * starts in the constructor. An isFound flag shared by the scan path and the timer task lets only
 * one of them report. Locking on this instance keeps the two paths from interleaving.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import com.talvelio.api.lling.utils.L;
import com.ralrelia.lling.model.LLingDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class NearPriorScanCallBack extends BLEScanCallBackAbstruct {

    private OnNearPriorOnFoundListener       onScanListener       = null;
    /**
     * When zero or less, every scan callback reports a null result instead of matching names.
     */
    private int                              scanCount            = 0;
    /**
     * Timeout in milliseconds, counted from construction.
     */
    private int                              LESCAN_TIMER_DELAY   = 1 * 1000;
    /**
     * Keyed by device name; if two targets share a name, the later one in the list replaces the
     * earlier.
     */
    private HashMap<String, LLingDevice>     targetDeviceMap      = null;
    private int                              tempRssi             = 0;
    private BluetoothDevice                  tempDevice           = null;
    private List<String>                     scanLLingDeviceList  = null;

    private boolean                          isFound               = false;

    private Timer                            timeOutTimer            = null;
    private TimerTask                        timeOutTask             = new LeScanTimeOutTask();

    public NearPriorScanCallBack(List<LLingDevice> deviceList,
        OnNearPriorOnFoundListener onScanListener, int scanCount) {
        this.onScanListener  = onScanListener;
        this.scanCount       = scanCount;
        this.targetDeviceMap = new HashMap<String, LLingDevice>();
        for (LLingDevice dev : deviceList) {
            this.targetDeviceMap.put(dev.getName(), dev);
            L.i("查找设备名称为：" + dev.getName());
        }
        this.scanLLingDeviceList = new ArrayList<String>();
        // The timeout runs from construction, not from when scanning begins.
        startLeScanTimer();
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        L.i("onLeScan:" + device.getName());
        if (scanCount <= 0) {
            onFound(null, null);
        } else {
            onScan(device, rssi, scanRecord);
        }
    }

    synchronized private void onScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        synchronized (targetDeviceMap) {
            if (targetDeviceMap.containsKey(device.getName())) {
                // Keeps the strongest matching signal seen so far; for example, a match at -60
                // replaces one at -75.
                if (tempDevice == null || rssi > tempRssi) {
                    tempDevice = device;
                    tempRssi = rssi;
                }
                scanLLingDeviceList.add(device.getName());
            }

            // isFound lets this path and the timeout report at most once between them. The
            // scanCount path does not check it.
            if (scanLLingDeviceList.size() > 0 && !isFound) {
                isFound = true;
                onFound(targetDeviceMap.get(tempDevice.getName()), tempDevice);
                stopLeScanTimer();
            }
        }
    }

    public void onFound(LLingDevice device, BluetoothDevice bleDevice) {
        if (onScanListener != null) {
            onScanListener.onFound(device, bleDevice);
        }
        // Stopping the timer here keeps a later timeout from firing once a report has been made.
        stopLeScanTimer();
    }

    public interface OnNearPriorOnFoundListener {
        public void onFound(LLingDevice device, BluetoothDevice bleDevice);
    }

    @Override
    public void startLeScanTimer() {
        L.i("启动扫描定时器");
        stopLeScanTimer();
        timeOutTimer = new Timer("TIMER_LE_SCAN_TIMEOUT");
        timeOutTask  = new LeScanTimeOutTask();
        timeOutTimer.schedule(timeOutTask, LESCAN_TIMER_DELAY);
    }

    @Override
    synchronized public void stopLeScanTimer() {
        if (timeOutTimer != null) {
            // Does nothing when no timer is running; cancel discards the scheduled timeout task.
            timeOutTimer.purge();
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
    }

    private class LeScanTimeOutTask extends TimerTask {
        @Override
        public void run() {
            L.i("结束扫描定时器");
            // Locks the same monitor as onScan and stopLeScanTimer, so checking isFound and
            // reporting happen as one step.
            synchronized (NearPriorScanCallBack.this) {
                if (!isFound) {
                    isFound = true;
                    onFound(null, null);
                }
            }
        }
    }
}
