package com.talvelio.api.lling;

/**
 * Class: OpenDoorStateListener
 * @Description: 开门监听接口
 *
 */
public interface OpenDoorStateListener {

    /**
     * 已有开门操作正在进行时回调
     */
    public void onRunning();

    /**
     * 开门成功回调
     * @param openType 开门方式，1为蓝牙，2为WIFI
     */
    public void onOpenSuccess(String llingId,String doorKey,int openType);

    /**
     * 开门失败回调
     * @param errorCode 错误码
     * @param openType 开门方式，1为蓝牙，2为WIFI
     * @param reason 回调信息
     */
    public void onOpenFaild(int errorCode,int openType,String llingId,String doorKey,String reason);

    /**
     * 发现设备回调
     */
    public void onFoundDevice(String llingId,String doorKey,int openType);

    /**
     * 连接设备中回调
     */
    public void onConnectting(String llingId,String doorKey,int openType);

}
