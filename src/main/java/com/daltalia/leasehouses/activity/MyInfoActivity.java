/*
 * Shows the signed-in owner's phone number and register code, and passes back and exit taps to a
 * MyInfoPresenter, which answers through the MyInfoView callbacks below. The values come first
 * from the application's default Owners. The presenter's initView then runs and can overwrite them
 * through onPhoneNumberChange, onOwnerNameChange and onTitleChange.
 */
package com.daltalia.leasehouses.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.mvp.presenter.MyInfoPresenter;
import com.daltalia.leasehouses.mvp.view.MyInfoView;

public class MyInfoActivity extends GeneralActivity implements MyInfoView {

	private ImageView back;
	private TextView titleTxt;
	private TextView pn;
	private TextView name;
	private Button exit;
	private Owners owners;
	private MyInfoPresenter myInfoPresenter=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_info);
		myInfoPresenter=new MyInfoPresenter(this, this);
		pn = (TextView) findViewById(R.id.text_myinfo_user_pn);
		name=(TextView)findViewById(R.id.text_myinfo_user_name);
		// When there is no default owner, both text views keep their layout values. The name view
		// is filled from the register code, not from a name field.
		owners = application.getDefaultOwners();
		if (owners != null) {
			if(owners.getPhoneNumber()!=null){
				pn.setText(owners.getPhoneNumber());
			}
			name.setText(owners.getRegisterCode());
		}
		back = (ImageView) findViewById(R.id.include_back_iv);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myInfoPresenter.clickBack();
			}
		});
		titleTxt = (TextView) findViewById(R.id.include_title_txt);
		exit=(Button) findViewById(R.id.but_exit);
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myInfoPresenter.clickExitBtn();
			}
		});
		// Must stay after every findViewById above, because the View callbacks it may trigger
		// write into titleTxt, pn and name, which are null until bound.
		myInfoPresenter.initView();
	}
	
	@Override
	public void onTitleChange(int resId) {
		titleTxt.setText(resId);
	}

	@Override
	public void onFinish() {
		this.finish();
	}

	@Override
	public void onPhoneNumberChange(String phoneNumber) {
		pn.setText(phoneNumber);
	}

	@Override
	public void onOwnerNameChange(String ownerName) {
		name.setText(ownerName);
	}

	@Override
	public void show(int resId) {
	}

	@Override
	public void show(String text){
	}

	@Override
	public void showLoading() {
		
	}

	@Override
	public void dissmissLoading() {
		
	}

	@Override
	public void switchToFragment(int code) {
	}

}
