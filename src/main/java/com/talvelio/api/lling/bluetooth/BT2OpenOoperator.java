/*
 * Forwards a door-open request for one or more devices to a shared BT_Helper, folding the extra
 * devices into the first device's fid. The process-wide instance is built once, from the first
 * non-null Context, and its constructor also creates a single-thread executor and an inner
 * listener. BT_Helper reports to that inner listener. Each callback except onRunning is passed on
 * to whichever listener the latest start call stored, so start must run before BT_Helper reports
 * anything.
 */
package com.talvelio.api.lling.bluetooth;

import android.content.Context;

import com.talvelio.api.lling.OpenDoorStateListener;
import com.talvelio.api.lling.bluetooth.v2.BT_Helper;
import com.talvelio.api.lling.utils.L;
import com.ralrelia.lling.model.LLingDevice;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 蓝牙2.0的开门操作处理器
 */
public class BT2OpenOoperator extends IBTOpenOperator {

    private static final String TAG = "OpenDoorRunnable";
    /**
     * Counts start calls across all instances and is used only in the log line.
     */
    private static int tempSum = 0;
    private static BT2OpenOoperator instance = null;
    private int MAX_RETRY_TIMES = 3;
    private int currTryTime = 0;
    private LLingDevice deviceDesc = null;
    private ExecutorService threadPool = null;//线程池
    private BT_Helper btHelper = null;

    private OpenDoorStateListener stateListener = null;
    boolean isOpenFaild = false;

    private OpenDoorStateListener btStateListener = null;

    private BT2OpenOoperator(Context context) {
        super(context);
        threadPool = Executors.newSingleThreadExecutor();//单一化的线程池
        btHelper = BT_Helper.getSingle(context);

        stateListener = new OpenDoorStateListener() {
            @Override
            public void onRunning() {

            }

            @Override
            public void onOpenSuccess(String deviceName, String serialNumber, int openType) {
                btStateListener.onOpenSuccess(deviceName, serialNumber, openType);
            }

            @Override
            public void onOpenFaild(int errorCode, int errType, String deviceName, String serialNumber, String desc) {
                btStateListener.onOpenFaild(errorCode, errType, deviceName, serialNumber, desc);
            }

            @Override
            public void onFoundDevice(String deviceName, String serialNumber, int openType) {
                btStateListener.onFoundDevice(deviceName, serialNumber, openType);
            }

            @Override
            public void onConnectting(String deviceName, String serialNumber, int openType) {
                btStateListener.onConnectting(deviceName, serialNumber, openType);
            }
        };

    }

    /**
     * Creates the instance lazily with double-checked locking. It returns null if con is null and
     * no instance exists yet, and once one is built any later Context is ignored.
     */
    public static BT2OpenOoperator getSingle(Context con) {
        if (null != con) {
            if (instance == null) {
                synchronized (BT2OpenOoperator.class) {//加锁
                    if (null != con) {
                        if (instance == null) {
                            instance = new BT2OpenOoperator(con);
                        }
                    }
                }
            }
        }

        return instance;
    }

    @Override
    public void start(List<LLingDevice> deviceDescs, OpenDoorStateListener btStateListener, int retryTimes) {
        // Stored before BT_Helper is configured, so the inner listener's callbacks reach this
        // caller's listener.
        this.btStateListener = btStateListener;
        L.i("OpenDoorForBluetoothHelper", "OpenDoorRunnable.run,第N次运行：" + (++tempSum));
        L.i("BORTURN", "启动连接蓝牙...");
        // Precondition: deviceDescs must hold at least one device, since get(0) throws on an empty
        // list. Each further device adds the last 8 characters of its MAC with colons removed. For
        // MAC AA:BB:CC:DD:EE:FF that is DD:EE:FF, so DDEEFF is appended to the first fid.
        StringBuilder fidSB = new StringBuilder(deviceDescs.get(0).getFid());
        if (deviceDescs.size() > 1) {
            for (int i = 1; i < deviceDescs.size(); i++) {
                LLingDevice currDesc = deviceDescs.get(i);
                String dMac = currDesc.getMac();
                fidSB.append(dMac.substring(dMac.length() - 8).replace(":", ""));
            }
        }
        deviceDesc = deviceDescs.get(0);
        // setFid writes the combined value into the first device object itself, so a later start
        // with the same list begins from the already extended fid.
        deviceDesc.setFid(fidSB.toString());
        btHelper.initOpenConfig(deviceDesc, stateListener);
        btHelper.startOpenDoor();
    }

    @Override
    public void cancel() {
    }
}
