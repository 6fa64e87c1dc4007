/*
 * Upload outcomes: a request exception, or failure or success result text.
 */
package com.daltalia.leasehouses.request;

public interface OnUploadEventListener {
	public void onRequestFaild(Exception e);
	public void onUploadFaild(String result);
	public void onUploadSuccess(String result);
}
