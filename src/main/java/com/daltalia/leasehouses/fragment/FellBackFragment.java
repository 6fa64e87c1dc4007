/*
 * Shows a feedback form whose logic lives in FellbackPresenter. initUI creates the presenter,
 * wires the back arrow and submit button to it, and calls init. The trimmed text is passed on
 * submit. The presenter responds through the FellBackView callbacks for the title, loading dialog,
 * toasts and navigation.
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
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.mvp.presenter.FellbackPresenter;
import com.daltalia.leasehouses.mvp.view.FellBackView;

@SuppressLint("NewApi")
public class FellBackFragment extends BaseFragment implements FellBackView {

	public static final int MSG_RESULT_FEEDBACK = 1;

	private ImageView backImg;
	private TextView titleTxt;

	private EditText contentTxt;
	private Button fellbackBtn;

	private Owners owners = null;
	private FellbackPresenter fellbackPresenter = null;

	@Override
	protected void handlerUIMessage(Message msg) {

	}

	@Override
	protected View getLayoutView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_fellback, null, true);
	}

	@Override
	protected void initUI() {
		// The presenter is created before the listeners that call it and before init, which may
		// call back into setTitle.
		fellbackPresenter = new FellbackPresenter(context, this);
		titleTxt = (TextView) view.findViewById(R.id.include_title_txt);
		backImg = (ImageView) view.findViewById(R.id.include_back_iv);
		contentTxt = (EditText) view.findViewById(R.id.fragment_fellback_content_et);

		backImg.setVisibility(View.VISIBLE);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fellbackPresenter.clickBackBtn();
			}
		});


		fellbackBtn = (Button) view.findViewById(R.id.fragment_fellback_submit_btn);
		fellbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fellSource = contentTxt.getText().toString().trim();
				// Trimmed text is sent, so input made only of whitespace arrives as an empty
				// string.
				fellbackPresenter.clickSubmitBtn(fellSource);
			}
		});
		fellbackPresenter.init();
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

	@Override
	public void switchToFragment(int code) {
		switchFragment(code);
	}

	@Override
	public void setTitle(int resId) {
		// The update is posted to the main-thread handler, so the presenter may call this from any
		// thread, since widgets may only be changed on the main thread.
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				titleTxt.setText(R.string.title_fragment_fellback);
			}
		});
	}

}
