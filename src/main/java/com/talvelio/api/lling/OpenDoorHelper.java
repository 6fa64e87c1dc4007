/*
 * Runs one door open at a time. openDoor(conf, listener) claims the isRunning flag, stores the
 * client listener and config, resolves the valid devices, checks the type, and then picks a
 * Bluetooth or WIFI OpenDoorImpl. Each implementation reports to one internal listener. That
 * listener forwards events to the client and, for types WIFI_AND_BLUE and PRIOR_V3, counts
 * successes per channel in LCache. For those two types it also retries over WIFI when Bluetooth
 * fails. Those counts later decide whether WIFI_AND_BLUE tries Bluetooth first.
 */
package com.talvelio.api.lling;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talvelio.api.cache.LCache;
import com.talvelio.api.lling.bluetooth.OpenDoorForBluetoothHelper;
import com.talvelio.api.lling.utils.Constants;
import com.talvelio.api.lling.utils.DeviceVerifyUtils;
import com.talvelio.api.lling.utils.L;
import com.talvelio.api.lling.utils.MethodUtils;
import com.talvelio.api.lling.utils.SystemUtil;
import com.talvelio.api.lling.wifi.OpenDoorForWifiHelper;
import com.ralrelia.lling.model.LLingDevice;

import java.util.List;

/**
 * Class: OpenDoorHelper
 * @Description: 开门帮助类
 *
 */
public class OpenDoorHelper {

	private static OpenDoorHelper instance = null;

	private Context context = null;

	private DeviceVerifyUtils deviceVerifyUtils = null;

	/**
	 * Built once in the constructor and passed to every OpenDoorImpl, so all results come back
	 * through the forwarding logic below.
	 */
	private OpenDoorStateListener llingStateListener = null;

	/**
	 * Replaced each time an open actually starts; a request turned away as running does not
	 * overwrite it.
	 */
	private OpenDoorStateListener clientStateListener = null;

	/**
	 * Devices resolved from the current config's keys; reused by the WIFI retry and scanned for
	 * version 3 when the type is PRIOR_V3.
	 */
	private List<LLingDevice> openDoorDevices = null;

	private String appPackName = null;

	/**
	 * Computed once at construction, so a change in device capability after that is not seen.
	 */
	private boolean isSupportBLE = false;

	/**
	 * Set true when an open starts, and cleared on success, on WIFI failure, on a Bluetooth
	 * failure that does not fall back to WIFI, or when the config is null or of no known type.
	 */
	private Boolean isRunning = false;

	private LCache lCache = null;

	/**
	 * Prefix for the per-channel success counters; the open type is appended, giving for example
	 * "KEY_OD_CNT1" and "KEY_OD_CNT2".
	 */
	private String KEY_OD_CNT = "KEY_OD_CNT";

	/**
	 * The config of the most recently started open, read by the callbacks to decide counting and
	 * Bluetooth-to-WIFI retry.
	 */
	private LLingOpenDoorConfig config = null;
	
	private boolean isSupportBle(){
    	
    	// Requires both the platform BLE feature and isSupportBleForVersion.
    	return context.getPackageManager().
    		    	hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && isSupportBleForVersion();
    }
	
	private boolean isSupportBleForVersion(){
		
		String systemVersion = SystemUtil.getSystemVersion();
		String deviceBrand = SystemUtil.getDeviceBrand();
		// The brand must equal "samsung" exactly after trimming, so any other case or brand skips
		// the version check and returns true.
		if (!TextUtils.isEmpty(deviceBrand)
				&& deviceBrand.trim().equals("samsung")) {
			if (!TextUtils.isEmpty(systemVersion) &&
					("4.1.2".equals(systemVersion) ||
							"4.2.2".equals(systemVersion) ||
							"4.2.1".equals(systemVersion))){
				return false;
			}
			return true;
		}
		return true;
	}
	
