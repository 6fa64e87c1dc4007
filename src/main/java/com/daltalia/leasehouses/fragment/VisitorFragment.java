/*
 * Lists visitor QR entries with a back button and a create button, all handled by a
 * VisitorPresenter. initUI finds the widgets and routes the two buttons through this fragment's
 * onClick and row taps through onItemClick to the presenter. It then asks the presenter to set up
 * the view and load data. Data is requested again from onShow. The VisitorView methods let the
 * presenter set the list adapter, title text and back-button visibility.
 */
package com.daltalia.leasehouses.fragment;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.mvp.presenter.VisitorPresenter;
import com.daltalia.leasehouses.mvp.view.VisitorView;
import com.daltalia.leasehouses.util.L;

/**
 * @description 访客列表
 * 
 */
@SuppressLint("NewApi")
public class VisitorFragment extends BaseFragment implements View.OnClickListener,VisitorView {

	private TextView titleTxt;
	private ImageView backImg;
	private Button createBtn;
	private ListView visitorLv;
	private VisitorPresenter presenter = null;
	
	@Override
	protected View getLayoutView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_visitor, null, true);
	}

	@Override
	protected void initUI() {
		// Created first because the click handlers and the two calls at the end of initUI all use
		// it.
		presenter = new VisitorPresenter(getActivity(),this);
		titleTxt = (TextView) view.findViewById(R.id.include_title_txt);
		backImg = (ImageView) view.findViewById(R.id.include_back_iv);
		backImg.setOnClickListener(this);
		
		createBtn = (Button) view.findViewById(R.id.fragment_visitor_create_btn);
		createBtn.setOnClickListener(this);
		
		visitorLv = (ListView) view.findViewById(R.id.fragment_addvisitor_lv);
		visitorLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// 点击二维码列表的处理
				presenter.onClickItem(position);
			}
		});

		presenter.initView();
		// Both calls run only after every widget and listener is in place.
		presenter.initData();
	}
	
	@Override
	protected void onShow() {
		super.onShow();
		L.i(TAG, "onShow");
		// Reloads through the presenter on every show, in addition to the first load in initUI.
		presenter.initData();
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Dispatches on view id; clicks from any other view fall through with no action.
		switch(viewId){
		case R.id.fragment_visitor_create_btn:
			presenter.clickCreateBtn();
			break;
		case R.id.include_back_iv:
			presenter.clickBackBtn();
			break;
		}
	}
	
	@Override
	protected void handlerUIMessage(Message msg) {

	}
	
	@Override
	public void switchToFragment(int switchCode) {
		switchFragment(switchCode);
	}
	
	@Override
	public void initTitleContext(int resId) {
		titleTxt.setText(resId);
	}

	@Override
	public void setBackImgVisible(int visible) {
		backImg.setVisibility(visible);
	}
	
	@Override
	public void onQRAdapterChange(VisitorQRAdapter visitoryQRAdapter) {
		visitorLv.setAdapter(visitoryQRAdapter);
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
