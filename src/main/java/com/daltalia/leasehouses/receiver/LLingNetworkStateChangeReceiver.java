/*
 * On each connectivity-change broadcast, logs the action and asks the EventUploadUtils singleton
 * to upload; any other action is only logged.
 */
package com.daltalia.leasehouses.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.daltalia.leasehouses.util.EventUploadUtils;
import com.daltalia.leasehouses.util.L;

/*
 * 用于监测wifi网络状态变化的Receiver
 */
public class LLingNetworkStateChangeReceiver extends BroadcastReceiver {
	private static final String TAG = "LLingNetworkStateChangeReceiver";
    @Override  
    public void onReceive(Context context, Intent intent) {  
    	String action=intent.getAction();
        L.i(TAG,"onReceive.action="+action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {  
      	  L.i(TAG, "WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)");  
          ConnectivityManager cm = (ConnectivityManager) context .getSystemService(Context.CONNECTIVITY_SERVICE);  
          cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
          // The upload starts on every connectivity change, whichever network changed and whether
          // it came up or went down.
          EventUploadUtils.getSingle(context).upload();
        }  
      } 
}
