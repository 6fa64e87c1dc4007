/*
 * Wraps the Bluetooth adapter for the open flow. It turns the adapter on, with a broadcast
 * receiver that reports when it is on, and starts and stops LE scans whose callback owns its own
 * timeout timer. It also writes one packet to a device through LLingBLEWriteWrapper. A write maps
 * the wrapper's GATT events onto the STATE_ codes delivered to an OnBLEStateListener. It also arms
 * a 6 s connection timer, which a connect stops and which otherwise reports STATE_CONN_FAILD. The
 * last target device, listener, writer and scan callback are kept in fields, so each new write or
 * scan replaces the previous one's.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.talvelio.api.lling.utils.L;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @explain: 蓝牙管理类，检查蓝牙打开、开始和结束蓝牙扫描、蓝牙数据写入工作。
 */
@SuppressLint("NewApi")
public class BLEAdmin {

    /**
     * Integer states passed to OnBLEStateListener.onStateChange; CONNECTING, CONN_FAILD,
     * READ_FAILD and DISCONNECT are the ones sent from this class.
     */
    public static final int STATE_CONNECT_SUCCESS = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONN_FAILD = 3;
    public static final int STATE_READ_SUCCESS = 5;
    public static final int STATE_READ_FAILD = 7;
    public static final int STATE_DISCONNECT = 8;
    /**
     * Passed by getLeScanCallback to BLEScanCallBack as the number of repeat sightings to wait
     * for.
     */
    private final int MAX_SCAN_COUNT = 3;    // 扫描次数
    private BluetoothAdapter mBluetoothAdapter = null;
    private Context mContext = null;
    private LLingBLEWriteWrapper bleWriter = null;
    private BTStateReceiver btStateReceiver = null;
    private BluetoothDevice targetDevice = null;
    private OnBLEStateListener bleStateListener = null;
    private BLEScanCallBackAbstruct leScanCallback = null;
    private OnBTOpenStateListener btOpenStateListener = null;
    private Timer connTimeOutTimer = null;
    private TimerTask connTimeOutTask = null;

    @SuppressLint("NewApi")
    public BLEAdmin(Context mContext) {
        // Receivers are registered on the application context, while the system service is looked
        // up on the context passed in.
        this.mContext = mContext.getApplicationContext();
        final BluetoothManager bluetoothManager = (BluetoothManager) mContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        btStateReceiver = new BTStateReceiver();
    }

    /**
     * 蓝牙是否可用。
     *
     * @return
     */
    public boolean isEnable() {
        boolean isEnable = false;
        if (null != mBluetoothAdapter) {
            isEnable = mBluetoothAdapter.isEnabled();
        }
        return isEnable;
    }

    /**
     * 打开蓝牙，若已打开，则不会重新打开。
     *
     * @param onBTOpenStateListener 打开结果事件监听
     * @return 是否已发起打开蓝牙
     */
    public boolean openBT(OnBTOpenStateListener onBTOpenStateListener) {
        boolean isOpenSuccess = false;
        // Replaces any earlier listener; BTStateReceiver calls it once the adapter reports
        // STATE_ON.
        btOpenStateListener = onBTOpenStateListener;
        // The receiver is registered only when an enable request is actually made. It unregisters
        // itself on STATE_ON, or here when the request is refused.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            registerBtStateReceiver(mContext);
            isOpenSuccess = mBluetoothAdapter.enable();
            if (!isOpenSuccess) {
                unRegisterBtStateReceiver(mContext);
            }
        } else {
            // No adapter, or an adapter that is already on, also returns false, the same result as
            // a refused enable request.
            isOpenSuccess = false;
        }

