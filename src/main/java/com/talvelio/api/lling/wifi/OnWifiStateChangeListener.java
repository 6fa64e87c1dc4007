package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcasts for the actions a helper registered, with their context and intent.
 */
public interface OnWifiStateChangeListener {
	/**
	 * 状态改变触发
	 * @param context
	 * @param intent
	 */
	public void onChange(Context context, Intent intent);
}
