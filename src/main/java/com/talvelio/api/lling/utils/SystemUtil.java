package com.talvelio.api.lling.utils;

import android.os.Build;

/**
 * The phone's system version, brand and model, as OpenDoorHelper checks them before using BLE.
 */
public class SystemUtil {

	/** e.g. "4.1.2" */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** e.g. "samsung" */
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}
}
