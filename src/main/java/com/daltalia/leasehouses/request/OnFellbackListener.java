/*
 * Three outcomes of a submit: a request exception, or success or failure text.
 */
package com.daltalia.leasehouses.request;

public interface OnFellbackListener {
	public void onRequestFaile(Exception e);
	public void onSubmitSuccess(String result);
	public void onSubmitFaild(String result);
}
