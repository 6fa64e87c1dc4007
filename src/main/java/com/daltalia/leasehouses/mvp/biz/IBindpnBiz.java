/*
 * Declares asynchronous user activation and auth-code requests for a phone number, each answered
 * through a listener.
 */
package com.daltalia.leasehouses.mvp.biz;

import android.content.Context;

public interface IBindpnBiz {
	
	public void activateUser(final Context context, String registerCode, String accessToken,final String mac, OnUserLoginListener listener);

	public void getAuthCode(String phoneNumber, final OnGetAuthCodeListener listener);
}
