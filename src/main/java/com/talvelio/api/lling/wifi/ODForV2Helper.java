/*
 * Opens a door by joining a device's Wi‑Fi network and sending it a packet over a WebSocket.
 * onOpenDoor resets the attempt state and calls doOpenDoor. doOpenDoor starts a 15 s timeout. If
 * the phone is already on the target SSID, it sends the request at once. Otherwise it asks to join
 * that network and waits for a CONNECTED broadcast, which calls doOpenDoor again. reqOpenDoor
 * waits for a usable gateway address, sends the packet built from the device's fid to that
 * gateway, and checks the reply against the device's SN code. Connection errors go back through
 * doOpenDoor until currConnCount reaches MAX_RECONN.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talvelio.api.lling.utils.Constants;
import com.talvelio.api.lling.utils.L;
import com.talvelio.api.lling.utils.MethodUtils;
import com.ralrelia.lling.model.LLingDevice;

import java.nio.ByteBuffer;
import java.util.TimerTask;

import org.java_websocket.handshake.ServerHandshake;

public class ODForV2Helper extends WIfiODHelper {

	/**
	 * Passed to startTimer on every pass through doOpenDoor, so each retry and the pass after a
	 * reconnect start it again.
	 */
	private final int TIMEOUT_TIME_CONN = 15 * 1000;
	// 最大重连次数
	private int MAX_RECONN = 3;
	/**
	 * Counts WebSocket attempts and is reset only in onOpenDoor. With MAX_RECONN 3, the counts
	 * after errors are 1 and 2, which retry, and then 3, which fails, so there are at most three
	 * attempts.
	 */
	private int currConnCount = 0;
	private int maxWifiConnCount;
	private static ODForV2Helper instance = null;
	private WSShortConnectManager wsShortConnectManager = null;
	private ODForV2Helper(Context context) {
		super(context);
	}

	/**
	 * With a null context this returns the existing instance, or null if none has been created
	 * yet.
	 */
	public static ODForV2Helper getSingle(Context context) {
		if (instance == null && (null != context)) {
			synchronized (ODForV2Helper.class) {
				if (instance == null && (null != context)) {
					instance = new ODForV2Helper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 开始开门动作
	 */
	private void doOpenDoor() {

		LLingDevice targetDevice = getTargetDevice();

		startTimer("TIMER_WIFI_TIME_OUT_CONN",
				new WifiConnTimeOutTask(targetDevice), TIMEOUT_TIME_CONN);
		// 已连接目标WIFI则直接请求开门, 否则先连接目标WIFI

		String currWifiSSIDStr = mWifiAdmin.getCurrentConnectSSID();
		// The SSID reported by the admin must equal the device name exactly for the request to
		// skip the join step.
		if (!TextUtils.isEmpty(currWifiSSIDStr) && targetDevice.getName().equals(currWifiSSIDStr)) {
			reqOpenDoor(targetDevice);
		} else {
			// A refused join is reported at once and triggers a new scan. No listener is
			// registered, so nothing re-enters this method.
			if (!connectToTargetWifi(targetDevice.getName(), targetDevice.getPwd())) {
				L.i("连接失败");
				returnOpenFaild(Constants.RS_CONN_NOFOUND, targetDevice, "附近没有可用的设备");
				mWifiAdmin.startScan();
			} else {
				// The listener is registered only after the join request is accepted. Its
				// CONNECTED branch calls doOpenDoor again, which then takes the already-connected
				// branch.
				registerWifiStateChangeListener();
				L.i("连接成功");
			}
		}

	}

	/**
	 * 检查网关ip地址是否有效<br>
	 * 0.0.0.0, 127.0.0.1, 10.10.10.1 是无效ip
	 *
	 * @param deviceIpAddr
	 * @return
	 */
	private boolean checkGatewayValid(String deviceIpAddr) {
		// The empty check comes first so the short‑circuited && keeps trim() from running on a
		// null address.
		boolean isValid = !TextUtils.isEmpty(deviceIpAddr);
		isValid = isValid && !"0.0.0.0".equals(deviceIpAddr.trim());
		isValid = isValid && !"127.0.0.1".equals(deviceIpAddr.trim());
		isValid = isValid && !"10.10.10.1".equals(deviceIpAddr.trim());
		return isValid;
	}

	/**
	 * 请求开门
	 */
	private void reqOpenDoor(final LLingDevice device) {
		// Unregistering first stops later CONNECTED broadcasts from re-entering doOpenDoor while
		// this request is in flight.
		unRegisterWifiStateChangeReceiver();

		final byte[] openDoorBuf = MethodUtils.getLODPack(device.getFid());
		L.i("openDoorWrapper.getDeviceIpAddr()=" + mWifiAdmin.getGatewayIp());

		// When no packet can be built, the method returns before the counter or any connection is
		// touched.
		if (null == openDoorBuf) {
			return;
		}

		// 检查网关是否有效
		int maxCount = 20;
		// This blocks the calling thread. From 20, each failed check decrements and sleeps until
		// the count would drop below 0, so there are at most 20 sleeps of 600 ms (12 s). After
		// that the URL is built from whatever address is current.
		while (!checkGatewayValid(mWifiAdmin.getGatewayIp())) {
			maxCount--;
			if (maxCount < 0) {
				break;
			}
			SystemClock.sleep(600);
		}
		L.i("openDoorWrapper.getDeviceIpAddr()=" + mWifiAdmin.getGatewayIp());
		String serverUrl = "ws://" + mWifiAdmin.getGatewayIp() +
				":7681";

		// The counter is incremented before connecting, so it counts attempts rather than
		// failures.
		currConnCount++;
		wsShortConnectManager = new WSShortConnectManager(
				openDoorBuf,
				serverUrl, new OnWSStateChangeListener() {
			@Override
			public void onOpen(ServerHandshake handshakedata) {

			}

			@Override
			public void onMessage(String message) {
				// The text and binary paths apply the same SN check, and any reply that fails it
				// is reported as RS_OD_FAILD.
				if (MethodUtils.isOpenSuccess(device.getSNCode(), message.getBytes())) {
					returnOpenSuccess(device);
				} else {
					returnOpenFaild(Constants.RS_OD_FAILD, device, "开门校验失败");
				}
			}

			@Override
			public void onError(Throwable ex) {
				handlerOnConnectError(device, ex.getMessage());
			}

			@Override
			public void onError(Exception e) {
				handlerOnConnectError(device, e.getMessage());
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {

			}

			@Override
			public void onMessage(ByteBuffer bytes) {
				if (MethodUtils.isOpenSuccess(device.getSNCode(), bytes.array())) {
					returnOpenSuccess(device);
				} else {
					returnOpenFaild(Constants.RS_OD_FAILD, device, "开门校验失败");
				}
			}
		});
		wsShortConnectManager.sendMessage();
	}

	/**
	 * 连接出错时, 未超过最大重连次数则重试, 否则返回失败
	 *
	 * @param targetDevice
	 * @param errorDesc
	 */
	private void handlerOnConnectError(LLingDevice targetDevice, final String errorDesc) {
		L.i("handlerOnConnectError.currConnCount=" + currConnCount);
		// A retry sleeps 0.5 s on the error callback's thread and then re-runs the whole flow,
		// including a new timeout and the SSID check.
		if (currConnCount < MAX_RECONN) {
			// 等 0.5秒后 重新连接
			SystemClock.sleep(1000 / 2);
			doOpenDoor();
		} else {
			// The concatenation turns a null exception message into the text "null".
			returnOpenFaild(Constants.RS_OD_ERROR, targetDevice, "" + errorDesc);
		}
	}


	/**
	 * 注册 WIFI变化接收
	 */
	private void registerWifiStateChangeListener() {
		String[] actions = new String[]{
				WifiManager.NETWORK_STATE_CHANGED_ACTION
		};
		registerWifiStateChangeListener(actions, mOnWifiStateChangeListener);
	}

	// ---------------------------------------------------

	/**
	 * wifi状态监听器
	 */
	private OnWifiStateChangeListener mOnWifiStateChangeListener = new OnWifiStateChangeListener() {
		@Override
		public void onChange(Context context, Intent intent) {
			String action = intent.getAction();
			L.i("WifiStateChangeReceiver.onReceive action=" + action);
			Parcelable parcelableExtra = intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// The null check on the extra comes before the cast. Other actions and missing extras
			// are ignored.
			if (null != parcelableExtra && action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
				NetworkInfo.State state = networkInfo.getState();

				L.i("接收连接");
				boolean isConnected = state == NetworkInfo.State.CONNECTED;
				// States other than CONNECTED, such as CONNECTING, do nothing, so only a completed
				// connection sends the request.
				if (isConnected) {
					L.i("连接成功");
					doOpenDoor();
				}
			}
		}
	};

	/**
	 * 等待连接 业务处理
	 */
	private class WifiConnTimeOutTask extends TimerTask {
		/**
		 * The device captured when the timer started, used so the failure names that device.
		 */
		private LLingDevice device;

		public WifiConnTimeOutTask(LLingDevice device) {
			this.device = device;
		}

		// 实现超时方法
		public void run() {
			L.i("onConnectToWifiFaild:" + maxWifiConnCount);
			returnOpenFaild(Constants.RS_CONN_ERROR, device, "设备连接失败");
		}
	}

	// --------------------------- WIFI -------------------------

	@Override
	public void onCancelOpenDoor() {
		// Only the socket is closed here. The Wi‑Fi listener and the timer are left as they are.
		if (null!=wsShortConnectManager){
			wsShortConnectManager.closeConnected();
		}
	}

	@Override
	public void onOpenDoor() {
		// Resetting here gives each open request its own attempt budget before the first pass.
		wsShortConnectManager = null;
		currConnCount = 0;
		maxWifiConnCount = 3;
		doOpenDoor();
	}

}