	private OpenDoorStateListener initStateListener() {
		OpenDoorStateListener llingListener = new OpenDoorStateListener() {
			@Override
			public void onRunning() {
				if (clientStateListener != null) {
					clientStateListener.onRunning();
				}
			}

			@Override
			public void onOpenSuccess(String llingId, String doorKey, int openType) {
				if (clientStateListener != null) {
					clientStateListener.onOpenSuccess(llingId, doorKey, openType);
				}
				// Cleared only after the client has been told, so an open requested from inside
				// the client's onOpenSuccess is still answered with onRunning.
				isRunning = false;

				// 开门成功后，当使用门禁控制类函数开门，进行蓝牙，WIFI使用次数记录
				if (config != null && (config.getType() == Constants.OPENDOOR_TYPE_WIFI_AND_BLUE || config.getType() == Constants.OPENDOOR_TYPE_PRIOR_V3) )  {
					String key = KEY_OD_CNT + openType;
					lCache.putValue(key, lCache.getValue(key, 0) + 1);
					L.i("cache="+KEY_OD_CNT+openType+",value="+lCache.getValue(key, 0));
				}
			}

			@Override
			public void onOpenFaild(int errorCode, int openType, String llingId, String doorKey, String reason) {
				L.i("onOpenFaild************1");

				// 使用WIFI开门失败，直接返回结果。
				if (openType == Constants.OPENDOOR_TYPE_WIFI) {
					if (clientStateListener != null) {
						clientStateListener.onOpenFaild(errorCode, openType, llingId, doorKey, reason);
					}
					isRunning = false;
				} else if (openType == Constants.OPENDOOR_TYPE_BLUETOOTH) {
					L.i("onOpenFaild************2");

					// 蓝牙开门失败时，若为门禁控制类开门，自动改用WIFI开门。
					if (config.getType() == Constants.OPENDOOR_TYPE_WIFI_AND_BLUE || config.getType() == Constants.OPENDOOR_TYPE_PRIOR_V3) {
						L.i("BLE失败，使用WIFI开门");
						openDoor(Constants.OPENDOOR_TYPE_WIFI);
					} else {
						isRunning = false;
						if (clientStateListener != null) {
							clientStateListener.onOpenFaild(errorCode, openType, llingId, doorKey, reason);
						}
					}
				}
			}

			@Override
			public void onFoundDevice(String llingId, String doorKey, int openType) {
				if (clientStateListener != null) {
					clientStateListener.onFoundDevice(llingId, doorKey, openType);
				}
			}

			@Override
			public void onConnectting(String llingId, String doorKey, int openType) {
				if (clientStateListener != null) {
					clientStateListener.onConnectting(llingId, doorKey, openType);
				}
			}
		};
		return llingListener;
	}

	/**
	 * 构造方法
	 * 
	 * @throws NullPointerException
	 */
	private OpenDoorHelper(Context context) throws NullPointerException {
		// getSingle only calls the constructor with a non-null context, so this throw is reached
		// only by a direct construction path.
		if (context == null) {
			throw new NullPointerException(
					"function initConf for params:Context is null!");
		}
		this.context = context;
		llingStateListener = initStateListener();
		appPackName = MethodUtils.getAppPackName(context);
		deviceVerifyUtils = new DeviceVerifyUtils(context);
		
		isSupportBLE = isSupportBle();
		lCache = LCache.getSingle(context);
	}

