/*
 * Receives the raw response string or the error of an HTTP request.
 */
package com.daltalia.leasehouses.request;

public interface OnHttpResponseListener {
	public void onResult(String result);
	public void onFaild(Exception e);
}
