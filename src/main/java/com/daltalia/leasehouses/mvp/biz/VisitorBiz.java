/*
 * Declares four asynchronous visitor QR operations: query records, query goals, create and delete.
 * Each takes a Context and reports through its own listener.
 */
package com.daltalia.leasehouses.mvp.biz;

import android.content.Context;

import com.daltalia.leasehouses.model.Visitor;

public interface VisitorBiz {
	public void queryQRRecord(Context context,OnGetQRRecordListener listener);
	public void queryVisitorGoals(Context context,OnReqGoalsReqListener listener);
	public void createVisitor(Context context,Visitor visitor,String[] doorkeys, OnCreateQRReqListener listener);
	public void delVisitorQR(Context context,String qrid, OnReqDelVisitorQRListener listener);
}
