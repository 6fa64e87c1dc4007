/*
 * Displays one visitor's QR code details: valid time, QR image, name, area name, gender, goals and
 * drive text, with back, delete and share actions. initUI finds every widget, forwards the back,
 * delete and share clicks to a VisitorQRDescPresenter and finally calls its initView with a height
 * measured from the description layout. The setter, navigation, loading and toast methods form the
 * view side handed to that presenter. Navigation, loading and toasts delegate to the base fragment
 * helpers.
 */
package com.daltalia.leasehouses.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.mvp.presenter.VisitorQRDescPresenter;
import com.daltalia.leasehouses.mvp.view.VisitorQRDescView;
import com.daltalia.leasehouses.util.L;

/**
 * @description 访客二维码描述界面
 * 
 */
@SuppressLint("NewApi")
public class VisitorDescFragment extends BaseFragment implements VisitorQRDescView {

	private TextView titleTxt;
	private ImageView backImg;
	private LinearLayout descLayout;
	private TextView deleteTxt;
	private TextView validTimeTxt;
	private ImageView QRImg;
	private TextView nameTxt;
	private TextView areaNameTxt;
	private TextView genderTxt;
	private TextView goalsTxt;
	private TextView driveTxt;
	private Button shareBtn;
	
	private VisitorQRDescPresenter presenter = null;
	@Override
	protected View getLayoutView(LayoutInflater inflater) {
		// A null root means the layout is returned unattached and the attach flag is ignored.
		return inflater.inflate(R.layout.fragment_visitor_desc, null, true);
	}

	@Override
	protected void initUI() {
		
		// Created before any listener is set, since every click handler below calls into it.
		presenter = new VisitorQRDescPresenter(context,this);
		titleTxt = (TextView) view.findViewById(R.id.include_title_txt);
		backImg = (ImageView) view.findViewById(R.id.include_back_iv);
		
		descLayout = (LinearLayout) view.findViewById(R.id.fragment_visitor_desc_layout);
		
		deleteTxt = (TextView) view.findViewById(R.id.fragment_visitor_desc_delete_txt);
		validTimeTxt = (TextView) view.findViewById(R.id.fragment_visitor_desc_valid_time_txt);
		QRImg = (ImageView) view.findViewById(R.id.fragment_visitor_desc_QR_iv);
		nameTxt = (TextView) view.findViewById(R.id.fragment_visitor_desc_name_txt);
		areaNameTxt = (TextView) view.findViewById(R.id.fragment_visitor_desc_area_name_txt);
		genderTxt = (TextView) view.findViewById(R.id.fragment_visitor_desc_gender_txt);
		goalsTxt = (TextView) view.findViewById(R.id.fragment_visitor_desc_goals_txt);
		driveTxt = (TextView) view.findViewById(R.id.fragment_visitor_desc_drive_txt);
		shareBtn = (Button) view.findViewById(R.id.fragment_visitor_desc_shared_btn);
		
		backImg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				presenter.clickBackBtn();
			}
		});
		
		deleteTxt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				presenter.clickDeleteBtn();
			}
		});
		
		QRImg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
			}
		});
		
		shareBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				presenter.clickShareBtn();
			}
		});

		// Must run after descLayout is found, because getQRBitmapHeight measures it; the measured
		// height is the only size handed to the presenter.
		presenter.initView(getQRBitmapHeight());
	}
	
	/**
	 * 获取二维码图片的高度
	 * @return
	 */
	private int getQRBitmapHeight(){
		// A zero-size UNSPECIFIED spec lets the layout take whatever height its content wants,
		// with no limit from a parent. This works before the view is laid out on screen, when
		// getHeight would still be zero.
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        descLayout.measure(w, h);
        // Height in pixels the layout asked for in that measure pass; it is logged and returned
        // unchanged.
        int height = descLayout.getMeasuredHeight();
		L.i(TAG, "getQRBitmapHeight:height=" + height);
		return height;
	}
	
	@Override
	protected void handlerUIMessage(Message msg) {

	}
	
	@Override
	public void setTitleTxt(int resid) {
		titleTxt.setText(resid);
	}

	@Override
	public void setBackBtnVisible(int visible) {
		// Takes a View visibility constant such as VISIBLE or GONE, passed straight through.
		backImg.setVisibility(visible);
	}

	@Override
	public void setValidTimeTxt(String text) {
		validTimeTxt.setText(text);
	}

	@Override
	public void setNameTxt(String text) {
		nameTxt.setText(text);
	}
	
	@Override
	public void setAreaNameTxt(String text) {
		areaNameTxt.setText(text);
	}

	@Override
	public void setGenderTxt(String text) {
		genderTxt.setText(text);
	}

	@Override
	public void setGoalsTxt(String text) {
		goalsTxt.setText(text);
	}

	@Override
	public void setDriveTxt(String text) {
		driveTxt.setText(text);
	}

	@Override
	public void setQRImg(Bitmap qrBitmap) {
		// The bitmap is shown as given, with no scaling done here.
		QRImg.setImageBitmap(qrBitmap);
	}

	@Override
	public void switchToFragment(int code) {
		// Forwards the presenter's screen code to the base fragment's switcher.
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
