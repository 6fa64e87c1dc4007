/*
 * Receives the outcome of a visitor QR records query: the parsed visitors, a failure explanation,
 * or an exception.
 */
package com.daltalia.leasehouses.mvp.biz;

import com.daltalia.leasehouses.model.Visitor;

import java.util.List;

public interface OnGetQRRecordListener {
	public void onGetQRRecordSuccess(List<Visitor> visitorList);
	public void onGetQRRecordFaild(String explanation);
	public void onRequestFaild(Exception e);
}
