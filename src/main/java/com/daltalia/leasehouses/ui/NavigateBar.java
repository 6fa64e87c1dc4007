/*
 * Bottom navigation bar built from three MyIconView tabs inflated from view_navigate. A tap on any
 * tab goes through setSelectNavigate, which first repaints every tab via initNavigateShow and then
 * reports the tab code (1, 2 or 3) to the listener set with setOnItemClick, if there is one. The
 * constructors select the home tab before any listener can exist, so that first selection only
 * changes the look. recycle passes cleanup on to each of the three tabs.
 */
package com.daltalia.leasehouses.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.util.L;

/**
 * 导航控件
 * @ClassName: NavigateBar 
 *
 */
public class NavigateBar extends LinearLayout{

	private final static String TAG = "NavigateBar";
	
	/**
	 * Callback for tab selection; the constants are the codes passed to onClick and also the
	 * values setSelectNavigate and initNavigateShow accept.
	 */
	public interface OnNavigateItemClickListener{
		 int CODE_HOME = 1;
		 int CODE_PROPERT = 2;
		 int CODE_MY = 3;
		
		 void onClick(int code);
	}
	
	private MyIconView homeView;
	private MyIconView propertyView;
	private MyIconView myView;
	private View view;
	/**
	 * Stays null until setOnItemClick is called; setSelectNavigate skips notification while it is
	 * null.
	 */
	private OnNavigateItemClickListener onItemClick = null;

	
	public NavigateBar(Context context) {
		super(context);
		initLayout();
	}
	
	public NavigateBar(Context context,AttributeSet attrs) {
		super(context,attrs);
		initLayout();
	}

	private void initLayout() {
		// Inflating with this bar as root attaches the layout's views to it, so the findViewById
		// lookups below search the bar's own children.
		view = LayoutInflater.from(getContext()).inflate(R.layout.view_navigate, this);
		homeView = (MyIconView) view.findViewById(R.id.view_navigate_home);
		homeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				L.i(TAG, "onClick");
				setSelectNavigate(OnNavigateItemClickListener.CODE_HOME);
			}
		});
		
		propertyView = (MyIconView) view.findViewById(R.id.view_navigate_property);
		propertyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				L.i(TAG, "onClick");
				setSelectNavigate(OnNavigateItemClickListener.CODE_PROPERT);
			}
		});
		
		myView = (MyIconView) view.findViewById(R.id.view_navigate_my);
		myView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				L.i(TAG, "onClick");
				setSelectNavigate(OnNavigateItemClickListener.CODE_MY);
			}
		});
		
		//初始化tab样式
		setSelectNavigate(OnNavigateItemClickListener.CODE_HOME);
	}
	
	/**
	 * 设置导航卡位置
	 * @param code
	 */
	@SuppressLint("ResourceAsColor")
	public void setSelectNavigate(int code) {
		// Repainting comes first, so the highlight changes even when no listener is attached.
		initNavigateShow(code);
		if (onItemClick != null) {
			onItemClick.onClick(code);
		}
	}
	
	/**
	 * 初始化tab图标和文字颜色
	 * @param code
	 */
	@SuppressLint("ResourceAsColor")
	public void initNavigateShow(int code) {
		L.i(TAG, "initNavigateState.code=" + code);
		
		//所有icon和文字恢复正常颜色
		homeView.setIconBackground(R.drawable.home_normal);
		// Resetting all three tabs first means only the tab chosen below ends up highlighted; for
		// example code 2 leaves home and my in normal style and switches property to its pressed
		// drawable and text color. A code outside 1 to 3 matches no case and leaves every tab
		// normal.
		homeView.setDescTextColor(R.color.color_text_normal);
		propertyView.setIconBackground(R.drawable.property_normal);
		propertyView.setDescTextColor(R.color.color_text_normal);
		myView.setIconBackground(R.drawable.my_normal);
		myView.setDescTextColor(R.color.color_text_normal);
		
		//选中的卡颜色变化
		switch (code) {
		case OnNavigateItemClickListener.CODE_HOME:
			homeView.setIconBackground(R.drawable.home_pressed);
			homeView.setDescTextColor(R.color.color_text_pressed);
			break;
		case OnNavigateItemClickListener.CODE_PROPERT:
			propertyView.setIconBackground(R.drawable.property_pressed);
			propertyView.setDescTextColor(R.color.color_text_pressed);
			break;
		case OnNavigateItemClickListener.CODE_MY:
			myView.setIconBackground(R.drawable.my_pressed);
			myView.setDescTextColor(R.color.color_text_pressed);
			break;
		}
	}
	
	public OnNavigateItemClickListener getOnItemClick() {
		return onItemClick;
	}

	/**
	 * A new listener replaces the previous one; passing null turns notification off.
	 */
	public void setOnItemClick(OnNavigateItemClickListener onItemClick) {
		this.onItemClick = onItemClick;
	}

	/**
	 * 销毁对象
	 */
	public void recycle(){
		// Each tab's own recycle is called in turn.
		homeView.recycle();
		propertyView.recycle();
		myView.recycle();
	}
	
}
