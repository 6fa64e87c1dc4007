/*
 * Drives the phone-binding screen, where a device is activated with a register code and,
 * optionally, a verified phone number. Requesting a code stores the server's code in authCode,
 * starts a 60-second countdown and locks the phone field until the countdown finishes. Binding
 * checks the typed code against that stored value, then runs the shared login path. Skipping runs
 * the same path with an empty phone number. That path requires a non-empty Wi-Fi MAC, saves the
 * account and calls activate. Each network callback posts its view updates through getHandler()
 * rather than touching the view directly.
 */
package com.daltalia.leasehouses.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.application.ZhihuichengApplication;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.mvp.biz.OnGetAuthCodeListener;
import com.daltalia.leasehouses.mvp.biz.OnUserLoginListener;
import com.daltalia.leasehouses.mvp.biz.UserRequestBiz;
import com.daltalia.leasehouses.mvp.biz.UserRequestBizImpl;
import com.daltalia.leasehouses.mvp.view.BindPnView;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.util.DeviceUtils;

import java.util.List;

public class BindPnPresenter extends IPresenterAbs {
	private static final int TIMER_MILLISINFUTURE = 60 * 1000;
	private static final int TIMER_COUNTDOWNINTERVAL = 1 * 1000;
	/**
	 * Stays null until a code request succeeds, so before that clickBindBtn rejects every input,
	 * because equals(null) is false.
	 */
	private String authCode = null;
	private BindPnView bindPnView = null;
	private AuthCodeCountDownTimer authCodeCountDownTimer = null;
	private PreferencesUtil preferencesUtil = null;
	private UserRequestBiz userRequestBiz = null;
	private ZhihuichengApplication application = null;

	public BindPnPresenter(Context context, BindPnView bindPnView) {
		super(context);
		this.bindPnView = bindPnView;
		this.preferencesUtil = PreferencesUtil.getInstance();
		this.application = bindPnView
				.getApplication();
		this.userRequestBiz = new UserRequestBizImpl();
	}

	public void initTitle() {
		bindPnView.initTitleContent(R.string.login_title);
	}

	/**
	 * 数据初始化，主要是属性数据。
	 */
	public void initData() {
		Context context = getContext();
		String registerCode = preferencesUtil.getLoginRegcode(context);
		bindPnView.initRegisterCode(registerCode);

	}

