/*
 * Static helpers that read device identifiers from Android system services: the Wi-Fi MAC address,
 * the Bluetooth adapter address and the phone's device ID. Each returns null when the service it
 * needs is absent or gives no usable value.
 */
package com.daltalia.leasehouses.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 获得设备信息的工具类
 * 
 * @ClassName: DeviceUtils
 */
public class DeviceUtils {

	private final static String TAG = "DeviceUtils";

	/**
	 * 获取WIFI设备ID
	 * 
	 * @param context
	 *            　App上下文环境
	 * @return String
	 */
	public static String getWifiMAC(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String macAddress = null;
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if (null != wifiInfo) {
			String mac = wifiInfo.getMacAddress();
			// An empty MAC and the all-zero placeholder both count as missing, so the method
			// returns null for them.
			if ((!TextUtils.isEmpty(mac)) && (!mac.equals("00:00:00:00:00:00"))) {
				macAddress = mac;
			}
		}
		return macAddress;
	}

	/**
	 * 获得蓝牙地址，蓝牙未开启时先开启
	 * 
	 * @param activity
	 * @return
	 */
	public static String getBluetooth(Activity activity) {
		String btMac = null;
		BluetoothAdapter bAdapt = BluetoothAdapter.getDefaultAdapter();
		if (bAdapt != null) {
			if (!bAdapt.isEnabled()) {
				// enable() only requests that the adapter turn on and returns without waiting, so
				// the address is read right after the request.
				bAdapt.enable();
			}
			btMac = bAdapt.getAddress();
		} else {
			L.i(TAG, "No Bluetooth Device!");
		}
		return btMac;
	}

	/**
	 * 获取手机IMEI
	 * 
	 * @param context
	 *            @return String
	 */
	public static String getPhoneIMEI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		// Null when the device has no telephony service; the result, null or not, is written to
		// the log.
		imei = telephonyManager == null ? null : telephonyManager.getDeviceId();
		L.i("getPhoneIMEI:" + imei);
		return imei;
	}

}
