/*
 * Validates the register-code form and the phone-plus-ID login form, then starts a remote login.
 * The register-code path only checks the code's length, stores it in preferences and switches
 * fragments. The login path checks the phone (11 characters after trimming), the ID (18
 * characters) and that a Wi-Fi MAC can be read, then sends these together with the IMEI to
 * UserLoginBizImpl. On success it starts the application's sensor and push services and posts the
 * view updates to the presenter's handler.
 */
package com.daltalia.leasehouses.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.application.ZhihuichengApplication;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.mvp.biz.UserLoginBizImpl;
import com.daltalia.leasehouses.mvp.view.LoginView;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.request.OnUserLoginListener;
import com.daltalia.leasehouses.util.DeviceUtils;

import java.util.List;

public class LoginPresenter extends IPresenterAbs {

	
	private LoginView loginView=null;
	private PreferencesUtil preferencesUtil=null;
	private UserLoginBizImpl userLoginBizImpl=null;
	private ZhihuichengApplication application=null;
	
	public static final String KEY_BINDPN_REGISTERCODE="cache_register_code";
	
	public LoginPresenter(Context context,LoginView loginView){
		super(context);
		this.loginView=loginView;
		preferencesUtil=PreferencesUtil.getInstance();
		userLoginBizImpl=new UserLoginBizImpl();
		application=(ZhihuichengApplication)context.getApplicationContext();
	}
	

	
	/**
	 * 绑定手机事件
	 */
	public void onClickBindPn(String registercode) {
		if(TextUtils.isEmpty(registercode)){
			loginView.showToast(R.string.toast_code_null);
		}else if(registercode.length()!=10){
			loginView.showToast(R.string.error_register_code_format);
		}else{
			preferencesUtil.setLoginRegcode(getContext(), registercode);
			loginView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_REGISTER);
		}
	}


	public void onClickLoginBtn() {
		// Trimmed before the length check, so surrounding spaces do not count against the
		// 11-character rule.
		String phone=loginView.getTeleNumber().trim();
		if(TextUtils.isEmpty(phone)||phone.length()!=11){
			loginView.showToast(R.string.clientregister_faild);
			return;
		}
		
		// Not trimmed, unlike the phone number, so any extra spaces change the length that is
		// tested against 18.
		String idnumber=loginView.getIdenNumber();
		if(TextUtils.isEmpty(idnumber)||idnumber.length()!=18){
			loginView.showToast(R.string.match_iden_format_faild);
			return;
		}
		
		String mac=DeviceUtils.getWifiMAC(getContext());
		// An empty MAC stops the login and asks the user to turn on Wi-Fi, since the MAC is sent
		// with the request.
		if(TextUtils.isEmpty(mac)){
			loginView.showToast(R.string.show_open_wifi);
			return;
		}
		
		// The IMEI is not checked; whatever DeviceUtils returns is sent.
		String imei=DeviceUtils.getPhoneIMEI(getContext());
		
		userLoginBizImpl.doUserLogin(getContext(),phone,idnumber,mac,imei
				,new OnUserLoginListener() {
			
			@Override
			public void onRequestFaile(Exception e) {
				loginView.showToast(R.string.door_unconnected);
			}
			
			@Override
			public void onLoginSuccess(List<Owners> ownersList, int qrRefreshInterval) {
				//启动摇晃服务
				application.startSensorService();
				//推送服务
				application.configJPush();
				
				// Only the success UI is posted to the handler; the two failure callbacks call
				// loginView directly on whichever thread the business layer calls them from.
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						loginView.dismissLoading();
						loginView.showToast(R.string.login_success);
						loginView.switchToHomeFragment();
					}
				});
			}
			
			@Override
			public void onLoginFaild(String desc) {
				loginView.showToast(desc);
			}
		});
		
	}
	
	
	public void onClickBackBtn() {
		loginView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_HOME);
	}

	
}
