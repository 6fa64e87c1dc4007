/*
 * Result of a SoapRequest: first response property as text, or the thrown exception.
 */
package com.daltalia.leasehouses.request;

public interface OnSoapRequestListener {
	public void onReqResult(String result);
	public void onReqFaild(Exception e);
}
