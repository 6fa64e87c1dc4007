/*
 * Feeds a ListView with notification rows and reuses recycled rows. getView inflates a row only
 * when none is offered, caches its four child views in a ViewHolder stored as the row's tag, and
 * on reuse only rebinds the unread marker, title, content and relative date. updateData swaps in a
 * new list and calls notifyDataSetChanged so the list asks again for its count and rows.
 */
package com.daltalia.leasehouses.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.model.Notification;
import com.daltalia.leasehouses.util.Constants;
import com.daltalia.leasehouses.util.MethodUtils;

import java.util.List;

/**
 * 通知列表适配器
 */
public class NotificationsAdapter extends BaseAdapter {

	private Context context = null;
	private List<Notification> notifyList = null;

	public NotificationsAdapter(Context context, List<Notification> notifyList) {
		this.context = context;
		this.notifyList = notifyList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows and getView never reads a null
		// list.
		return notifyList == null ? 0 : notifyList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list is set, even for position zero.
		return notifyList == null ? null : notifyList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position doubles as the item id, so ids are not stable across updateData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating without a parent means the row root's layout params are not resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.view_property_notification_item, null);
			viewHolder = new ViewHolder();
			viewHolder.unReadIv = (ImageView) convertView.findViewById(R.id.view_notification_unread);// 未读Imageview
			viewHolder.titleTxt = (TextView) convertView.findViewById(R.id.view_notification_title_txt);// 标题
			viewHolder.contentTxt = (TextView) convertView.findViewById(R.id.view_notification_content_txt);// 内容
			viewHolder.dateTxt = (TextView) convertView.findViewById(R.id.view_notification_date_txt);// 日期

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Notification notify = notifyList.get(position);
		// The marker shows only when isNew equals the unread constant. Both branches are needed
		// because a recycled row keeps the visibility it had before.
		if (notify.getIsNew() == Constants.NOTIFICATION_UNREAD) {
			viewHolder.unReadIv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.unReadIv.setVisibility(View.GONE);
		}
		viewHolder.titleTxt.setText(notify.getTitle());
		viewHolder.contentTxt.setText(notify.getContent());
		// A non-numeric issued date throws NumberFormatException here. The parsed time is turned
		// into a relative date text by MethodUtils.
		long time = Long.parseLong(notify.getIssuedDate());
		viewHolder.dateTxt.setText(MethodUtils.parseIntervalDate(context, time));
		return convertView;
	}

	/**
	 * 更新数据(刷新)
	 */
	public void updateData(List<Notification> notifyList) {
		// The given list is stored as it is, so later changes by the caller show up on the next
		// redraw.
		this.notifyList = notifyList;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		private ImageView unReadIv;// 未读标识
		private TextView titleTxt;// 标题
		private TextView contentTxt;// 内容
		private TextView dateTxt;// 日期

	}
}
