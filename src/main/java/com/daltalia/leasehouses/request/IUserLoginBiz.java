package com.daltalia.leasehouses.request;

import android.content.Context;

/**
 * 登录接口
 * 
 */
public interface IUserLoginBiz {

	/**
	 * 登录
	 * @param context 上下文
	 * @param userName 用户名
	 * @param password 密码
	 * @param loginListener 登录监听接口
	 */
	public void login(Context context,String userName,String password,
			OnUserLoginListener loginListener);
	
	/**
	 * 登录
	 * @param context 上下文
	 * @param userId 用户id
	 * @param userPwd 密码
	 * @param authCode 验证码
	 * @param lingLingId  现有的灵铃id(没有则传入空字符串) 激活前为空
	 * @param loginListener 登录监听接口
	 */
	public void  doUserLogin(Context context,String userId, String userPwd,
			String authCode, String lingLingId,
			OnUserLoginListener loginListener);
}
