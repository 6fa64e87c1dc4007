/*
 * Sends one command packet built from an fid over a BT_Socket on a background thread while a
 * 4-second Timer watches the send. startSend arms the timer first, then starts the thread. The
 * thread's doSendCmd writes the packet and then disarms the timer, whether or not the write
 * succeeded. If the write is still running when the timer fires, onTimeOut stops both the timer
 * and the thread and closes the socket.
 */
package com.talvelio.api.lling.bluetooth.v2;

import com.talvelio.api.lling.utils.L;
import com.talvelio.api.lling.utils.MethodUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BT_CmdSender {
	public static final int SEND_SUCCESS = 0;
	public static final int SEND_FAILED = 1;
	/**
	 * Milliseconds, used as the Timer.schedule delay.
	 */
	private static final int TIMEOUT = 4000; 	// 4秒超时

	private BT_Socket m_btSocket = null;

	private Timer sendTimer = null;
	private SendTimer sendTask = null;

	private CmdSender_Thread m_CmdSenderThread = null;

	public BT_CmdSender(BT_Socket bt_Socket) {
		m_btSocket = bt_Socket;
	}

	public void startSend(String fid) {
		// The timer is armed before the thread starts, so the 4 seconds cover thread start-up as
		// well as the write.
		startSendTimer();
		startCmdSendThread(fid);
	}

	public void stopSend() {
		stopSendTimer();
		stopCmdSenderThread();
	}

	public void onTimeOut() {
		L.e("发送命令超时处理...");
		//发送命令超时,关闭socket
		stopSendTimer();
		stopCmdSenderThread();
		m_btSocket.closeSocket();

	}

	public boolean doSendCmd(String fid) {
		boolean isSendSucc = false;
		if (m_btSocket != null) {
			byte[] data = MethodUtils.getLODPack(fid);
			isSendSucc = m_btSocket.writeData(data);
		}
		// Disarms the timeout even after a failed write, so the timeout only fires while writeData
		// has not yet returned.
		stopSendTimer();
		return isSendSucc;
	}

	public synchronized void startSendTimer() {
		// Cancels any earlier timer, so at most one timeout is pending per sender.
		stopSendTimer();
		L.d("开始发送命令定时处理线程");
		sendTimer = new Timer("TIMER_BLUETOOTH_2_SEND");
		sendTask = new SendTimer(this);
		sendTimer.schedule(sendTask, TIMEOUT);
	}

	public synchronized void stopSendTimer() {
		if (sendTimer != null) {
			L.d("结束发送命令定时处理线程");
			sendTimer.purge();
			sendTimer.cancel();
			sendTimer = null;
			// sendTask is set together with sendTimer in startSendTimer, so it is non-null here.
			sendTask.cancel();
			sendTask = null;
		}
	}

	public void startCmdSendThread(String fid) {
		// While an earlier thread is still referenced, this call does nothing and the new fid is
		// ignored.
		if (m_CmdSenderThread == null) {
			L.d("开始发送命令线程");
			m_CmdSenderThread = new CmdSender_Thread(this, fid);
			m_CmdSenderThread.start();
		}
	}

	public void stopCmdSenderThread() {
		if (m_CmdSenderThread != null) {
			L.d("结束发送命令线程");
			// interrupt only requests a stop; the reference is dropped at once, so a new thread
			// can start before the old one ends.
			m_CmdSenderThread.interrupt();
			m_CmdSenderThread = null;
		}
	}

	class CmdSender_Thread extends Thread {
		private BT_CmdSender m_Sender;
		private String fid = null;

		public CmdSender_Thread(BT_CmdSender sender, String fid) {
			this.m_Sender = sender;
			this.fid = fid;
		}

		@Override
		public void run() {
			try {
				// The send result is discarded and exceptions are swallowed; only the timer reacts
				// to a stalled write.
				m_Sender.doSendCmd(fid);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 发送数据超时
	 * 
	 */
	class SendTimer extends TimerTask {

		private BT_CmdSender m_Sender;

		public SendTimer(BT_CmdSender sender) {
			this.m_Sender = sender;
		}

		@Override
		public void run() {
			m_Sender.onTimeOut();
		}
	}

}
