/*
 * Per-row cache for SettingAdapter: the row view and its current state.
 */
package com.daltalia.leasehouses.fragment;

import com.daltalia.leasehouses.ui.SettingItemView;

/**
 * @description 设置适配器的缓存处理
 * 
 */
class ViewHolder {
	SettingItemView item;
	SettingItemState state;
}