	/**
	 * 获取单例对象
	 * 
	 * @param context
	 *            安卓上下文对象
	 * @return 单例对象
	 * @throws NullPointerException
	 *             参数异常
	 */
	public static OpenDoorHelper getSingle(Context context)
			throws NullPointerException {
		if (instance == null && context != null) {
			synchronized (OpenDoorHelper.class) {
				if (instance == null && context != null) {
					instance = new OpenDoorHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 判断开门类型是否被支持
	 * 
	 * @param openType
	 *            开门配置类型
	 * @return 被支持返回true,否则false
	 */
	private boolean checkOpenType(int openType) {

		boolean result = false;

		switch (openType) {
		case Constants.OPENDOOR_TYPE_BLUETOOTH:
		case Constants.OPENDOOR_TYPE_WIFI:
		case Constants.OPENDOOR_TYPE_PRIOR_V3:
		case Constants.OPENDOOR_TYPE_WIFI_AND_BLUE:
			result = true;
			break;
		}

		return result;
	}

	/**
	 * 根据开门类型和设备版本,返回开门接口实例
	 * 
	 * @param openType 开门类型
	 * @return 开门接口实例
	 */
	private OpenDoorImpl getOpenDoorImpl(int openType) {
		
		// Without BLE support every type, Bluetooth included, uses the WIFI helper.
		if(!isSupportBLE){
			return OpenDoorForWifiHelper.getSingle(context);
		}

		switch (openType) {
			// 存在版本为3的设备时使用蓝牙开门，否则使用WIFI
			case Constants.OPENDOOR_TYPE_PRIOR_V3:
				// The first device reporting version 3 selects Bluetooth; if none does, WIFI is
				// used.
				for (LLingDevice device : openDoorDevices) {
					if(device.getVersion() == 3){
						return OpenDoorForBluetoothHelper.getSingle(context);
					}
				}
				return OpenDoorForWifiHelper.getSingle(context);
			case Constants.OPENDOOR_TYPE_BLUETOOTH:
				return OpenDoorForBluetoothHelper.getSingle(context);
			case Constants.OPENDOOR_TYPE_WIFI_AND_BLUE:
				// When isUsedBle is false, execution falls through to the WIFI case.
				if (isUsedBle()) {
					return OpenDoorForBluetoothHelper.getSingle(context);
				}
			case Constants.OPENDOOR_TYPE_WIFI:
			default:
				return OpenDoorForWifiHelper.getSingle(context);
		}
	}

	/**
	 * 根据三方开门使用次数，决定是否使用蓝牙开门
	 *
	 * @return true为使用蓝牙方式,false为使用WIFI方式
	 */
	private boolean isUsedBle() {
		boolean result = false;

		int wifiUseCount = lCache.getValue(KEY_OD_CNT + 2, 0);
		int bleUseCount = lCache.getValue(KEY_OD_CNT + 1, 0);

		L.i("wifiUsedCount=" + wifiUseCount + ",bleUsedCount=" + bleUseCount);
		// Below 51 on both counters Bluetooth is used. Past that, Bluetooth is used only while
		// WIFI successes exceed Bluetooth successes by at most 50: 80 and 40 gives Bluetooth,
		// while 120 and 60 gives WIFI.
		if (wifiUseCount > 50 || bleUseCount > 50) {
			result = false;

			if (wifiUseCount - bleUseCount <= 50) {
				result = true;
			}
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * 根据开门类型开门
	 * 
	 * @param openType
	 *            开门类型
	 */
	private void openDoor(int openType) {
		OpenDoorImpl openDoorImpl = getOpenDoorImpl(openType);
		openDoorImpl.openDoor(openDoorDevices, openType, llingStateListener);
	}

	/**
	 * 开门接口
	 * 
	 * @param conf
	 *            开门配置
	 * @param listener
	 *            开门结果监听接口
	 * @throws NullPointerException
	 */
	public void openDoor(LLingOpenDoorConfig conf,
			OpenDoorStateListener listener) throws NullPointerException {

		// These values are read only for logging.
		String sysVersion = SystemUtil.getSystemVersion();
		String sysModel = SystemUtil.getSystemModel();
		String sysBrand = SystemUtil.getDeviceBrand();
		
		L.i("sysVersion:"+sysVersion);
		L.i("sysModel:"+sysModel);
		L.i("sysBrand:"+sysBrand);
		
		boolean isDoOpenDoor = false;
		// The check is repeated inside the lock so that only one caller can set isDoOpenDoor and
		// go on.
		if (!isRunning) {
			synchronized (isRunning) {
				if (!isRunning) {
					isRunning = true;
					isDoOpenDoor = true;
				}
			}
		}

		if (!isDoOpenDoor) {
			// The running open keeps its listener, config and devices.
			if (listener != null) {
				listener.onRunning();
			}
			return;
		}

		// These are set before the null check, so a null conf also replaces the previous listener
		// and config.
		clientStateListener = listener;
		config = conf;

		// A null config ends the run at once and is reported by broadcast, not through the
		// listener.
		if (conf == null) {
			isRunning = false;
			MethodUtils.sendBroadcast(context, appPackName
					+ Constants.ACTION_LLING_KEYS_NOFOUND_VERIFY_ERROR, null);
			return;
		}

		// Devices are resolved before the type check, so openDoorDevices is updated even when the
		// type is then rejected.
		openDoorDevices = deviceVerifyUtils.getValidDevices(conf.getOpenKeys(),
				true);

		if (!checkOpenType(conf.getType())) {
			isRunning = false;
			MethodUtils.sendBroadcast(context, appPackName
					+ Constants.ACTION_LLING_OPEN_NOFOUND_OPERATOR_ERROR, null);
			return;
		}
		// The dispatch goes through openDoor(int), the same path the Bluetooth-to-WIFI retry uses.
		openDoor(conf.getType());
	}
}
