/*
 * Receives a login or activation outcome: the stored owners with the first owner's QR refresh
 * delay, an explanation, or an exception.
 */
package com.daltalia.leasehouses.mvp.biz;

import com.daltalia.leasehouses.model.Owners;

import java.util.List;

public interface OnUserLoginListener {
	public void onLoginSuccess(List<Owners> ownersList,int qrRefreshDelay);
	public void onLoginFaild(String explanation);
	public void onRequestFaile(Exception e);
}
