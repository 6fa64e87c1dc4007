/*
 * Receives an auth-code request outcome: the code, a server explanation, or an exception.
 */
package com.daltalia.leasehouses.mvp.biz;

public interface OnGetAuthCodeListener {
	public void onLoginSuccess(String authCode);
	public void onLoginFaild(String explanation);
	public void onRequestFaild(Exception e);
}
