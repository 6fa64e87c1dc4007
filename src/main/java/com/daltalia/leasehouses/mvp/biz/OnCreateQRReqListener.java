/*
 * Receives a visitor QR creation outcome: the filled-in visitor, an explanation, or an exception.
 */
package com.daltalia.leasehouses.mvp.biz;

import com.daltalia.leasehouses.model.Visitor;

public interface OnCreateQRReqListener {

	public void onCreateQRSuccess(Visitor visitor);
	public void onCreateQRFaild(String explanation);
	public void onRequestFaild(Exception e);
}
