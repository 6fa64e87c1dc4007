package com.daltalia.leasehouses.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the presenters. The handler runs on the main thread, so request callbacks post their view
 * updates to it.
 */
public abstract class IPresenterAbs {
	private Context context = null;
	private Handler handler = null;

	public IPresenterAbs(Context context) {
		this.context = context;
		this.handler = new Handler(Looper.getMainLooper());
	}

	public Context getContext() {
		return context;
	}

	public Handler getHandler() {
		return handler;
	}
}
