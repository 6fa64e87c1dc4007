/*
 * Reports a finished HTTP call as response text or as an exception.
 */
package com.daltalia.leasehouses.request;

public interface OnHttpConnectListener {
	public void onSuccess(String result);
	public void onFaild(Exception e);
}