	/**
	 * 当点击返回按钮时，触发此方法。
	 */
	public void clickBackBtn() {
		bindPnView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_BACK);
	}

	/**
	 * Returns false and shows the "open Wi-Fi" prompt when the MAC is null or empty; login aborts
	 * before saving or sending anything in that case.
	 */
	private boolean checkMac(Context context, String macW) {
		boolean isCheck = true;
		if (TextUtils.isEmpty(macW)) {
			bindPnView.show(R.string.show_open_wifi);
			isCheck = false;
		}
		return isCheck;
	}

	/**
	 * Prefers the phone number as the stored login account and falls back to the register code,
	 * which is what happens on the skip path because it passes an empty phone number.
	 */
	private void saveAccountInfo(Context context, String pn, String rgCode) {
		String item;
		if (!TextUtils.isEmpty(pn)) {
			item = pn;
		} else {
			item = rgCode;

		}
		preferencesUtil.setLoginAccount(context, item);
	}

	private void login(final Context context, String pn, final String rgCode,
			String authCode) {

		// The Wi-Fi MAC is read first because activation sends it to the server, and without it
		// nothing else in this method runs.
		String macW=DeviceUtils.getWifiMAC(context);
		boolean isCheck = checkMac(context, macW);
		if (isCheck) {
			// The account is saved before the request is sent, so it stays stored even if
			// activation later fails.
			saveAccountInfo(context, pn, rgCode);
			bindPnView.showLoading();
			userRequestBiz.activate(context, rgCode, pn, macW,
					new OnUserLoginListener() {

						@Override
						public void onLoginSuccess(List<Owners> ownersList,
								int qrCodeRefreshFrequency) {
							Log.i("BORTURN", "activateUser.onLoginSuccess");
							// The sensor service and push setup run inside the callback itself;
							// only the view changes are posted through the handler.
							application.startSensorService();
							application.configJPush();

							getHandler().post(new Runnable() {
								
								@Override
								public void run() {
									bindPnView.dissmissLoading();
									bindPnView.show(R.string.bindpn_success);
									bindPnView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_HOME);
								}
							});
						}
						

						@Override
						public void onRequestFaile(Exception e) {
							e.printStackTrace();
							Log.i("BORTURN", "activateUser.onRequestFaile");
							
							getHandler().post(new Runnable() {
								
								@Override
								public void run() {
									bindPnView.dissmissLoading();
									bindPnView.show(R.string.network_gone);
								}
							});
						}

						@Override
						public void onLoginFaild(final String desc) {
							Log.i("BORTURN", "activateUser.onLoginFaild");
							getHandler().post(new Runnable() {
								
								@Override
								public void run() {
									bindPnView.dissmissLoading();
									bindPnView.show(desc);
								}
							});
						}
					});
		}
	}

	/**
	 * 当点击绑定网络按钮后触发此方法。
	 * 
	 * @param context
	 *            界面上下文
	 * @param pn
	 *            手机号码
	 * @param rgCode
	 *            注册码
	 * @param inputAuthCode
	 *            用户输入的验证码
	 */
	public void clickBindBtn(Context context, String pn, String rgCode,
			String inputAuthCode) {

		// Only length is checked here (exactly 6 characters), not whether they are digits; a
		// well-formed code still has to equal the one returned by the last successful request.
		if (TextUtils.isEmpty(inputAuthCode)
				|| inputAuthCode.length() != 6) {
			bindPnView.show(R.string.error_auth_code_format);

		} else {
			Log.i("BORTURN", "clickBindBtn.checkAuthCode");
			if (!inputAuthCode.equals(authCode)) {
				bindPnView.show(R.string.authcode_match_faild);
			} else {
				login(context, pn, rgCode, inputAuthCode);
			}
		}

	}

	/**
	 * 当点击跳过按钮时触发此方法。
	 * 
	 * @param context
	 * @param rgCode
	 */
	public void clickSkipBtn(Context context, String rgCode) {
		// An empty phone number makes saveAccountInfo store the register code instead of a phone
		// number.
		login(context, "", rgCode, "");
	}

	/**
	 * 当点击获取验证码按钮时触发此方法。
	 * 
	 * @param pn
	 */
	public void clickGetAuthCodeBtn(String pn) {
		// Requires exactly 11 characters and does not check them further; anything else shows the
		// format error without a network call.
		if (TextUtils.isEmpty(pn)
				|| pn.length() != 11) {
			bindPnView.show(R.string.error_phone_number_format);
		} else {
			bindPnView.showLoading();
			userRequestBiz.getAuthCode(pn, new OnGetAuthCodeListener() {

				@Override
				public void onRequestFaild(Exception e) {
					e.printStackTrace();
					getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							Log.i("BORTURN", "onFaild");
							bindPnView.dissmissLoading();
							bindPnView.show(R.string.authcode_faild);
						}
					});
				}

				@Override
				public void onLoginSuccess(String authCode) {
					Log.i("BORTURN", "onSuccess");
					// The code is stored at once, before the posted UI work runs, so a bind
					// attempt made in between already compares against it.
					BindPnPresenter.this.authCode = authCode;
					// 通过 Handler 切换到主线程更新界面
					getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							// Sixty seconds in one-second steps: the view gets the remaining whole
							// seconds on each tick. When the countdown ends, the phone field
							// becomes editable again.
							authCodeCountDownTimer = new AuthCodeCountDownTimer(
									TIMER_MILLISINFUTURE,
									TIMER_COUNTDOWNINTERVAL,
									new AuthCodeCountDownTimer.OnCountDownListener() {

										@Override
										public void onTick(int time) {
											bindPnView.onAuthTimeUpdate(time);
										}

										@Override
										public void onFinish() {
											bindPnView
													.setPhoneNumberEtFocusable(true);
											bindPnView.onAuthTimeStop();
										}
									});
							authCodeCountDownTimer.start();

							bindPnView.dissmissLoading();
							// Locking the phone field keeps the number from changing while the
							// code sent to it is still counting down.
							bindPnView.setPhoneNumberEtFocusable(false);
							bindPnView.show(R.string.authCode_success);
						}
					});
				}

				@Override
				public void onLoginFaild(final String desc) {
					getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							Log.i("BORTURN", "onLoginFaild");
							bindPnView.dissmissLoading();
							bindPnView.show(R.string.authcode_faild);
						}
					});
				}
			});
		}
	}
}