        return isOpenSuccess;
    }

    /**
     * 打开蓝牙，若已打开，则不会重新打开。
     *
     * @return 是否已发起打开蓝牙
     */
    public boolean openBT() {
        // Unlike openBT(listener), this registers no receiver, so no callback follows; the result
        // only tells whether the enable request was made.
        boolean isOpenSuccess = false;
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            isOpenSuccess = mBluetoothAdapter.enable();
        }

        return isOpenSuccess;
    }

    /**
     * 关闭蓝牙，若已关闭，则不会再次关闭。
     */
    public void closeBT() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.disable();
        }
    }

    /**
     * 释放资源。
     */
    public void release() {
        // Stops the pending connection timeout before releasing the writer, so a timeout that has
        // not yet fired is not run after release.
        stopConnTimeOutTimer();
        if (bleWriter != null) {
            bleWriter.release();
        }
    }

    /**
     * 向设备写入数据，并开启连接超时定时器。
     *
     * @param device
     * @param writeData
     */
    public void writeData(final BluetoothDevice device, final byte[] writeData, final OnBLEStateListener bleStateListener) {
        // ConnTimeOutTask reads these fields, so they are set before the timer is armed at the end
        // of this method.
        targetDevice = device;
        this.bleStateListener = bleStateListener;
        bleWriter = new LLingBLEWriteWrapper(mContext, device, writeData, new LLingBLEGattCallback.OnStateChangeListener() {

            @Override
            public void onWritePerform(BluetoothGatt gatt, byte[] data) {
            }

            @Override
            public void onReadPerform(BluetoothGatt gatt, byte[] data) {
                // Read data goes straight to the listener; success or failure of its content is
                // decided by the listener.
                bleStateListener.onResult(device, data);
            }

            @Override
            public void onReadLose(BluetoothGatt gatt) {
                bleStateListener.onStateChange(device, STATE_READ_FAILD);
            }

            @Override
            public void onWriteLose(BluetoothGatt gatt, byte[] data) {
                // A failed write is reported as STATE_READ_FAILD as well, so listeners see one
                // failure code for either direction.
                bleStateListener.onStateChange(device, STATE_READ_FAILD);
            }

            @Override
            public void onDiscovered(BluetoothGatt gatt) {
            }

            @Override
            public void onDisConnected() {
                // The disconnect is reported with a null device, unlike the other events.
                bleStateListener.onStateChange(null, STATE_DISCONNECT);
            }

            @Override
            public void onConnected(BluetoothGatt gatt) {
                // Connecting cancels the 6 s timeout, so the timeout fires only when no connection
                // comes first.
                stopConnTimeOutTimer();
            }
        });
        // The write starts, CONNECTING is reported, and then the timer is armed;
        // startConnTimeOutTimer cancels any timer left from an earlier write.
        bleWriter.doWrite();
        bleStateListener.onStateChange(device, STATE_CONNECTING);
        startConnTimeOutTimer();
    }

    /**
     * 获取设备。
     *
     * @param mac
     * @return
     */
    public BluetoothDevice getRemoteDevice(String mac) {
        // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a malformed
        // address.
        return mBluetoothAdapter.getRemoteDevice(mac);
    }

    /**
     * 开始蓝牙扫描。若蓝牙没开，则会打开蓝牙，并在打开蓝牙后自动开始蓝牙扫描。
     * 该方法内部将会阻塞线程。
     *
     * @param leScanCallback
     * @return 是否成功开始蓝牙扫描
     */
    public boolean startLeScan(BLEScanCallBackAbstruct leScanCallback) {
        this.leScanCallback = leScanCallback;
        if (null != mBluetoothAdapter) {
            // If the adapter is off and the enable request is made, this blocks the calling
            // thread, polling every 500 ms until the adapter reports enabled. openBT(null)
            // registers the receiver, which unregisters itself on STATE_ON. If the request is
            // refused, the scan is still started on the disabled adapter.
            if (!isEnable() && openBT(null)) {
                while (!isEnable()) {
                    SystemClock.sleep(500);
                }
            }
            if (null != leScanCallback) {
                // The callback's timeout timer starts only once the scan has been started, so its
                // delay counts scan time.
                mBluetoothAdapter.startLeScan(leScanCallback);
                leScanCallback.startLeScanTimer();
                return true;
            }
        }
        // A callback may start its timer when built; a scan that does not start stops it.
        if (null != leScanCallback) {
            leScanCallback.stopLeScanTimer();
        }
        return false;
    }

    /**
     * 停止蓝牙扫描。
     */
    public void stopLEScan() {
        // Stopping runs on its own thread, so this returns before the scan and its timeout timer
        // have stopped and before leScanCallback is cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BLEScanCallBackAbstruct callback = BLEAdmin.this.leScanCallback;
                mBluetoothAdapter.stopLeScan(callback);
                if (null != callback) {
                    callback.stopLeScanTimer();
                }
                BLEAdmin.this.leScanCallback = null;
            }
        }).start();
    }

    /**
     * @param onScanListener 扫描结束的事件监听
     * @return 蓝牙扫描回调
     * @explain: 获取蓝牙扫描回调
     */
    public BLEScanCallBack getLeScanCallback(OnScanListener onScanListener) {

        return new BLEScanCallBack(onScanListener, MAX_SCAN_COUNT);
    }

    private class BTStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.i("action=" + action);
            // Only STATE_ON acts: it runs the listener and then unregisters, so the receiver fires
            // at most once per openBT request. Other states, including turning off, leave it
            // registered.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        -1);
                L.i("state=" + state);
                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        L.i("ACTION_STATE_CHANGED:  STATE_TURNING_ON");
                        break;

                    case BluetoothAdapter.STATE_ON:
                        L.i("ACTION_STATE_CHANGED:  STATE_ON");
                        if (null != btOpenStateListener) {
                            btOpenStateListener.onBTOpen();
                        }
                        unRegisterBtStateReceiver(mContext);
                        break;
                }
            }
        }
    }

    private void registerBtStateReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(btStateReceiver, intentFilter);
    }

    private void unRegisterBtStateReceiver(Context context) {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for instance after STATE_ON has already unregistered it. That error and any other
        // throwable are swallowed, so unregistering twice is harmless.
        try {
            context.unregisterReceiver(btStateReceiver);
        } catch (Exception e) {

        } catch (Throwable e) {

        }
    }

    /**
     * @explain: 开启连接超时定时器 6秒
     */
    private void startConnTimeOutTimer() {
        // Cancels any earlier timer first, so at most one timeout is pending. Each arm creates a
        // new Timer thread, and the task runs on that thread, not on the main thread.
        stopConnTimeOutTimer();
        connTimeOutTimer = new Timer("TIMER_BLE_CONN_TIMEOUT");
        connTimeOutTask = new ConnTimeOutTask();
        connTimeOutTimer.schedule(connTimeOutTask, 6000);
    }

    /**
     * @explain: 停止连接超时定时器
     */
    public void stopConnTimeOutTimer() {
        if (null != connTimeOutTimer) {
            // Locks on the current listener. The timer exists only after writeData has set
            // bleStateListener, so the lock object is set whenever this block runs. The second
            // check inside the lock stops a connect and a later arm from both cancelling the same
            // timer.
            synchronized (bleStateListener) {
                if (null != connTimeOutTimer) {
                    connTimeOutTimer.purge();
                    connTimeOutTimer.cancel();
                    connTimeOutTimer = null;

                    connTimeOutTask.cancel();
                    connTimeOutTask = null;
                }
            }
        }
    }

    /**
     * @explain: 连接超时任务，
     */
    private class ConnTimeOutTask extends TimerTask {

        @Override
        public void run() {
            L.i("*******连接超时***********");
            // Runs on the timer thread. It releases the writer so the stalled attempt ends, then
            // reports STATE_CONN_FAILD for the device the last write targeted.
            bleWriter.release();
            bleStateListener.onStateChange(targetDevice, STATE_CONN_FAILD);
        }
    }

    public interface OnBTOpenStateListener {
        /**
         * 蓝牙打开以后调用。
         */
        public void onBTOpen();
    }
}
