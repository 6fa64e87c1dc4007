/*
 * Version check outcome, given as response text or as an exception.
 */
package com.daltalia.leasehouses.request;

public interface OnVersionUpdateListener {
	public void responseSuccess(String result);
	public void responseFaild(Exception e);
}
