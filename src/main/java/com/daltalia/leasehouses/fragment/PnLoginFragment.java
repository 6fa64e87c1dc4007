/*
 * Shows the account login screen, backed by a PnLoginPresenter. initUI binds the head image,
 * title, back icon, account field and login button. The login tap passes the trimmed account text
 * to the presenter, and the back tap is handled by it too. The presenter then sets the title, back
 * visibility and prefilled account through the init callbacks, and can reach the hosting activity
 * and the application object through getContext and getApplication.
 */
package com.daltalia.leasehouses.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.application.ZhihuichengApplication;
import com.daltalia.leasehouses.mvp.presenter.PnLoginPresenter;
import com.daltalia.leasehouses.mvp.view.PnLoginView;

@SuppressLint("NewApi")
public class PnLoginFragment extends BaseFragment implements PnLoginView {

	private ImageView headImg;
	private TextView titleTxt;
	private ImageView backImg;
	private EditText accountEt;
	private Button loginBtn;

	private PnLoginPresenter pnLoginPresenter = null;

	@Override
	protected View getLayoutView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_pnlogin, null, true);
	}

	@Override
	protected void initUI() {
		pnLoginPresenter = new PnLoginPresenter(context, this);
		headImg = (ImageView) view.findViewById(R.id.login_user_head);
		titleTxt = (TextView) view.findViewById(R.id.include_title_txt);
		backImg = (ImageView) view.findViewById(R.id.include_back_iv);
		accountEt = (EditText) view.findViewById(R.id.edit_user_pn);
		loginBtn = (Button) view.findViewById(R.id.fragment_pnlogin_login_btn);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming means an account made only of spaces reaches the presenter as an empty
				// string.
				pnLoginPresenter.clickLoginBtn(accountEt.getText().toString().trim());
			}
		});
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pnLoginPresenter.clickBackBtn();
			}
		});
		// Runs after every view is bound, since the init callbacks it triggers write into the
		// title, back icon and account field.
		pnLoginPresenter.initView();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The head image is passed to BaseFragment's recycleView each time the fragment stops.
		recycleView(headImg);
	}

	@Override
	protected void handlerUIMessage(Message msg) {
	}

	@Override
	public void showLoading() {
		showLoadingDialog();
	}

	@SuppressLint("Override")
	@Override
	public Context getContext() {
		// Returns the hosting activity, which getActivity gives as null while the fragment is not
		// attached.
		return getActivity();
	}

	@Override
	public void initAccountContent(String accountContent) {
		accountEt.setText(accountContent);
	}

	@Override
	public ZhihuichengApplication getApplication() {
		// The cast throws ClassCastException if the activity's application is not a
		// ZhihuichengApplication.
		return (ZhihuichengApplication) getActivity().getApplication();
	}

	@Override
	public void initTitleContent(int resid) {
		titleTxt.setText(resid);
	}

	@Override
	public void initBackVisible(int visible) {
		backImg.setVisibility(visible);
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

	@Override
	public void switchToFragment(int code) {
		switchFragment(code);
	}

}
