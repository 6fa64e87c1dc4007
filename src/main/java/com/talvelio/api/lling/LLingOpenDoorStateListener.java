/*
 * Implements every OpenDoorStateListener callback as an empty method, so callers can subclass it
 * and override only the events they need.
 */
package com.talvelio.api.lling;

import java.io.Serializable;

/**
 * Class: LLingOpenDoorStateListener
 * @Description: 开门监听接口
 *
 */
public class LLingOpenDoorStateListener implements OpenDoorStateListener,Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * OpenDoorHelper calls this when an open is requested while another one is still in progress.
	 */
	@Override
    public void onRunning() {

    }

    @Override
    public void onOpenSuccess(String llingId, String doorKey, int openType) {

    }

    @Override
    public void onOpenFaild(int errorCode, int openType, String llingId, String doorKey, String reason) {

    }

    @Override
    public void onFoundDevice(String llingId, String doorKey, int openType) {

    }

    @Override
    public void onConnectting(String llingId, String doorKey, int openType) {

    }

}
