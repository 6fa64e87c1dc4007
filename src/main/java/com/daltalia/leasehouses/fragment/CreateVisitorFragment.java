/*
 * Collects visitor details and hands them to CreateVisitorQRPresenter to produce a visitor QR
 * code. initUI builds the presenter, wires the back, create, drive-toggle and date controls to it,
 * and then calls initView. The presenter fills in the title, area name, date, spinner adapters and
 * back-arrow visibility through the CreateVisitorQRView methods. It also decides navigation, the
 * loading dialog and toasts.
 */
package com.daltalia.leasehouses.fragment;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.mvp.presenter.CreateVisitorQRPresenter;
import com.daltalia.leasehouses.mvp.view.CreateVisitorQRView;
import com.daltalia.leasehouses.util.L;

@SuppressLint("NewApi")
public class CreateVisitorFragment extends BaseFragment implements CreateVisitorQRView {

	private TextView titleTxt;
	private ImageView backImg;

	private TextView areaNameTxt;
	private EditText nameEt;
	private Spinner genderSp; // 性别
	private Spinner goalsSp; // 到访事由
	private ToggleButton driveTb; // 是否驾车
	private Button createBtn; // 生成二维码
	/**
	 * Despite its name this is a TextView that is only clicked, never typed into; the presenter
	 * writes the chosen date into it through setDate.
	 */
	private TextView dateEt; // 失效日期

	private CreateVisitorQRPresenter createVisitorQRPresenter = null;

	@Override
	protected View getLayoutView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_create_visitor, null, true);
	}

	/**
	 * 初始化UI
	 */
	@Override
	protected void initUI() {
		// Created before any listener is attached, because every listener below calls into it.
		createVisitorQRPresenter = new CreateVisitorQRPresenter(context, this);
		titleTxt = (TextView) view.findViewById(R.id.include_title_txt);
		backImg = (ImageView) view.findViewById(R.id.include_back_iv);
		areaNameTxt = (TextView) view.findViewById(R.id.fragment_create_visitor_area_name_txt);
		nameEt = (EditText) view.findViewById(R.id.fragment_create_visitor_name_et);
		genderSp = (Spinner) view.findViewById(R.id.fragment_create_visitor_gender_sp);
		goalsSp = (Spinner) view.findViewById(R.id.fragment_create_visitor_goals_sp);
		driveTb = (ToggleButton) view.findViewById(R.id.fragment_create_visitor_drive_tb);
		createBtn = (Button) view.findViewById(R.id.fragment_addvisitor_create_btn);
		dateEt = (TextView) view.findViewById(R.id.fragment_create_visitor_date_txt);

		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createVisitorQRPresenter.clickBackBtn();
			}
		});

		createBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEt.getText().toString().trim();
				// Spinner positions, not labels, are sent. For example, the second item gives 1,
				// and a spinner with no selection gives -1.
				createVisitorQRPresenter.clickCreateBtn(name, goalsSp.getSelectedItemPosition(), genderSp.getSelectedItemPosition());
			}
		});
		driveTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The drive choice goes to the presenter as soon as it is toggled, so it is not
				// part of the create call.
				createVisitorQRPresenter.onDriveChange(isChecked);
			}
		});
		dateEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.i(TAG, "dateEt.onClick");
				createVisitorQRPresenter.clickDateEt();
			}
		});

		// Must run after the widgets are found, because the presenter immediately calls back into
		// setters such as setTitleTxt and onGenderAdapterChange.
		createVisitorQRPresenter.initView();
	}

	@Override
	protected void handlerUIMessage(Message msg) {

	}

	@Override
	public void setTitleTxt(int resId) {
		titleTxt.setText(resId);
	}

	@Override
	public void setAreaName(String areaName) {
		areaNameTxt.setText(areaName);
	}

	@Override
	public void setDate(String date) {
		dateEt.setText(date);
	}

	@Override
	public void setBackImgVisible(int visible) {
		// Expects a View visibility constant such as View.VISIBLE or View.GONE.
		backImg.setVisibility(visible);
	}

	@Override
	public void switchToFragment(int fragmentCode) {
		switchFragment(fragmentCode);
	}

	@Override
	public void onGenderAdapterChange(ArrayAdapter adapter) {
		// Setting a new adapter resets the spinner's selection, so positions read later index into
		// this adapter's items.
		genderSp.setAdapter(adapter);
	}

	@Override
	public void onGoalsAdapterChange(ArrayAdapter adapter) {
		goalsSp.setAdapter(adapter);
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
