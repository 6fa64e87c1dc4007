/*
 * Login outcomes: a list of Owners with an owner id, failure text, or a request exception.
 */
package com.daltalia.leasehouses.request;

import com.daltalia.leasehouses.model.Owners;

import java.util.List;

public interface OnUserLoginListener {
	public void onLoginSuccess(List<Owners> list, int ownerId);
	public void onLoginFaild(String result);
	public void onRequestFaile(Exception e);
}
