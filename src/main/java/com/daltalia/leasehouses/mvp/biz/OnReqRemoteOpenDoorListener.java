/*
 * Receives a remote door-open outcome: success, a server explanation, or an exception.
 */
package com.daltalia.leasehouses.mvp.biz;

public interface OnReqRemoteOpenDoorListener {
	public void onOpenDoorSuccess();
	public void onOpenDoorFaild(String explanation);
	public void onReqFaild(Exception e);
}
