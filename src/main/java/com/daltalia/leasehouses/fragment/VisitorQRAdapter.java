/*
 * Adapts a list of Visitor records to rows of the view_visitor_item layout, each showing the name,
 * a formatted time and a validity label. Rows are inflated once and reused through an inner holder
 * stored as the view's tag.
 */
package com.daltalia.leasehouses.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.model.Visitor;
import com.daltalia.leasehouses.util.MethodUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * @description 访客列表适配器
 * 
 */
public class VisitorQRAdapter extends BaseAdapter{
	
	private List<Visitor> visitorList = null;
	private Context context = null;
	
	public VisitorQRAdapter(Context context,List<Visitor> visitorList) {
		this.visitorList = visitorList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so the list never asks getView for a position.
		return visitorList==null?0:visitorList.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list this returns Integer 0 instead of null; otherwise it returns the Visitor at
		// that position, cast to Serializable.
		return visitorList==null?Integer.valueOf(0):(Serializable)visitorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View view, ViewGroup parent) {
		Visitor visitor = visitorList.get(position);
		ViewHolder holder = null;
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.view_visitor_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) view.findViewById(R.id.view_visitor_item_name_txt);
			holder.validTimeTxt = (TextView) view.findViewById(R.id.view_visitor_item_valid_time_txt);
			holder.validTxt = (TextView) view.findViewById(R.id.view_visitor_item_valid_txt);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		holder.nameTxt.setText(visitor.getName());
		// The value comes from getEndTime and is treated as epoch milliseconds by Date. It is
		// shown with seconds precision in the pattern below.
		long startTime = visitor.getEndTime();
		holder.validTimeTxt.setText(MethodUtils.getFormatDate(new Date(startTime), "yyyy-MM-dd HH:mm:ss"));
		// Every row gets the same label and orange color regardless of the time shown.
		holder.validTxt.setText("有效");
		holder.validTxt.setTextColor(context.getResources().getColor(R.color.color_orange3));
		return view;
	}
	
	class ViewHolder {
		private TextView nameTxt;
		private TextView validTimeTxt;
		private TextView validTxt;
	}

}
