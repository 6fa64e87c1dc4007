/*
 * Wrappers that call BluetoothDevice pairing methods by name through reflection and return their
 * boolean result. Each method looks up the named method on btClass, invokes it on the given device
 * and unboxes the returned Boolean. Any Exception from lookup, invocation or unboxing is logged
 * and yields false. The methods share no state and can be called in any order.
 */
package com.talvelio.api.lling.bluetooth.v2;

import android.bluetooth.BluetoothDevice;

import com.talvelio.api.lling.utils.L;

import java.lang.reflect.Method;

/**
 * 配对蓝牙设备的通用类
 *
 */
public class BT_ClsUtils {
	/**
	 * 创建配对
	 * 
	 * @param btClass
	 *            为获取到设备的class
	 * @param btDevice
	 *            需要配对的设备
	 * @return true,配对成功 false, 配对失败
	 */
	static public boolean createBond(Class<?> btClass, BluetoothDevice btDevice) {
		// Stays false on every exception path, so callers cannot tell a failed pairing apart from
		// a failed reflective call.
		boolean ret = false;
		try {
			// getMethod finds only public methods, including those inherited by btClass.
			Method createBondMethod = btClass.getMethod("createBond");
			Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
			// If the invoked method returns null, unboxing throws NullPointerException, which the
			// generic catch turns into false.
			ret = returnValue.booleanValue();
			if (ret) {
				L.d("创建配对过程成功.");
			}
		} catch (SecurityException e) {
			L.d("创建配对过程失败. : " + e.getMessage());
		} catch (IllegalArgumentException e) {
			L.d("创建配对过程失败. : " + e.getMessage());
		} catch (Exception e) {
			L.d("创建配对过程失败. : " + e.getMessage());
		}
		return ret;
	}

	/**
	 * 取消配对
	 * 
	 * @param btClass
	 *            的Class
	 * @param btDevice
	 *            需要被取消配对的设备
	 * @return true,取消配对成功 false，取消配对失败
	 */
	static public boolean removeBond(Class<?> btClass, BluetoothDevice btDevice) {
		boolean ret = false;
		try {
			Method removeBondMethod = btClass.getMethod("removeBond");
			Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
			ret = returnValue.booleanValue();
			if (ret) {
				L.d("取消配对 成功.");
			}
		} catch (SecurityException e) {
			L.d("取消配对 失败. : " + e.getMessage());
		} catch (IllegalArgumentException e) {
			L.d("取消配对 失败. : " + e.getMessage());
		} catch (Exception e) {
			L.d("取消配对 失败. : " + e.getMessage());
		}
		return ret;
	}

	/**
	 * 设置Pin的值
	 */
	static public boolean setPin(Class<?> btClass, BluetoothDevice btDevice,
			String pin) {
		boolean ret = false;
		try {
			Class<?>[] parameterTypes = { byte[].class };
			// Unlike the other methods here, getDeclaredMethod finds only a setPin(byte[])
			// declared on btClass itself, not one inherited from a superclass.
			Method method = btClass.getDeclaredMethod("setPin", parameterTypes);
			// The PIN is encoded with the platform default charset; a null pin throws here and the
			// method returns false.
			Object[] args = { pin.getBytes() };
			Boolean returnValue = (Boolean) method.invoke(btDevice, args);
			ret = returnValue.booleanValue();
			if (ret) {
				L.d("设置Pin 成功.");
			}
		} catch (SecurityException e) {
			L.d("设置Pin 失败:  " + e.getMessage());
		} catch (IllegalArgumentException e) {
			L.d("设置Pin 失败 : " + e.getMessage());
		} catch (Exception e) {
			L.d("设置Pin 失败 : " + e.getMessage());
		}
		return ret;
	}

	static public boolean cancelPairingUserInput(Class<?> btClass,
			BluetoothDevice device) {
		boolean ret = false;
		try {
			Method createBondMethod = btClass.getMethod("cancelPairingUserInput");
			Boolean returnValue = (Boolean) createBondMethod.invoke(device);
			ret = returnValue.booleanValue();
			if (ret) {
				L.d("取消配对输入界面 成功.");
			}
		} catch (SecurityException e) {
			L.d("取消配对输入界面 失败. : " + e.getMessage());
		} catch (IllegalArgumentException e) {
			L.d("取消配对输入界面 失败. : " + e.getMessage());
		} catch (Exception e) {
			L.d("取消配对输入界面 失败.: " + e.getMessage());
		}
		return ret;
	}

}
