/*
 * Shows the user's personal page, driven by a MyPresenter. initUI binds the title, name, points,
 * ranking, head image, user block and the settings list. It sends taps on the user block and list
 * items to the presenter by position, then asks the presenter to set the view up. The presenter
 * pushes values back through the on...Change callbacks: title, back-button visibility, owner name,
 * ranking, points, head background and the list adapter. Unlike the home screen's callbacks, these
 * set the views directly, without posting through runInMainThread.
 */
package com.daltalia.leasehouses.fragment;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.mvp.presenter.MyPresenter;
import com.daltalia.leasehouses.mvp.view.MyView;

@SuppressLint("NewApi")
public class MyFragment extends BaseFragment implements MyView{

	private TextView titleTxt;
	private ImageView backImg;
	private TextView myname;
	private TextView myintegral;
	private TextView myranking;
	private ImageView myhead;
	private ListView listmyinfo;
	private LinearLayout userLayout;
	private MyPresenter myPresenter = null;
	@Override
	protected View getLayoutView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_my, null,true);
	}

	@Override
	protected void initUI() {
		// Created before the listeners and the initView call, which all use it.
		myPresenter = new MyPresenter(context,this);
		titleTxt = (TextView) view.findViewById(R.id.include_title_txt);
		backImg = (ImageView) view.findViewById(R.id.include_back_iv);
		myname = (TextView) view.findViewById(R.id.text_my_name);
		myintegral = (TextView) view.findViewById(R.id.text_my_integral);
		myranking = (TextView) view.findViewById(R.id.text_my_ranking);
		myhead = (ImageView) view.findViewById(R.id.image_my_head);
		listmyinfo = (ListView) view.findViewById(R.id.list_my_info);
		userLayout = (LinearLayout) view.findViewById(R.id.fragment_setting_user_info_layout);
		userLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				myPresenter.clickUserLayout();
				
			}
		});
		listmyinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the raw row position is forwarded; the presenter maps it to an entry.
				myPresenter.itemClick(position);
			}
		});
		// Runs last, so every callback it triggers finds its view already bound.
		myPresenter.initView();
	}

	@Override
	protected void handlerUIMessage(Message msg) {

	}

	@Override
	public void onItemClick(int position) {
		
	}

	@Override
	public void onAreaNameChange(String areaName) {
		titleTxt.setText(areaName);
	}

	@Override
	public void onBackBtnVisibleChange(int visible) {
		// Takes a View visibility constant such as VISIBLE or GONE.
		backImg.setVisibility(visible);
	}

	@Override
	public void onOwnerNameChange(String ownerName) {
		myname.setText(ownerName);
	}

	@Override
	public void onRankingChange(String ranking) {
		myranking.setText(ranking);
	}

	@Override
	public void onIntegralChange(String integral) {
		myintegral.setText(integral);
	}

	@Override
	public void onHeadBgChange(int resId) {
		myhead.setBackgroundResource(resId);
	}

	@Override
	public void onAdapterChange(SettingAdapter settingAdapter) {
		// Replaces any earlier adapter, so the list shows only the rows of the latest one.
		listmyinfo.setAdapter(settingAdapter);
	}

	@Override
	public void switchToFragment(int code) {
		switchFragment(code);
	}

	@Override
	public void showLoading() {
		showLoadingDialog();
	}

	@Override
	public void dissmissLoading() {
		disMissLoadingDialog();
	}

	@Override
	public void show(int resId) {
		showToast(resId);
	}

	@Override
	public void show(String text) {
		showToast(text);
	}

}
