/*
 * Callback receiving a Bluetooth state code with an accompanying text message.
 */
package com.talvelio.api.lling.bluetooth;

/**
 * 蓝牙的状态监听
 */
public interface OnBTStateListener {

    public void onMessage(int state, String str);
}
