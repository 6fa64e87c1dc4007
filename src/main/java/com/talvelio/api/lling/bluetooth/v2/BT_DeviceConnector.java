/*
 * Connects to one Bluetooth device, sends it an open-door packet built from its fid, reads the
 * reply and reports connecting, success or failure to an OpenDoorStateListener. startConnect
 * starts a DeviceConnect_Thread, which connects, writes, reads, checks the reply against the
 * device's SN code and closes the socket. A ConnectTimeout_Thread, started through
 * startTimerThread, sleeps 6 seconds and then calls onTimeOut. onTimeOut stops both threads,
 * closes the socket and reports failure. doConnectDevice stops that timeout thread once the
 * connect attempt returns, so the timeout only acts on a connect that is still pending.
 */
package com.talvelio.api.lling.bluetooth.v2;

import android.bluetooth.BluetoothDevice;

import com.talvelio.api.lling.OpenDoorStateListener;
import com.talvelio.api.lling.utils.Constants;
import com.talvelio.api.lling.utils.L;
import com.talvelio.api.lling.utils.MethodUtils;
import com.ralrelia.lling.model.LLingDevice;

import java.util.Timer;
import java.util.TimerTask;

public class BT_DeviceConnector {
	/** 连接蓝牙设备成功 */
	public static final int CONNECT_SUCCESS = 0;
	/** 连接蓝牙设备失败 */
	public static final int CONNECT_FAILED = 1;
	/**
	 * Milliseconds, unboxed when passed to Thread.sleep.
	 */
	private static final Long TIMEOUT = 6000L;

	private BluetoothDevice m_Device = null;
	private BT_Socket m_btSocket = null;
	/** 超时处理线程 */
	private ConnectTimeout_Thread m_timeout_Thread = null;
	/** 蓝牙连接线程 */
	private DeviceConnect_Thread m_devConnectThread = null;

	private OpenDoorStateListener openDoorstateListener = null;

	private LLingDevice lLingDevice = null;
	private Timer sendTimer = null;
	private SendTimer sendTask = null;

	private BT_CmdSender.CmdSender_Thread m_CmdSenderThread = null;

	public BT_DeviceConnector(LLingDevice lLingDevice,
			BluetoothDevice m_Device, OpenDoorStateListener openDoorstateListener) {
		this.lLingDevice = lLingDevice;
		this.m_Device = m_Device;
		// One socket is created per connector and reused by every connect attempt it makes.
		this.m_btSocket = new BT_Socket(this.m_Device);
		this.openDoorstateListener = openDoorstateListener;
	}

	public void startConnect() {
		L.e("BT_DeviceConnector.startConnect");
		startConnectThread(lLingDevice.getFid());
	}

	public void stopConnect() {
		stopTimerThread();
		stopConnectThread();
	}

	public void onTimeOut() {
		L.e("蓝牙连接超时处理...");
		stopConnect();
		m_btSocket.closeSocket();
		// A timeout is reported with the same code and text as every other failure here.
		onFaild(Constants.RS_CONN_ERROR,
				lLingDevice.getKey(), "连接失败!");

	}

	public Boolean doConnectDevice() {
		Boolean ret = false;
		// getClientSocket must succeed before the connect is tried; if it fails, ret stays false.
		if (m_btSocket.getClientSocket()) {
			ret = m_btSocket.tryConnectSocket();
		}
		// The timeout thread is stopped whatever the connect result was.
		stopTimerThread();
		return ret;
	}

	public void startTimerThread() {
		stopTimerThread();
		if (m_timeout_Thread == null) {
			L.e("开始定时处理线程");
			m_timeout_Thread = new ConnectTimeout_Thread(this);
			m_timeout_Thread.start();
		}
	}

	public void stopTimerThread() {
		if (m_timeout_Thread != null) {
			L.e("结束定时处理线程");
			m_timeout_Thread.interrupt();
			m_timeout_Thread = null;
		}
	}

	public void startConnectThread(String fid) {
		// Any earlier connect thread is interrupted and dropped first, so only the newest attempt
		// is referenced.
		stopConnectThread();
		if (m_devConnectThread == null) {
			L.e("开始蓝牙设备连接线程");
			m_devConnectThread = new DeviceConnect_Thread(this, fid);
			m_devConnectThread.start();
		}
	}

	public void stopConnectThread() {
		if (m_devConnectThread != null) {
			L.e("结束蓝牙设备连接线程");
			m_devConnectThread.interrupt();
			m_devConnectThread = null;
		}
	}

	public void startSendTimer() {
		stopSendTimer();
		L.e("开始发送命令定时处理线程");
		sendTimer = new Timer("TIMER_BLUETOOTH_2_SEND");
	}

