/*
 * Wraps one BLE write session for a device. The constructor builds the GATT callback that owns the
 * payload, doWrite connects to start the session, and release tears the connection down. Once
 * connected, the data flow is driven entirely by that callback.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;

import com.talvelio.api.lling.utils.L;

@SuppressLint("NewApi")
public class LLingBLEWriteWrapper {

    private Context                    mContext   = null;
    private BluetoothDevice            btDevice   = null;
    private LLingBLEGattCallback       mBleGattCallback = null;
    private BluetoothGatt              mBluetoothGatt   = null;
    private Handler                    uiHandler        = null;

    private LLingBLEGattCallback.OnStateChangeListener bleStateListener = null;

    public LLingBLEWriteWrapper(Context context,
        BluetoothDevice btDevice,
        byte[] writeData,
        LLingBLEGattCallback.OnStateChangeListener bleStateListener) {
        this.btDevice = btDevice;
        this.mContext = context;
        this.bleStateListener = bleStateListener;

        // The handler is bound to the main looper, so connectGatt in doWrite runs on the main
        // thread.
        uiHandler = new Handler(context.getMainLooper());
        mBleGattCallback = new LLingBLEGattCallback(writeData, bleStateListener);
    }

    /**
     * 在主线程上连接设备，写入由GATT回调完成
     */
    public void doWrite() {
        L.i("doWrite:" + btDevice.getName());
        // mBluetoothGatt is assigned only when the posted runnable runs, so a release called
        // before then finds null and does nothing.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // autoConnect is false, so this makes a direct connection attempt.
                mBluetoothGatt = btDevice.connectGatt(
                    mContext, false, mBleGattCallback);
            }
        });
    }

    public void release() {
        if (null != mBluetoothGatt) {
            // Locks on the class, so releases across all wrappers are serialized. The repeated
            // null check keeps disconnect and close from running twice.
            synchronized (LLingBLEWriteWrapper.class) {
                if (null != mBluetoothGatt) {
                    mBluetoothGatt.disconnect();
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
            }
        }
    }

    public String getDeviceName() {
        return btDevice != null ? btDevice.getName() : null;
    }

    public String getDeviceAddress() {
        return btDevice != null ? btDevice.getAddress() : null;
    }
}
