/*
 * Binds parallel arrays of setting labels and SettingItemState flags to SettingItemView rows in a
 * list. Position n reads objects[n] for the text and states[n] for the enabled and notify flags,
 * so states must be at least as long as objects.
 */
package com.daltalia.leasehouses.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daltalia.leasehouses.ui.SettingItemView;

/**
 * @description 设置界面适配器
 *
 */
public class SettingAdapter extends BaseAdapter{

	private Context context;
	private String[] objects = null;
	private SettingItemState[] states = null;
	
	public SettingAdapter(Context context,String[] objects,SettingItemState[] states){
		this.context = context;
		this.objects = objects;
		this.states = states;
	}
	
	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is the SettingItemView itself and carries its own holder as tag, so a
			// recycled convertView is that same item.
			holder.item = new SettingItemView(context);
			holder.item.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// a recycled view must take the state of its new position
		holder.state = states[position];
		
		holder.item.setDescText(objects[position]);
		holder.item.setUsed(holder.state.isEnable());
		holder.item.setNotifyShow(holder.state.isNotify());
		return holder.item;
	}

	@Override
	public int getCount() {
		// A null label array gives an empty list; states is not checked here.
		return objects == null ? 0 : objects.length;
	}

	@Override
	public Object getItem(int position) {
		return objects == null ? null : objects[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
