package com.talvelio.api.lling;

/**
 * Class: OpenDoorResultListener
 * @Description: 开门结果监听接口
 *
 */
public interface OpenDoorResultListener {

	/**
	 * 开门结果回调
	 * @param resultCode 结果码
	 * @param info 结果描述
	 */
    public void onResult(int resultCode,String info);
}
