/*
 * Declares the SOAP-backed user operations: login, activation, auth-code request, feedback
 * submission, open-event upload and version check. Every method is asynchronous and returns
 * nothing. Each one reports through the listener passed last, and the first two also take a
 * Context.
 */
package com.daltalia.leasehouses.mvp.biz;

import android.content.Context;

import com.daltalia.leasehouses.model.Event;
import com.daltalia.leasehouses.request.OnFellbackListener;
import com.daltalia.leasehouses.request.OnUploadEventListener;
import com.daltalia.leasehouses.request.OnVersionUpdateListener;

import java.util.List;

public interface UserRequestBiz {
	public void login(final Context context, String graphCode, String vertifyCode,OnUserLoginListener loginListener);
	public void activate(final Context context,String registerCode, String phoneNumber,final String imei, OnUserLoginListener listener);
	public void getAuthCode(String phoneNumber, final OnGetAuthCodeListener listener);
	public void submitFeedback(int ownerId, String telephone, String email, String content, String submitTimeStr, OnFellbackListener fellbackListener);
	public void uploadOpenEvent(List<Event> openDoorRecords,final OnUploadEventListener onUploadEventListener);
	public void versionUpdate(int versionCode,final OnVersionUpdateListener onVersionUpdateListener);
}
