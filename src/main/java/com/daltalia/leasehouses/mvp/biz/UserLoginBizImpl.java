/*
 * Runs two login flows. Each one builds a request object with a callback and then starts it with
 * doRequest. When a reply arrives, MethodUtils.handlerLoginRequest decides whether it succeeded;
 * on success the owners are read back through OwnersDbDao and passed on with the first owner's QR
 * refresh delay. Any other reply becomes a failure explanation, and an exception from the request
 * goes to onRequestFaile.
 */
package com.daltalia.leasehouses.mvp.biz;

import android.content.Context;

import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.request.CustLoginRequest;
import com.daltalia.leasehouses.request.LoginRequest;
import com.daltalia.leasehouses.request.OnHttpConnectListener;
import com.daltalia.leasehouses.util.JsonParseUtil;
import com.daltalia.leasehouses.util.L;
import com.daltalia.leasehouses.util.MethodUtils;

import java.util.List;

public class UserLoginBizImpl implements IUserLoginBiz {

	@Override
	public void login(final Context context,String account, String phoneAcct,
			final com.daltalia.leasehouses.request.OnUserLoginListener loginListener) {
		LoginRequest loginReq = new LoginRequest(account, phoneAcct, new OnHttpConnectListener() {
			
			@Override
			public void onSuccess(String result) {
				if(MethodUtils.handlerLoginRequest(context, result)){
					OwnersDbDao ownersDao = OwnersDbDao.getSingle(context);
					List<Owners> ownersList = ownersDao.queryAll();
					// Reads index 0 without a size check, so this path expects the owner table to
					// hold at least one row after a successful login.
					loginListener.onLoginSuccess(ownersList,
							Integer.valueOf(ownersList.get(0).getQrRefreshDelay()));
				}else{
					JsonParseUtil parseUtil =JsonParseUtil.getSingle();
					// The failure text here is the raw responseResult field, whereas doUserLogin
					// goes through MethodUtils.getHttpResponseResult.
					String responseResult = parseUtil.getJsonString(result,
							"responseResult");
					loginListener.onLoginFaild(responseResult);
				}
			}
			
			@Override
			public void onFaild(Exception e) {
				loginListener.onRequestFaile(e);
			}
		});
		loginReq.doRequest();
	}

	@Override
	public void doUserLogin(final Context context, String teleNumber,String idenNumber,
			String mac, String imei, final com.daltalia.leasehouses.request.OnUserLoginListener loginListener) {		
		CustLoginRequest loginRequest = new CustLoginRequest(context, teleNumber,
				idenNumber, mac, imei, new OnHttpConnectListener() {
					
					@Override
					public void onSuccess(String result) {
						L.i("onSuccess:" + result);
						if (MethodUtils.handlerLoginRequest(context, result)) {
							L.i("*************handlerLoginRequest.success");
							OwnersDbDao ownersDao = OwnersDbDao.getSingle(context);
							List<Owners> ownersList = ownersDao.queryAll();
							// With no stored owners this branch sends no callback at all, so the
							// listener hears nothing.
							if (ownersList.size() > 0) {
								loginListener.onLoginSuccess(ownersList,
										Integer.valueOf(ownersList.get(0).getQrRefreshDelay()));
							}
						} else {
							L.i("*************handlerLoginRequest.faild");
							String explanation = MethodUtils.getHttpResponseResult(result);
							loginListener.onLoginFaild(explanation);
						}
						
					}
					
					@Override
					public void onFaild(Exception e) {
						L.i("onFaild:" + e.getMessage());
						loginListener.onRequestFaile(e);
					}
				});
		loginRequest.doRequest();
	}

}
