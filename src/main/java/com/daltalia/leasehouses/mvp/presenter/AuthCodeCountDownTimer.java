/*
 * Wraps Android's CountDownTimer so each tick reaches an optional listener as whole seconds left,
 * and the finish event is passed on unchanged; a null listener makes both events no-ops.
 */
package com.daltalia.leasehouses.mvp.presenter;

import android.os.CountDownTimer;

public class AuthCodeCountDownTimer extends CountDownTimer {

	public interface OnCountDownListener {
		public void onTick(int time);

		public void onFinish();
	}

	private OnCountDownListener onCountDownListener = null;
	public AuthCodeCountDownTimer(long millisInFuture, long countDownInterval, OnCountDownListener onCountDownListener) {
		super(millisInFuture, countDownInterval);
		this.onCountDownListener = onCountDownListener;
	}

	@Override
	public void onFinish() {
		if (onCountDownListener != null) {
			onCountDownListener.onFinish();
		}
	}

	@Override
	public void onTick(long count) {
		if (onCountDownListener != null) {
			// The cast applies to count before the division, so the remaining milliseconds are
			// truncated to whole seconds, e.g. 59999 becomes 59.
			onCountDownListener.onTick((int) count / 1000);
		}
	}
}