	public void stopSendTimer() {
		if (sendTimer != null) {
			L.e("结束发送命令定时处理线程");
			sendTimer.purge();
			sendTimer.cancel();
			sendTimer = null;
			// startSendTimer never schedules a task
			if (sendTask != null) {
				sendTask.cancel();
			}
			sendTask = null;
		}
	}

	/**
	 * Writes the same packet as the connect thread but, unlike BT_CmdSender.doSendCmd, touches no
	 * timer and reads no reply.
	 */
	public boolean doSendCmd(String fid) {
		boolean isSendSucc = false;
		if (m_btSocket != null) {
			byte[] data = MethodUtils.getLODPack(fid);
			isSendSucc = m_btSocket.writeData(data);
		}
		return isSendSucc;
	}

	/**
	 * Does nothing without a listener; the empty string fills the listener's fourth argument.
	 */
	private void onFaild(int errCode, String deviceKey, String desc) {
		if (openDoorstateListener != null) {
			openDoorstateListener.onOpenFaild(errCode,
					Constants.OPENDOOR_TYPE_BLUETOOTH, deviceKey,
					"", desc);
		}
	}

	/**
	 * 连接超时定时线程
	 * 
	 */
	class ConnectTimeout_Thread extends Thread {

		private BT_DeviceConnector m_connector;

		public ConnectTimeout_Thread(BT_DeviceConnector connector) {
			this.m_connector = connector;
		}

		@Override
		public void run() {
			try {
				// An interrupt during the sleep ends the thread through the catch without calling
				// onTimeOut; this is how stopTimerThread cancels the timeout.
				Thread.sleep(TIMEOUT);
				m_connector.onTimeOut();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * 连接设备线程
	 * 
	 */
	class DeviceConnect_Thread extends Thread {

		private BT_DeviceConnector m_connector;
		private String fid = null;

		public DeviceConnect_Thread(BT_DeviceConnector connector, String fid) {
			this.m_connector = connector;
			this.fid = fid;
		}

		@Override
		public void run() {
			try {
				// The socket is closed below when the connect succeeded or anything here threw.
				// After a failed connect it is left as it is.
				if (m_connector.doConnectDevice()) {
					if (openDoorstateListener != null) {
						openDoorstateListener.onConnectting(
								lLingDevice.getKey(),
								"", Constants.OPENDOOR_TYPE_BLUETOOTH);
					}
					// The packet is built again from the fid given to this thread, not read from
					// lLingDevice.
					byte[] data = MethodUtils.getLODPack(fid);
					for (byte b : data) {
						L.e("data.b=" + b);
					}
					boolean isSend = m_btSocket.writeData(data);
					if (isSend) {
						byte[] result = m_btSocket.readResult();
						// The raw reply is first passed through filterWXPackage, and the result is
						// then matched against the device's SN code.
						if (MethodUtils
								.isOpenSuccess(lLingDevice.getSNCode(),
										MethodUtils
												.filterWXPackage(result))) {
							if (openDoorstateListener != null) {
								openDoorstateListener.onOpenSuccess(
										lLingDevice.getKey(),
										"", Constants.OPENDOOR_TYPE_BLUETOOTH);
							}
						}else{
							// A reply that does not match counts as a failure and uses the same
							// code and text as a connect failure.
							onFaild(Constants.RS_CONN_ERROR,
									lLingDevice.getKey(), "连接失败!");
						}
					} else {
						onFaild(Constants.RS_CONN_ERROR,
								lLingDevice.getKey(), "连接失败!");
					}
					m_btSocket.closeSocket();
				} else {
					onFaild(Constants.RS_CONN_ERROR,
							lLingDevice.getKey(), "连接失败!");
				}
			} catch (Exception e) {
				// The socket is closed before the failure is reported, so the listener sees the
				// socket already closed.
				m_btSocket.closeSocket();
				onFaild(Constants.RS_CONN_ERROR,
						lLingDevice.getKey(), "连接失败!");
			}
		}
	}

	/**
	 * 发送数据超时
	 * 
	 */
	class SendTimer extends TimerTask {

		/**
		 * Holds a BT_CmdSender, not this connector; run calls that sender's onTimeOut and then
		 * clears this connector's send timer and socket.
		 */
		private BT_CmdSender m_Sender;

		public SendTimer(BT_CmdSender sender) {
			this.m_Sender = sender;
		}

		@Override
		public void run() {
			m_Sender.onTimeOut();
			stopSendTimer();
			m_btSocket.closeSocket();
		}
	}

}
