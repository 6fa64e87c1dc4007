/*
 * Handles the phone-number login screen: initView prefills the last account saved in preferences
 * and sets the title and back button, and clickLoginBtn validates, caches and submits the account.
 * The checks run in order: Wi-Fi MAC first, then an account length of 10 or 11, and only then is
 * loading shown and the input saved before UserRequestBiz.login runs. A rejected attempt therefore
 * neither shows loading nor overwrites the cached account. Each callback dismisses loading;
 * success starts the application's sensor and push services and switches to home.
 */
package com.daltalia.leasehouses.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.application.ZhihuichengApplication;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.mvp.biz.OnUserLoginListener;
import com.daltalia.leasehouses.mvp.biz.UserRequestBiz;
import com.daltalia.leasehouses.mvp.biz.UserRequestBizImpl;
import com.daltalia.leasehouses.mvp.view.PnLoginView;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.util.DeviceUtils;

import java.util.List;

public class PnLoginPresenter extends IPresenterAbs {

	
	private PnLoginView pnLoginView=null;
	private PreferencesUtil preferencesUtil=null;
	private UserRequestBiz userRequestBiz=null;
	private ZhihuichengApplication application;
	
	
	public PnLoginPresenter(Context context, PnLoginView pnLoginView) {
		super(context);
		this.pnLoginView=pnLoginView;
		userRequestBiz=new UserRequestBizImpl();
		preferencesUtil=PreferencesUtil.getInstance();
		// The application object comes from the view, so the view must be able to supply it at
		// construction time.
		application= pnLoginView.getApplication();
	}

	

	/**
	 * 登陆本地缓存
	 */
	public void initView() {
		String hisAccount=preferencesUtil.getLoginAccount(pnLoginView.getContext());
		if(!TextUtils.isEmpty(hisAccount)){
			pnLoginView.initAccountContent(hisAccount);
		}
		pnLoginView.initBackVisible(View.VISIBLE);
		pnLoginView.initTitleContent(R.string.login_title);
	}
	
	/**
	 * 
	 * 登陆事件
	 */
	public void clickLoginBtn(String pnevent) {
		
		String mac=DeviceUtils.getWifiMAC(pnLoginView.getContext());
		if(TextUtils.isEmpty(mac)){
			pnLoginView.show(R.string.show_open_wifi);
			return;
		}
		
		// Accepts exactly 10 or 11 characters; a 9- or 12-character entry is rejected.
		if(TextUtils.isEmpty(pnevent)||(!(pnevent.length()==10||pnevent.length()==11))){
			pnLoginView.show(R.string.error_account_format);
			return;
		}
		
		pnLoginView.showLoading();
		//缓存输入手机号
		preferencesUtil.setLoginAccount(pnLoginView.getContext(), pnevent);
		
		userRequestBiz.login(pnLoginView.getContext(), pnevent, mac, new OnUserLoginListener() {

			@Override
			public void onRequestFaile(Exception e) {
				Log.i("BORTURN", "userLoginBizImpl.onRequestFaile");
				e.printStackTrace();
				pnLoginView.dissmissLoading();
				pnLoginView.show(R.string.network_gone);
			}
			
			@Override
			public void onLoginSuccess(List<Owners> owners, int version) {
				Log.i("BORTURN", "userLoginBizImpl.onLoginSuccess");
				//启动摇晃服务
				application.startSensorService();
				//推送服务
				application.configJPush();
				
				pnLoginView.dissmissLoading();
				pnLoginView.show(R.string.login_success);
				pnLoginView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_HOME);
			}

			@Override
			public void onLoginFaild(String errMsg) {
				Log.i("BORTURN", "userLoginBizImpl.onLoginFaild");
				pnLoginView.dissmissLoading();
				pnLoginView.show(errMsg);
			}
		});
	}
	
	public void clickBackBtn() {
		// Goes back with CODE_SWITCH_BACK rather than naming a target fragment.
		pnLoginView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_BACK);
	}

	
}
