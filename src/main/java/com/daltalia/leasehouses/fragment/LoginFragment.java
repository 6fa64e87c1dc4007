/*
 * Shows the login screen and leaves the decisions to a LoginPresenter. initUI binds the phone, ID
 * number and register code fields and wires the login, bind-phone, phone-login link and back taps.
 * The login tap only signals the presenter, which can read the fields through getTeleNumber and
 * getIdenNumber. The bind-phone tap instead passes the trimmed register code straight to the
 * presenter. Toasts are posted through runInMainThread, and navigation goes through switchFragment
 * with OnSwitchFragmentListener codes.
 */
package com.daltalia.leasehouses.fragment;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.mvp.presenter.LoginPresenter;
import com.daltalia.leasehouses.mvp.view.LoginView;
import com.daltalia.leasehouses.ui.AlwaysMarqueeTextView;

public class LoginFragment extends BaseFragment implements LoginView {

	private ImageView headImg;
	private Button loginBtn;
	private AlwaysMarqueeTextView titleTxt;
	private ImageView backImg;
	private EditText phoneNumberEt;
	private EditText idenNumberEt;
	private EditText regcodeEt;
	private LoginPresenter loginPresenter = null;

	@Override
	protected View getLayoutView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_login, null, true);
	}

	@Override
	protected void initUI() {
		// The presenter is created first because every listener bound below calls into it.
		loginPresenter = new LoginPresenter(context, this);
		headImg = (ImageView) view.findViewById(R.id.login_user_head);
		titleTxt = (AlwaysMarqueeTextView) view.findViewById(R.id.include_title_txt);
		backImg = (ImageView) view.findViewById(R.id.include_back_iv);
		phoneNumberEt = (EditText) view.findViewById(R.id.activity_login_telephone_et);
		idenNumberEt = (EditText) view.findViewById(R.id.activity_login_iden_et);
		loginBtn = (Button) view.findViewById(R.id.activity_login_login_btn);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginPresenter.onClickLoginBtn();
			}
		});
		// A register code leads to the bind-phone screen, the link to the account login.
		regcodeEt = (EditText) view.findViewById(R.id.activity_login_regcode_et);
		view.findViewById(R.id.activity_login_bindpn_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is trimmed, so input made only of spaces reaches the presenter as an
				// empty string.
				loginPresenter.onClickBindPn(regcodeEt.getText().toString().trim());
			}
		});
		view.findViewById(R.id.activity_login_pnlogin_txt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This link switches screens directly, without asking the presenter.
				switchFragment(OnSwitchFragmentListener.CODE_SWITCH_PNLOGIN);
			}
		});
		// The shared title bar's back icon is made visible here and its taps go to the presenter.
		backImg.setVisibility(View.VISIBLE);
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginPresenter.onClickBackBtn();
			}
		});
		titleTxt.setText(R.string.login);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The head image is passed to BaseFragment's recycleView each time the fragment stops.
		recycleView(headImg);
	}

	@Override
	@SuppressLint("NewApi")
	public void showToast(final int resId) {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void handlerUIMessage(Message msg) {

	}

	@Override
	public void switchToFragment(int code) {
		switchFragment(code);
	}

	@Override
	public String getTeleNumber() {
		// Unlike the register code, the phone number and ID number are returned untrimmed.
		return phoneNumberEt.getText().toString();
	}

	@Override
	public String getIdenNumber() {
		return idenNumberEt.getText().toString();
	}

	@Override
	@SuppressLint("NewApi")
	public void showToast(final String content) {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void dismissLoading() {
		disMissLoadingDialog();
	}

	@Override
	public void showLoading() {
		showLoadingDialog();
	}

	@Override
	public void switchToHomeFragment() {
		switchFragment(OnSwitchFragmentListener.CODE_SWITCH_HOME);
	}
}
