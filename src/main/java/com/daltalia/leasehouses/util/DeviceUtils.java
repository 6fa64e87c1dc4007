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
	 * @param pContext
	 *            　App上下文环境
	 * @return String
	 */
	public static String getWifiMAC(Context pContext) {
		WifiManager localWifiManager = (WifiManager) pContext.getSystemService("wifi");
		String macAddress = null;
		WifiInfo localWifiInfo = localWifiManager == null ? null : localWifiManager.getConnectionInfo();
		if (null != localWifiInfo) {
			String str = localWifiInfo.getMacAddress();
			if ((!TextUtils.isEmpty(str)) && (!str.equals("00:00:00:00:00:00"))) {
				macAddress = str;
			}
		}
		return macAddress;
	}

	/**
	 * 获得蓝牙地址，蓝牙未开启时先开启
	 * 
	 * @param pContext
	 * @return
	 */
	public static String getBluetooth(Activity pContext) {
		String btMac = null;
		BluetoothAdapter bAdapt = BluetoothAdapter.getDefaultAdapter();
		if (bAdapt != null) {
			if (!bAdapt.isEnabled()) {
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
	 * @param pContext
	 *            @return String
	 */
	public static String getPhoneIMEI(Context pContext) {
		TelephonyManager localTelephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		imei = localTelephonyManager == null ? null : localTelephonyManager.getDeviceId();
		L.i("getPhoneIMEI:" + imei);
		return imei;
	}

}
