/*
 * Receives the visitor goals outcome: the whole response on success, extracted text on failure, or
 * an exception.
 */
package com.daltalia.leasehouses.mvp.biz;

public interface OnReqGoalsReqListener {
	public void onRequestSuccess(String responeResult);
	public void onRequestFaild(String responeResult);
	public void onFaild(Exception e);
}
