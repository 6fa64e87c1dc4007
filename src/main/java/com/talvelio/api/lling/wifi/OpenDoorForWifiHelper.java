/*
 * Entry point for opening a door over Wi‑Fi. It picks the strongest nearby access point matching
 * one of the given devices and hands the open to ODForV2Helper or ODForV3Helper. openDoor starts a
 * 20 s timeout and turns Wi‑Fi on if needed. Wi‑Fi and scan broadcasts then lead to doOpenDoor,
 * which rescans a limited number of times before reporting that nothing was found. On a match the
 * timeout stops, found and connecting are reported on another thread, and the chosen helper takes
 * over. The receiver is registered only while waiting for Wi‑Fi or scan results.
 */
package com.talvelio.api.lling.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.talvelio.api.lling.OpenDoorImpl;
import com.talvelio.api.lling.OpenDoorStateListener;
import com.talvelio.api.lling.utils.Constants;
import com.talvelio.api.lling.utils.L;
import com.ralrelia.lling.model.LLingDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class OpenDoorForWifiHelper implements OpenDoorImpl {
	private static OpenDoorForWifiHelper instance = null;
	/**
	 * Set from the first getSingle call and used for every receiver registration and for creating
	 * the helpers.
	 */
	private static Context context = null;

	private static WifiStateChangeReceiver mWifiStateChangeReceiver = null;
	private Timer wifiConnTimerOutTimer = null;
	private WifiConnTimeOutTask wifiConnTimerOutTask = null;
	private int maxWifiConnCount;

	private final int TIMEOUT_TIME_CONN = 20 * 1000;

	/**
	 * Creating the instance also starts the admin's scan timer.
	 */
	private OpenDoorForWifiHelper(Context context) {
		OpenDoorForWifiHelper.context = context;
		//启动全局自动扫描
		wifiAdmin = WifiAdmin.getSingle(context);
		wifiAdmin.startScanTimer();
		mWifiStateChangeReceiver = new WifiStateChangeReceiver();
	}

	public static OpenDoorForWifiHelper getSingle(Context context) {
		if (instance == null && (null != context)) {
			synchronized (OpenDoorForWifiHelper.class) {
				if (instance == null && (null != context)) {
					instance = new OpenDoorForWifiHelper(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void cancel() {
		// Stops a search still in progress, then the open of a device already found.
		stopWifiConnTimeOutTimer();
		unRegisterWifiStateChangeReceiver();
		if (null != wifiOpenDoor) {
			wifiOpenDoor.cancel();
		}
	}

	private List<LLingDevice> llingDevices = null;
	private OpenDoorStateListener resultListener = null;
	private WifiAdmin wifiAdmin = null;
	/**
	 * The helper chosen by the latest match; cancel() forwards to it.
	 */
	private WIfiODHelper wifiOpenDoor = null;

	@Override
	public void openDoor(List<LLingDevice> llingDevices, int openType, OpenDoorStateListener resultListener) {
		this.llingDevices = llingDevices;
		this.resultListener = resultListener;
		// Resetting here gives each request its own scan allowance.
		scanCount = 0;
		maxWifiConnCount = 3;
		// The timeout is started with a null device, so a timeout at this stage reports a null key
		// and SN code.
		startWifiConnTimeOutTimer(null);
		if (!wifiAdmin.isWifiEnabled()) {
			// When Wi‑Fi is switched on, the flow waits for the WIFI_STATE_ENABLED broadcast,
			// whose handler starts the first scan.
			boolean open = wifiAdmin.openWifi();
			if (open) {
				registerWifiStateChangeReceiver();
			} else {
				stopWifiConnTimeOutTimer();
				onOpenFaild(Constants.RS_CONN_NOFOUND, null, "附近没有可用的设备");
			}
		} else {
			doOpenDoor();
		}

	}

	private final int MAX_SCAN = 2;
	private int scanCount = 0;

	private void doOpenDoor() {
		L.i("doOpenDoor*******************");
		// This unregisters on every pass. The receiver is registered again only when another scan
		// is requested.
		unRegisterWifiStateChangeReceiver();
		LLingDevice targetDevice = getNearestLLingWifi(llingDevices);

		if (null == targetDevice) {
			L.i("null == targetDevice");
			// Post-increment with MAX_SCAN 2: passes with scanCount 0, 1 and 2 rescan, and the
			// fourth unmatched pass (count 3 > 2) reports not found.
			if (scanCount++ > MAX_SCAN) {
				L.i("没有找到设备");
				onOpenFaild(Constants.RS_CONN_NOFOUND, null, "附近没有可用的设备");
				stopWifiConnTimeOutTimer();
			} else {
				//注册wifi变化接收
				registerWifiStateChangeReceiver();
				//开始扫描WIFI
				wifiAdmin.startScan();
			}
		} else {
			onFoundDevice(targetDevice);
			L.i("targetDevice.getName():" + targetDevice.getName());
			// Stopping the timeout once a device is found leaves the timing to the chosen helper.
			stopWifiConnTimeOutTimer();
			L.i("targetWifiName=" + targetWifiName);
			// targetWifiName is the full SSID matched in getNearestLLingWifi. For the "LLING"
			// form, the device's name is replaced by that SSID and a fixed password is set.
			if (null != targetWifiName && targetWifiName.contains("LLING")) {
				//旧版本
				wifiOpenDoor = ODForV2Helper.getSingle(context);
				targetDevice.setName(targetWifiName);
				targetDevice.setPwd("A12345678");
			} else {
				wifiOpenDoor = ODForV3Helper.getSingle(context);
			}
			// The lock is held only from just before openDoor until it returns.
			wifiAdmin.acquireWifiLock();
			wifiOpenDoor.openDoor(targetDevice, resultListener);
			wifiAdmin.releaseWifiLock();
		}
	}

	/**
	 * 发现设备立马发送广播;
	 *
	 * @param device
	 */
	private void onFoundDevice(final LLingDevice device) {
		// The found and connecting callbacks run in that order on a separate named thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				L.i("发送广播onFound&onConn");

				resultListener.onFoundDevice(device.getKey(),
						device.getSNCode(),
						Constants.OPENDOOR_TYPE_WIFI);
				resultListener.onConnectting(device.getKey(),
						device.getSNCode(),
						Constants.OPENDOOR_TYPE_WIFI);
			}
		}, "THREAD_SEND_BROAD").start();

	}

	private String targetWifiName = null;

	@SuppressLint("NewApi")
	private LLingDevice getNearestLLingWifi(List<LLingDevice> llingDevices) {
		// A null or empty scan map returns null, which makes doOpenDoor rescan.
		HashMap<String, ScanResult> wifiScans = wifiAdmin.getScanResultsForMap();

		if (null == wifiScans || wifiScans.size() == 0) {
			return null;
		}
		final Set<String> keySets = wifiScans.keySet();

		for (String key : keySets) {
			ScanResult tempScanResult = wifiScans.get(key);
			L.i("getScan:" + tempScanResult.SSID);
		}
		LLingDevice result = null;

		String tempWifiSSID = null;
		ScanResult tempResult = null;
		for (LLingDevice tempLLingDevice : llingDevices) {
			tempWifiSSID = tempLLingDevice.getName();
			// Only the last five characters of a device name are used, so names shorter than five
			// characters make substring throw. For example, "ABC12345" gives "12345", and the map
			// is checked for "LL12345", then "LLING12345", then "12345".
			tempWifiSSID = tempWifiSSID.substring(tempWifiSSID.length() - 5);
			if (wifiScans.containsKey("LL" + tempWifiSSID)) {
				tempWifiSSID = "LL" + tempWifiSSID;
			} else if (wifiScans.containsKey("LLING" + tempWifiSSID)) {
				tempWifiSSID = "LLING" + tempWifiSSID;
			}

			if (wifiScans.containsKey(tempWifiSSID)) {
				//获取信号强度最高的
				if (null == tempResult) {
					tempResult = wifiScans.get(tempWifiSSID);
					result = tempLLingDevice;
					targetWifiName = tempWifiSSID;
				} else if (!wifiAdmin.compareSignalLevel(tempResult.level,
						wifiScans.get(tempWifiSSID).level)) {
					tempResult = wifiScans.get(tempWifiSSID);
					result = tempLLingDevice;
					targetWifiName = tempWifiSSID;
				}
			}

		}

		return result;
	}


    /*
     * 开启等待连接定时器
     */

    private void startWifiConnTimeOutTimer(LLingDevice targetDevice) {
        // Any running timeout is stopped first, so only one timer is live.
        stopWifiConnTimeOutTimer();
        wifiConnTimerOutTimer = new Timer("TIMER_WIFI_TIME_OUT_CONN");
        wifiConnTimerOutTask = new WifiConnTimeOutTask(targetDevice);
        wifiConnTimerOutTimer.schedule(wifiConnTimerOutTask, TIMEOUT_TIME_CONN);

    }

	private class WifiConnTimeOutTask extends TimerTask {
		private LLingDevice device;

		public WifiConnTimeOutTask(LLingDevice device) {
			this.device = device;
		}

		// 实现超时方法
		public void run() {
			L.i("onConnectToWifiFaild:" + maxWifiConnCount);
			// No scan result may open the door or report again after this failure.
			unRegisterWifiStateChangeReceiver();
			onOpenFaild(Constants.RS_CONN_ERROR, device, "设备连接失败");
		}
	}

	/**
	 * 停止定时器
	 */
	private void stopWifiConnTimeOutTimer() {
		if (null != wifiConnTimerOutTimer) {
			// Nulling both fields makes a later stop call a no-op.
			wifiConnTimerOutTimer.purge();
			wifiConnTimerOutTimer.cancel();
			wifiConnTimerOutTimer = null;
			wifiConnTimerOutTask.cancel();
			wifiConnTimerOutTask = null;
		}
	}

	/**
	 * 开门失败回调
	 *
	 * @param errorState
	 */
	private void onOpenFaild(int errorState, LLingDevice device, String errorDesc) {
		// Without a listener nothing is reported. A null device gives a null key and SN code.
		if (null != resultListener) {
			resultListener.onOpenFaild(errorState,
					Constants.OPENDOOR_TYPE_WIFI,
					null == device ? null : device.getKey(),
					null == device ? null : device.getSNCode(), errorDesc);
		}
	}

	// --------------------- WIFI ----------------------

	/**
	 * 注册Wifi状态变化接收
	 */
	private void registerWifiStateChangeReceiver() {
		IntentFilter availableFilter = new IntentFilter();
		availableFilter
				.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		availableFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		context.registerReceiver(mWifiStateChangeReceiver, availableFilter);
	}

	/**
	 * 卸载Wifi状态变化接收
	 */
	private void unRegisterWifiStateChangeReceiver() {
		// Android throws when unregistering a receiver that is not registered. Catching it lets
		// callers unregister on every path.
		try {
			context.unregisterReceiver(mWifiStateChangeReceiver);
		} catch (Exception e) {
			L.e("" + e.getMessage());
		}
	}

	/**
	 * wifi状态变化接收器
	 */
	public class WifiStateChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context _context, Intent _intent) {
			String action = _intent.getAction();
			L.i("WifiStateChangeReceiver.onReceive action=" + action);
			if (action
					.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				int wifiState = _intent.getIntExtra(
						WifiManager.EXTRA_WIFI_STATE, -1);
				if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
					// wifi 已开, 首次则开始扫描
					if (scanCount == 0) {
						L.i("开始扫描");
						wifiAdmin.startScan();
					}
				}
			} else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				// Unregistering before doOpenDoor means a late scan broadcast cannot start a
				// second pass.
				unRegisterWifiStateChangeReceiver();
				List<ScanResult> srs = wifiAdmin.getScanResults();
				for (ScanResult sr : srs) {
					L.i("开始扫描:" + sr.SSID);
				}
				doOpenDoor();
			}
		}
	}

}
