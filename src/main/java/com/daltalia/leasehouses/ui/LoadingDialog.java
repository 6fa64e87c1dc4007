/*
 * Non-cancelable loading dialog with a frame animation that closes itself after ten seconds. show
 * starts the animation and a Timer. When the Timer fires, its task posts a dismiss message to
 * MainHandler, which runs on the thread whose Looper was current when the dialog was built; the
 * handler shows a timeout toast and dismisses. dismiss cancels the Timer and drops any queued
 * timeout, so a dismiss before the deadline shows no toast.
 */
package com.daltalia.leasehouses.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalia.leasehouses.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog extends Dialog {
	private static final int WHAT_SHOW_DIALOG = 1;
	private static final int WHAT_DISMISS_DIALOG = 2;
	
	private static final long SHOW_TIMEOUT = 10 * 1000; // in millisecond

	private Timer loadingShowTimer = null;
	private TimerTask loadingShowTimeOutTask = null;

	/**
	 * Posting WHAT_SHOW_DIALOG to this handler calls show on the handler's thread.
	 */
	protected MainHandler mainHandler = null;

	private Context context = null;

	public LoadingDialog(Context context) {
		super(context);
		init(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public void show() {
		// loading_iv comes from the layout set in init, and its background must be an
		// AnimationDrawable or the cast fails.
		ImageView imageView = (ImageView) findViewById(R.id.loading_iv);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
		startLoadingShowTimeOut();
		super.show();
	}

	private void init(Context context) {
		getWindow().getAttributes().gravity = Gravity.CENTER;
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		setContentView(R.layout.loading_dialog);
		setCancelable(false);
		mainHandler = new MainHandler();
		this.context = context;
	}
	
	public void dismiss() {
		super.dismiss();
		stopLoadingShowTimeOut();
	};

	protected void startLoadingShowTimeOut() {
		// Stops any earlier timer first, so repeated show calls leave only one pending timeout.
		stopLoadingShowTimeOut();
		loadingShowTimer = new Timer("TIMER_LOADING_SHOW_TIMEOUT");
		loadingShowTimeOutTask = new TimeOutTask();
		loadingShowTimer.schedule(loadingShowTimeOutTask, SHOW_TIMEOUT);
	}

	protected void stopLoadingShowTimeOut() {
		if (loadingShowTimer != null) {
			loadingShowTimer.purge();
			loadingShowTimer.cancel();
			loadingShowTimer = null;
			// Both the timer and its task are cancelled and nulled, so the next start builds new
			// ones.
			loadingShowTimeOutTask.cancel();
			loadingShowTimeOutTask = null;
		}
		// A timeout already posted by the timer must not close a dialog shown again.
		mainHandler.removeMessages(WHAT_DISMISS_DIALOG);
	}

	private void showTimeOutToast() {
		View toastView = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
		((TextView)toastView.findViewById(R.id.tv_toast_content)).setText(R.string.error_operator_timeout);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
	}

	public class MainHandler extends Handler {
		int what = 0;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			what = msg.what;
			switch (what) {
			case WHAT_SHOW_DIALOG:
				LoadingDialog.this.show();
				break;
			// Shows the toast first, then dismisses, which also clears the timer.
			case WHAT_DISMISS_DIALOG:
				showTimeOutToast();
				LoadingDialog.this.dismiss();
				break;
			}
		}
	}

	private class TimeOutTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread, so it only posts a message and leaves the UI work to
			// MainHandler.
			Message msg = mainHandler.obtainMessage(WHAT_DISMISS_DIALOG);
			msg.sendToTarget();
		}
	}
}
