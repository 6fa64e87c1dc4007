package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;

/**
 * The devices one BLE scan found, each with its signal strength.
 */
public interface OnScanListener {
	void onScanFinished(HashMap<BluetoothDevice, Integer> devices);
}
