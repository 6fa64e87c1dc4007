/*
 * Fixed SettingItemState whose enabled and notify flags are set once in the constructor and only
 * read afterwards.
 */
package com.daltalia.leasehouses.fragment;

/**
 * @description 列表项实现类
 *
 */
public class SettingItemImpl extends SettingItemState {

	private boolean isEnable = false;
	private boolean isNotify = false;
	public SettingItemImpl(boolean isEnable,boolean isNotify){
		this.isEnable = isEnable;
		this.isNotify = isNotify;
	}
	@Override
	public boolean isEnable() {
		return isEnable;
	}

	@Override
	public boolean isNotify() {
		return isNotify;
	}

}
