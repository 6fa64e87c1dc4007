/*
 * Turns open-key strings into LLingDevice objects through the factory singleton and returns the
 * ones that qualify, in input order. The notifying variant reports rejected or soon-expiring keys
 * by broadcast. Each broadcast action is the package name plus a Constants suffix, and the key
 * travels under KEY_OPEN_KEY.
 */
package com.talvelio.api.lling.utils;

import android.content.Context;
import android.os.Bundle;

import com.talvelio.api.lling.exception.LLingParamsException;
import com.ralrelia.lling.factory.LLingDeviceFactoryImpl;
import com.ralrelia.lling.model.LLingDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备校验类
 *
 */
public class DeviceVerifyUtils {
	// 上下文对象
	private Context context = null;
	
	private LLingDeviceFactoryImpl llingDeviceFactory = null;
	
	private String appPackName = null;
	
	/**
	 * Broadcasting needs a non-null context; with null, the package name is null and notifyError
	 * fails.
	 */
	public DeviceVerifyUtils(Context context){
		this.context = context;
		llingDeviceFactory = LLingDeviceFactoryImpl.getSingle();
		appPackName = MethodUtils.getAppPackName(context);
	}
	
	/**
	 * 获取有效设备,验证类型(true|false)
	 * 
	 * @param keys
	 * @param isNotify
	 * @return
	 */
	public List<LLingDevice> getValidDevices(String[] keys,boolean isNotify){
		List<LLingDevice> devices = new ArrayList<LLingDevice>();
		// A null array throws NullPointerException, and null devices from the factory are skipped
		// without notice.
		for (String key : keys) {
			try {
				// 构建指定设备传入的Key字符串生成设备对象
				LLingDevice device = llingDeviceFactory.createLLingDevice(key);
				if (device != null) {
					// 判断开门key使用时间是否到期
					if (!device.isKeyValidState()) {
						// Expired keys are dropped, and their error broadcast is sent only when
						// isNotify is true.
						if (isNotify) {
							notifyError(Constants.ACTION_LLING_KEY_TIME_VERIFY_ERROR,key);
						}
					} else {
						// The soon-expiring warning is sent regardless of isNotify, and the device
						// is still returned.
						if (device.isKeySoonVerify()) {
							notifyError(Constants.ACTION_LLING_KEY_TIME_SOON_VERIFY_WARN,key);
						}
						
						if (device != null) {
							devices.add(device);
						}
					}
				}
			} catch (LLingParamsException e) {
				e.printStackTrace();
				// Keys that the factory rejects with LLingParamsException are skipped; any other
				// exception propagates and aborts the whole loop.
				if(isNotify)
					notifyError(Constants.ACTION_LLING_KEY_FORMAT_ERROR,key);
			}
		}
		return devices;
	}
	
	/**
	 * 获取有效设备，不用验证类型
	 * 
	 * @param keys
	 * @return
	 */
	public List<LLingDevice> getValidDevices(String[] keys){
		List<LLingDevice> devices = new ArrayList<LLingDevice>();
		// Unlike the two-argument version, expiry is not checked here; only null results and
		// malformed keys are dropped, silently.
		for (String key : keys) {
			try {
				// 构建指定设备传入的Key字符串生成设备对象
				LLingDevice device = llingDeviceFactory.createLLingDevice(key);
				if (device != null) {
					devices.add(device);
				}
			} catch (LLingParamsException e) {
				e.printStackTrace();
			}
		}
		return devices;
	}

	/**
	 * 发送通知
	 * 
	 * @param action
	 * @param key
	 */
	private void notifyError(String action,String key) {
		Bundle bundle = new Bundle();
		bundle.putString(Constants.KEY_OPEN_KEY, key);
		MethodUtils.sendBroadcast(context, appPackName+action, bundle);
	}

}
