/*
 * Receives a visitor QR deletion outcome: success, a server explanation, or an exception.
 */
package com.daltalia.leasehouses.mvp.biz;

public interface OnReqDelVisitorQRListener {
	public void onReqDelSuccess();
	public void onReqDelFaild(String explanation);
	public void onReqFaild(Exception e);
}
