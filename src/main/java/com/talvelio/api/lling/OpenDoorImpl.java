package com.talvelio.api.lling;

import com.ralrelia.lling.model.LLingDevice;

import java.util.List;

/**
 * Class: OpenDoorImpl
 * @Description: 开门接口
 *
 */
public interface OpenDoorImpl {

    /**
     * 开门接口
     * @param devices 开门设备
     * @param openType 开门类型
     * @param listener 开门结果监听接口
     */
    public void openDoor(List<LLingDevice> devices,int openType,OpenDoorStateListener listener);

    /**
     * 停止开门接口
     */
    public void cancel();
}
