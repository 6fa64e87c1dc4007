package com.talvelio.api.lling.bluetooth.BLE;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

/**
 * @explain: 启动扫描结果的算法，交给类实现。
 */
@SuppressLint("NewApi")
public abstract class BLEScanCallBackAbstruct implements BluetoothAdapter.LeScanCallback {

	/**
	 * @explain: 开启LeScan超时定时器
	 */
	public abstract void startLeScanTimer();

	/**
	 * @explain: 停止LeScan超时定时器
	 */
	public abstract void stopLeScanTimer();
}
