/*
 * Runs one Bluetooth LE door-open attempt. start scans for the given devices, turning the adapter
 * on first if needed. The scan callback hands the device it reports to onFound, which writes an
 * open packet built from that device's SN code. The resulting state events either retry the write
 * or finish the attempt. A single instance holds the admin, a main-thread handler and per-run
 * state (caller listener, remaining write count, last result), and start resets that state. Each
 * success or failure is reported to the caller's listener and then calls cancel, which stops
 * scanning and releases the connection.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.talvelio.api.lling.OpenDoorStateListener;
import com.talvelio.api.lling.bluetooth.IBTOpenOperator;
import com.talvelio.api.lling.utils.Constants;
import com.talvelio.api.lling.utils.L;
import com.talvelio.api.lling.utils.MethodUtils;
import com.ralrelia.lling.model.LLingDevice;

import java.util.List;

@SuppressLint("NewApi")
public class AutoBLEOpenOperator extends IBTOpenOperator {

	/**
	 * Shared by every getSingle caller, so only one open attempt's state exists at a time.
	 */
	private static AutoBLEOpenOperator instance = null;

	private BLEAdmin admin = null;
	private BluetoothDevice targetBLEDevice;
	private OpenDoorStateListener btStateListener = null;
	private NearPriorScanCallBack.OnNearPriorOnFoundListener nearPriorOnFoundListener = null;
	private OnBLEStateListener stateListener;

	/**
	 * Remaining write budget. start overwrites it with maxAutoConn, and doOpenDoor writes only
	 * while it is above 1, so a maxAutoConn of 3 allows two writes and a value of 1 or less allows
	 * none.
	 */
	private int reOpenCount = 3;

	private Handler handler = null;
	private byte[] resultData = null;

	/**
	 * Creates the instance on the first call that has a non-null context, checking again inside
	 * the lock. Later calls return that instance whatever context they pass; a call with null
	 * before any instance exists returns null.
	 */
	public static AutoBLEOpenOperator getSingle(Context context) {
		if (null != context && null == instance) {
			synchronized (AutoBLEOpenOperator.class) {
				if (null != context && null == instance) {
					instance = new AutoBLEOpenOperator(context);
				}
			}
		}
		return instance;
	}

	private AutoBLEOpenOperator(Context context) {
		super(context);
		admin = new BLEAdmin(context);
		handler = new Handler(context.getMainLooper());

		nearPriorOnFoundListener = new NearPriorScanCallBack.OnNearPriorOnFoundListener() {
			@Override
			public void onFound(final LLingDevice device,
					BluetoothDevice bleDevice) {
				// Scanning is stopped before any connection attempt, whether or not a device was
				// found.
				admin.stopLEScan();
				if (null != device && null != bleDevice) {
					targetBLEDevice = admin.getRemoteDevice(bleDevice
							.getAddress());
					AutoBLEOpenOperator.this.onFound(device);
					stateListener = getBLEStateListener(device);
					// The first write goes out immediately with no delay; later writes come from
					// the state listener with a 3000 ms delay.
					doOpenDoor(device, targetBLEDevice, 0);
				} else {
					L.i("null == deviceDesc");
					onFaild(Constants.RS_CONN_NOFOUND, null, "没有搜索到设备!");
				}
			}
		};
	}

	/**
	 * Each call that writes decrements reOpenCount first. Starting from 3, the first call leaves 2
	 * and writes, the retry leaves 1 and writes, and the next call returns false. The delay sleeps
	 * the calling thread before posting, and the write targets targetBLEDevice rather than the
	 * bleDevice argument.
	 */
	private boolean doOpenDoor(final LLingDevice device,
			final BluetoothDevice bleDevice, final int delayTime) {
		boolean canOpen = true;
		if (reOpenCount > 1) {
			reOpenCount--;
			L.i("重连第" + reOpenCount + "次");

			if (delayTime > 0) {
				SystemClock.sleep(delayTime);
				L.i("已延时");
			}

			handler.post(new Runnable() {
				@Override
				public void run() {
					admin.writeData(targetBLEDevice,
							MethodUtils.getV3OpenDoorPack(device.getSNCode()),
							stateListener);
				}
			});
		} else {
			canOpen = false;
		}
		return canOpen;
	}

	@Override
	public void cancel() {
		L.i("蓝牙被cancel");

		handler.post(new Runnable() {
			@Override
			public void run() {
				admin.stopLEScan();
				admin.release();
			}
		});
	}

	@Override
	public void start(final List<LLingDevice> deviceDescs,
			final OpenDoorStateListener btStateListener, final int maxAutoConn) {

		this.btStateListener = btStateListener;
		this.reOpenCount = maxAutoConn;
		resultData = null;

		// Scan start and Bluetooth enable run on the main looper. When the adapter is off, start
		// is called again from the enable callback, so the scan begins once Bluetooth reports on.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (admin.isEnable()) {
					boolean isScan = admin
							.startLeScan(new NearPriorScanCallBack(
									deviceDescs, nearPriorOnFoundListener, 3));
					if (!isScan) {
						onFaild(Constants.RS_ERROR_PERMISSION, null, "蓝牙启动扫描失败");
					}
				} else {
					boolean isOpenOn = tryOpenBT(new BLEAdmin.OnBTOpenStateListener() {
						@Override
						public void onBTOpen() {
							start(deviceDescs, btStateListener, maxAutoConn);
						}
					});
					if (!isOpenOn) {
						onFaild(Constants.RS_OD_ERROR, null, "蓝牙打开失败!");
					}
				}
			}
		});
	}

	/**
	 * Key and SN are sent as null when no device is known, as for a scan that found nothing.
	 */
	private void onFaild(int errCode, LLingDevice device, String desc) {
		if (null != btStateListener) {
			String key = null;
			String sn = null;
			if (device != null) {
				key = device.getKey();
				sn = device.getSNCode();
			}
			btStateListener.onOpenFaild(errCode, Constants.OPENDOOR_TYPE_BLUETOOTH, key, sn, desc);
		}
		cancel();
	}

	private void onSuccess(LLingDevice device) {
		if (null != btStateListener) {
			btStateListener.onOpenSuccess(device.getKey(),
					device.getSNCode(), Constants.OPENDOOR_TYPE_BLUETOOTH);
		}
		cancel();
	}

	private void onFound(LLingDevice device) {
		if (null != btStateListener) {
			btStateListener.onFoundDevice(device.getKey(),
					device.getSNCode(), Constants.OPENDOOR_TYPE_BLUETOOTH);
		}
	}

	private boolean tryOpenBT(BLEAdmin.OnBTOpenStateListener stateListener) {
		return admin.openBT(stateListener);
	}

	private OnBLEStateListener getBLEStateListener(
			final LLingDevice deviceDesc) {
		return new OnBLEStateListener() {

			@Override
			public void onStateChange(final BluetoothDevice bluetoothDevice,
					int statu) {
				L.e("***************onStateChange:" + statu);
				// Each of these three states retries only while no result has arrived. When the
				// write budget is spent, the failure is reported against this device.
				switch (statu) {
				case BLEAdmin.STATE_DISCONNECT:
				case BLEAdmin.STATE_READ_FAILD:
				case BLEAdmin.STATE_CONN_FAILD:
					L.i("******************statu=" + statu);
					if (null == resultData
							&& !doOpenDoor(deviceDesc, targetBLEDevice, 3000)) {
						onFaild(Constants.RS_CONN_ERROR, deviceDesc, "数据通信失败！");
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onResult(BluetoothDevice bluetoothDevice, byte[] data) {
				resultData = data;
				// Short-circuit order matters. doOpenDoor is tried only when the data is null and
				// writes remain, and if it posts a retry nothing is reported yet. Otherwise the
				// data, which may be null, is judged by isOpenSuccess.
				if (null != resultData || reOpenCount <= 1
						|| !doOpenDoor(deviceDesc, targetBLEDevice, 3000)) {
					if (MethodUtils.isOpenSuccess(deviceDesc.getSNCode(),
							resultData)) {
						onSuccess(deviceDesc);
					} else {
						onFaild(Constants.RS_CONN_ERROR, deviceDesc, "鉴权失败");
					}
				}
			}
		};
	}
}
