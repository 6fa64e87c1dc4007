package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothDevice;

/**
 * Connection states and the read result of one BLE write, as BLEAdmin reports them.
 */
public interface OnBLEStateListener {
	void onStateChange(BluetoothDevice device, int state);

	void onResult(BluetoothDevice device, byte[] result);
}
