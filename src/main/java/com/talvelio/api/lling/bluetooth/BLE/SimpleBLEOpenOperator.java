/*
 * Opens a door over BLE in three stages. start scans for the given devices; the found-listener
 * checks the match and posts a write of an open command built from its SN code; and the write's
 * state listener turns the reply into a success or failure report. All work is posted to a
 * main-looper handler. Every success or failure ends in cancel, which posts a release of the BLE
 * admin. The instance is a process-wide singleton, and the OpenDoorStateListener given to the
 * latest start call receives all reports.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.talvelio.api.lling.OpenDoorStateListener;
import com.talvelio.api.lling.bluetooth.IBTOpenOperator;
import com.talvelio.api.lling.utils.Constants;
import com.talvelio.api.lling.utils.L;
import com.talvelio.api.lling.utils.MethodUtils;
import com.ralrelia.lling.model.LLingDevice;

import java.util.List;

/**
 * BLE开门实现.
 */
@SuppressLint("NewApi")
public class SimpleBLEOpenOperator extends IBTOpenOperator {

    /**
     * Created once by getSingle and kept for the life of the process.
     */
    private static  SimpleBLEOpenOperator         instance              = null;
    private         BLEAdmin                      admin                 = null;

    private         OpenDoorStateListener          btStateListener        = null;

    /**
     * Built once in the constructor and shared by every scan started through start.
     */
    private   NearPriorScanCallBack.OnNearPriorOnFoundListener     nearPriorOnFoundListener  = null;
    private   BluetoothDevice                     targetBLEDevice;

    private  Handler handler = null;

    private SimpleBLEOpenOperator(Context context) {
        super(context);
        admin = new BLEAdmin(context);
        handler = new Handler(context.getMainLooper());

        nearPriorOnFoundListener = new NearPriorScanCallBack.OnNearPriorOnFoundListener() {
            @Override
            public void onFound(LLingDevice device, BluetoothDevice bleDevice) {
                L.i("结束扫描：" + System.currentTimeMillis());
                admin.stopLEScan();
                // No device, no BLE device, or a device whose version is 2 all end as not found;
                // only a match that passes these checks goes on to be opened.
                if (null == device || null == bleDevice || device.getVersion() == 2) {
                    L.i("null == deviceDesc");
                    onFaild(Constants.RS_CONN_NOFOUND, null, "没有搜索到设备!");
                    return;
                }
                // Looks the device up again from the adapter by its address before connecting.
                targetBLEDevice = admin.getRemoteDevice(bleDevice.getAddress());
                SimpleBLEOpenOperator.this.onFound(device);

                SimpleBLEOpenOperator.this.doOpenDoor(device, targetBLEDevice, 0);
            }};
    }

    public static  SimpleBLEOpenOperator getSingle(Context context) {
        // Double-checked creation. A null context returns the existing instance, or null if none
        // has been made yet.
        if (null != context && instance == null) {
            synchronized (SimpleBLEOpenOperator.class) {
                if (null != context && instance == null) {
                    instance = new SimpleBLEOpenOperator(context);
                }
            }
        }
        return instance;
    }

    /**
     * Posts the write to the main handler and returns true as soon as it is posted; the outcome
     * arrives later through the listener from getBLEStateListener.
     */
    private boolean doOpenDoor(final LLingDevice device, final BluetoothDevice bleDevice, int delayTime) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // 进行写入
                admin.writeData(bleDevice, MethodUtils.getV3OpenDoorPack(device.getSNCode()), getBLEStateListener(device));
            }
        });
        return true;
    }

    /**
     * Reports the failure with the device key and SN code, both null when no device is known, then
     * releases BLE resources even if no listener is set.
     */
    private void onFaild(int faildCode, LLingDevice device, String description) {
        if (null != btStateListener) {
            String deviceKey = null, deviceName = null;
            if (device != null) {
                deviceKey = device.getKey();
                deviceName = device.getSNCode();
            }
            btStateListener.onOpenFaild(faildCode, Constants.OPENDOOR_TYPE_BLUETOOTH, deviceKey, deviceName, description);
        }
        cancel();
    }

    /**
     * Reports success, then releases BLE resources in the same way as a failure.
     */
    private void onSuccess(LLingDevice device) {
        if (null != btStateListener) {
            btStateListener.onOpenSuccess(device.getKey(), device.getSNCode(), Constants.OPENDOOR_TYPE_BLUETOOTH);
        }
        cancel();
    }

    private void onFound(LLingDevice device) {
        if (null != btStateListener) {
            btStateListener.onFoundDevice(device.getKey(), device.getSNCode(), Constants.OPENDOOR_TYPE_BLUETOOTH);
        }
    }

    /**
     * The returned listener is bound to one device, so replies are checked against that device's
     * SN code.
     */
    private OnBLEStateListener getBLEStateListener(final LLingDevice deviceDesc) {
        return new OnBLEStateListener() {
            @Override
            public void onStateChange(BluetoothDevice btDevice, int statu) {
                switch (statu) {
                    case BLEAdmin.STATE_CONNECT_SUCCESS:
                        // A successful connection only stops the connection timeout; the final
                        // outcome comes later from onResult or a failure state.
                        admin.stopConnTimeOutTimer();
                        break;
                    case BLEAdmin.STATE_CONN_FAILD:
                    case BLEAdmin.STATE_READ_FAILD:
                        L.d("******************statu=" + statu);
                        onFaild(Constants.RS_CONN_ERROR,
                                deviceDesc, "数据通信失败！");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onResult(BluetoothDevice btDevice, byte[] result) {

                // MethodUtils.isOpenSuccess decides whether the reply matches the device's SN
                // code; any other reply is reported as an authentication failure.
                if (MethodUtils.isOpenSuccess(deviceDesc.getSNCode(), result)) {
                    onSuccess(deviceDesc);
                } else {
                    onFaild(Constants.RS_CONN_ERROR,
                            deviceDesc, "鉴权失败");
                }
            }
        };
    }

    @Override
    public void start(final List<LLingDevice> deviceDescs, final OpenDoorStateListener  btStateListener, final int maxAutoConn) {
        // Stored before posting, so this listener also receives reports from any earlier session
        // still in progress.
        this.btStateListener = btStateListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                L.i("开始扫描：" + System.currentTimeMillis());
                if (admin.isEnable()) {
                    // Scans with a scanCount of 3; a false return from startLeScan is reported as
                    // a permission error.
                    boolean isScan = admin.startLeScan(new NearPriorScanCallBack(deviceDescs, nearPriorOnFoundListener, 3));
                    if (!isScan) {
                        onFaild(Constants.RS_ERROR_PERMISSION,
                                null,
                                "蓝牙启动扫描失败");
                    }
                } else {
                    // When Bluetooth is off, the failure is reported first and the adapter is
                    // switched on in a background thread. No scan follows in this call, so the
                    // caller must call start again.
                    onFaild(Constants.RS_OD_ERROR,
                            null, "蓝牙打开失败!");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            admin.openBT();
                        }
                    }).start();
                }
            }
        });
    }

    /*
     * 释放蓝牙资源.
     */
    @Override
    public void cancel() {
        // Posted to the main handler, so the release runs after any work already queued there,
        // such as a pending write.
        L.i("蓝牙被cancel");
        handler.post(new Runnable() {
            @Override
            public void run() {
                admin.release();
            }
        });
    }

}
