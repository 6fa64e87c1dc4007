/*
 * Settings row inflated from view_setting_item_layout, holding a description text, a notification
 * dot and a next arrow. All three constructors run initView, so the child views are looked up once
 * and the setters can be called any time after construction. The setters change only the
 * description text, its color and the dot's visibility; the arrow is looked up but not changed
 * here.
 */
package com.daltalia.leasehouses.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalia.leasehouses.R;

/**
 * 设置项自定义控件
 * 
 * @ClassName: SettingItemView
 */
@SuppressLint("NewApi")
public class SettingItemView extends RelativeLayout {

	private View view = null;
	private TextView descTxt = null;
	private ImageView notifyIv = null;
	private ImageView nextIv = null;

	public SettingItemView(Context context) {
		super(context);
		initView(context);
	}

	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化布局
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.view_setting_item_layout, this);
		descTxt = (TextView) view.findViewById(R.id.view_setting_item_desc_txt);
		notifyIv = (ImageView) view.findViewById(R.id.view_setting_item_notify_icon);
		nextIv = (ImageView) view.findViewById(R.id.view_setting_item_next_iv);
	}

	/**
	 * 设置描述文字
	 */
	public void setDescText(String desc) {
		// A null or empty text is ignored, so the row keeps whatever text it showed before.
		if (!TextUtils.isEmpty(desc)) {
			descTxt.setText(desc);
		}
	}

	/**
	 * 设置提醒圆点显示状态
	 * 
	 * @param isShow
	 *            是否显示圆点
	 */
	public void setNotifyShow(boolean isShow) {
		if (isShow) {
			notifyIv.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the space the dot takes in the layout.
			notifyIv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置是否可用状态 ，颜色就变
	 * 
	 * @param isUsed
	 */
	@SuppressLint("ResourceAsColor")
	public void setUsed(boolean isUsed) {
		// Only the description color changes, black when usable and grey1 when not; the view's
		// enabled state is not touched.
		if (isUsed) {
			descTxt.setTextColor(getResources().getColor(R.color.color_black));
		} else {
			descTxt.setTextColor(getResources().getColor(R.color.color_grey1));
		}
	}

}
