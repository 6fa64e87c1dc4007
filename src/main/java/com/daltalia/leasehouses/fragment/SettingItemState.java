package com.daltalia.leasehouses.fragment;

/**
 * @description 设置列表项状态
 *
 */
public abstract class SettingItemState {

	/**
	 * 功能是否可用
	 * @return
	 */
	public abstract boolean isEnable();
	
	/**
	 * 是否通知
	 * @return
	 */
	public abstract boolean isNotify();
	
}
