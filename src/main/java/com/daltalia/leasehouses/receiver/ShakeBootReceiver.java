/*
 * Starts the application's sensor service through the application object for any broadcast
 * delivered here, because the action is never checked.
 */
package com.daltalia.leasehouses.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltalia.leasehouses.application.ZhihuichengApplication;
import com.daltalia.leasehouses.util.L;

public class ShakeBootReceiver extends BroadcastReceiver {
    public static final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";
    public static final String ACTION_SENSOR = "com.zhihuicheng.SERVICE_SENSOR";
    private static final String TAG = "BootBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i(TAG, "talvelio ShakeBootReceiver onReceive");
        ZhihuichengApplication.getApplication().startSensorService();
    }
}
