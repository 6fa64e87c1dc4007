/*
 * Drives the phone-number binding screen as the view half of a presenter pair. initUI creates
 * BindPnPresenter first, because every listener and the trailing initTitle and initData calls go
 * through it. User actions pass the trimmed field text to the presenter. The presenter calls back
 * through the BindPnView methods to set the title, the countdown label, the stored register code,
 * the loading dialog, toasts and navigation.
 */
package com.daltalia.leasehouses.fragment;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.application.ZhihuichengApplication;
import com.daltalia.leasehouses.mvp.presenter.BindPnPresenter;
import com.daltalia.leasehouses.mvp.view.BindPnView;
import com.daltalia.leasehouses.ui.AlwaysMarqueeTextView;

@SuppressLint("NewApi")
public class BindpnFragment extends BaseFragment implements BindPnView {
	private AlwaysMarqueeTextView titleTxt = null;
	private ImageView backImg = null;
	private ImageView headImg = null;
	private Button getAuthCodeBtn = null;
	private EditText phoneNumberEt = null;
	private TextView skipTxt = null;
	private EditText authCodeEt = null;
	private Button bindPnBtn = null;
	/**
	 * Rebuilt on every initUI, so a reused view gets a presenter whose view callbacks point at the
	 * current widgets.
	 */
	private BindPnPresenter bindPnPresenter = null;
	/**
	 * Supplied by the presenter through initRegisterCode and passed back unchanged on bind and
	 * skip. It stays null until the presenter provides it.
	 */
	private String registerCode = null;

	@Override
	protected View getLayoutView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_bindpn, null, true);
	}

	@Override
	protected void initUI() {
		bindPnPresenter = new BindPnPresenter(context, this);
		titleTxt = (AlwaysMarqueeTextView) view.findViewById(R.id.include_title_txt);
		backImg = (ImageView) view.findViewById(R.id.include_back_iv);
		headImg = (ImageView) view.findViewById(R.id.fragment_bindpn_portrait_iv);
		getAuthCodeBtn = (Button) view.findViewById(R.id.fragment_bindpn_get_auth_code_btn);
		phoneNumberEt = (EditText) view.findViewById(R.id.fragment_bindpn_phone_et);
		skipTxt = (TextView) view.findViewById(R.id.fragment_bindpn_skip_tv);
		authCodeEt = (EditText) view.findViewById(R.id.fragment_bindpn_auth_code_et);
		bindPnBtn = (Button) view.findViewById(R.id.fragment_bindpn_bind_btn);

		backImg.setVisibility(View.VISIBLE);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchFragment(OnSwitchFragmentListener.CODE_SWITCH_BACK);
			}
		});


		bindPnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNumber = phoneNumberEt.getText().toString().trim();
				String authCode = authCodeEt.getText().toString().trim();
				// The presenter receives the trimmed phone number and auth code. Empty fields
				// arrive as empty strings, not null.
				bindPnPresenter.clickBindBtn(context, phoneNumber, registerCode, authCode);
			}
		});
		skipTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Skipping also hands over the register code, so the presenter can continue
				// without a bound number.
				bindPnPresenter.clickSkipBtn(getActivity(), registerCode);
			}
		});
		getAuthCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNumber = phoneNumberEt.getText().toString().trim();
				bindPnPresenter.clickGetAuthCodeBtn(phoneNumber);
			}
		});
		// The title is set before initData, so the header is filled before any data loading
		// begins.
		bindPnPresenter.initTitle();
		bindPnPresenter.initData();
	}

	@Override
	protected void onShow() {
		super.onShow();
		// When the fragment becomes visible again, the data is reloaded so the screen reflects
		// changes made while it was hidden.
		bindPnPresenter.initData();
	}

	@Override
	protected void handlerUIMessage(Message msg) {
	}

	@Override
	public void onStop() {
		super.onStop();
		// Runs after the base onStop. Images held by the portrait and skip views are released
		// through ImageUtils when the screen stops.
		recycleView(headImg);
		recycleView(skipTxt);
	}

	@Override
	public void initTitleContent(int resId) {
		titleTxt.setText(resId);
	}

	@Override
	public void onAuthTimeUpdate(int time) {
		// Formats the remaining count into the R.string.second resource for the button label.
		// onAuthTimeStop later restores the send label.
		String second = context.getString(R.string.second, time);
		getAuthCodeBtn.setText(second);
	}

	@Override
	public void onAuthTimeStop() {
		getAuthCodeBtn.setText(R.string.txt_send_auth_code);
	}

	@Override
	public void setPhoneNumberEtFocusable(boolean isFoucusable) {
		// Lets the presenter lock the phone field while a code request is pending and unlock it
		// afterwards.
		phoneNumberEt.setFocusable(isFoucusable);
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
	public ZhihuichengApplication getApplication() {
		// getActivity() is null once the fragment is detached, so this must be called only while
		// attached.
		return (ZhihuichengApplication) getActivity().getApplication();
	}

	@Override
	public void initRegisterCode(String registerCode) {
		// Only stores the value; nothing is shown until a bind or skip click reads it.
		this.registerCode = registerCode;
	}

	@Override
	public void switchToFragment(int code) {
		switchFragment(code);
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
