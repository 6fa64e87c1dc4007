/*
 * Sends a remote door-open request for one owner and key through the shared HTTP handler and maps
 * the reply to exactly one listener callback. Success is sent when MethodUtils judges the state
 * successful, the extracted response text goes out as a failure otherwise, and the exception is
 * passed on when the request itself fails.
 */
package com.daltalia.leasehouses.mvp.biz;

import android.content.Context;

import com.daltalia.leasehouses.request.RalreliaHttpRequestHandler;
import com.daltalia.leasehouses.request.OnHttpResponseListener;
import com.daltalia.leasehouses.util.L;
import com.daltalia.leasehouses.util.MethodUtils;

public class MyViewBiz {
	/**
	 * 远程开门
	 * @param key
	 * @param ownerId
	 * @param listener
	 */
	public void doRemoteOpenDoor(Context context,String key,int ownerId,final OnReqRemoteOpenDoorListener listener) {
		RalreliaHttpRequestHandler.getSingle(context).remoteOpenDoor(ownerId, key, new OnHttpResponseListener() {
			@Override
			public void onResult(String response) {
				L.i("result=" + response );
				if (MethodUtils.isResponseStateSuccess(response)) {
					listener.onOpenDoorSuccess();
				} else {
					String errString = MethodUtils.getHttpResponseResult(response);
					listener.onOpenDoorFaild(errString);
				}
			}
			@Override
			public void onFaild(Exception e) {
				listener.onReqFaild(e);
			}
		});
	}
}
