package com.ralrelia.qr.handler;

import android.content.Context;

import com.talvelio.api.lling.utils.DeviceVerifyUtils;
import com.ralrelia.lling.model.LLingDevice;
import com.ralrelia.lling.model.QRConfiguration;
import com.ralrelia.qr.section.QRSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the door-control QR text from V3 keys.
 */
public class QRUtils {
	/** 商家标识符，前4位 */
	private static final String CUSTOMER_IDENTIFY = "0001";
	/** ConfigSection holds the valid time in minutes in 3 hex digits */
	private static final int MAX_VALID_MINUTES = 0xFFF;
	/** ConfigSection holds the valid count in 2 hex digits */
	private static final int MAX_VALID_COUNT = 0xFF;
	/** ConfigSection holds the floor range in 1 hex digit */
	private static final int MAX_AUTH_LEVEL = 0xF;

	private static DeviceVerifyUtils deviceVerifyUtils = null;

	/**
	 * Prepares the key verifier the QR codes are built with; createDoorControlQR calls it when it
	 * has not run yet.
	 */
	public static synchronized void loadConfig(Context context) {
		deviceVerifyUtils = new DeviceVerifyUtils(context.getApplicationContext());
	}

	/**
	 * @param llingId the user's id, hex digits after the customer identifier
	 * @param keys V3 keys of the doors the code opens
	 * @param validTime seconds the code stays valid, counted in whole minutes
	 * @param validCount how often it opens
	 * @param authLevel 楼层授权范围
	 * @param encryptKey 8-character sub-key the code is encrypted with
	 * @return the QR text, or null when no key gives a device
	 */
	public static synchronized String createDoorControlQR(Context context, String llingId, List<String> keys,
			int validTime, int validCount, int authLevel, String encryptKey) {
		if (deviceVerifyUtils == null) {
			loadConfig(context);
		}
		List<LLingDevice> devices = deviceVerifyUtils.getValidDevices(keys.toArray(new String[keys.size()]), false);
		if (devices.size() == 0) {
			return null;
		}
		QRConfiguration config = new QRConfiguration();
		config.setIdentifyStr(CUSTOMER_IDENTIFY + llingId);
		// 门禁，普通用户，手机
		config.setDeviceType(0);
		config.setUserType(0);
		config.setOperatorType(1);
		config.setBeginTime(System.currentTimeMillis());
		config.setValidTime(Math.max(1, Math.min(MAX_VALID_MINUTES, (validTime + 59) / 60)));
		config.setValidCount(Math.max(0, Math.min(MAX_VALID_COUNT, validCount)));
		config.setAuthLevel(Math.max(0, Math.min(MAX_AUTH_LEVEL, authLevel)));
		config.setAuthStorey(0);
		config.setBaseStorey(1);
		config.setStoreyAuths(new ArrayList<Integer>());
		config.setEncryptStr(encryptKey);
		return new QRSection(config, devices).getEncryptData();
	}
}
