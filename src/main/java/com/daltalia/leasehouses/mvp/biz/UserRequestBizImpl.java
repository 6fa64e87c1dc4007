/*
 * Turns each user operation into a call on the SOAP request handler and translates the string
 * reply for a listener. Login and activation share one pattern: MethodUtils.handlerLoginRequest
 * judges the reply, the owners are re-read from OwnersDbDao, and the first owner's QR refresh
 * delay goes out with them. The auth-code request checks statusCode itself, while feedback, upload
 * and version checks rely on MethodUtils.isResponseStateSuccess.
 */
package com.daltalia.leasehouses.mvp.biz;

import android.content.Context;

import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.model.Event;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.request.RalreliaSoapRequestHandler;
import com.daltalia.leasehouses.request.OnFellbackListener;
import com.daltalia.leasehouses.request.OnSoapRequestListener;
import com.daltalia.leasehouses.request.OnUploadEventListener;
import com.daltalia.leasehouses.request.OnVersionUpdateListener;
import com.daltalia.leasehouses.util.Constants;
import com.daltalia.leasehouses.util.JsonParseUtil;
import com.daltalia.leasehouses.util.L;
import com.daltalia.leasehouses.util.MethodUtils;

import java.util.List;

/**
 * Each method forwards to the shared RalreliaSoapRequestHandler and maps the reply to exactly one
 * listener callback, except versionUpdate.
 */
public class UserRequestBizImpl implements UserRequestBiz {
	/**
	 * Fetched once in the constructor; every method of this object goes through this one handler
	 * reference.
	 */
	private RalreliaSoapRequestHandler ralreliaSoapRequestHandler = null;
	
	
	public UserRequestBizImpl(){
		ralreliaSoapRequestHandler = RalreliaSoapRequestHandler.getSingle();
	}
	@Override
	public void login(final Context context, String graphCode,
			String phoneNumber, final OnUserLoginListener loginListener) {
		ralreliaSoapRequestHandler.userLogin(graphCode, phoneNumber, new OnSoapRequestListener() {
			
			@Override
			public void onReqResult(String result) {
				L.i("login:" + result);
				if(MethodUtils.handlerLoginRequest(context, result)){
					OwnersDbDao ownersDao = OwnersDbDao.getSingle(context);
					List<Owners> ownersList = ownersDao.queryAll();
					// Index 0 is read unchecked, so a successful login must leave at least one
					// owner stored.
					loginListener.onLoginSuccess(ownersList,
							Integer.valueOf(ownersList.get(0).getQrRefreshDelay()));
				}else{
					String responseResult = JsonParseUtil.getSingle().getJsonString(result,
							"responseResult");
					loginListener.onLoginFaild(responseResult);
				}
			}
			
			@Override
			public void onReqFaild(Exception e) {
				loginListener.onRequestFaile(e);
			}
		});
	}

	
	
	@Override
	public void activate(final Context context,String registerCode, String phoneNumber,
			final String imei, final OnUserLoginListener listener) {
		// Declared final so the anonymous callback can still use it after this method returns.
		final JsonParseUtil parseUtil =JsonParseUtil.getSingle();
		
		// Activation replies go through the same handlerLoginRequest check as login, so a
		// successful activation also ends with the stored owners list.
		ralreliaSoapRequestHandler.activationUser(registerCode, phoneNumber, imei, new OnSoapRequestListener() {
			
			@Override
			public void onReqResult(String result) {
				L.i("activate:" + result);
				if(MethodUtils.handlerLoginRequest(context, result)){
					OwnersDbDao ownersDao = OwnersDbDao.getSingle(context);
					List<Owners> ownersList = ownersDao.queryAll();
					listener.onLoginSuccess(ownersList,
							Integer.valueOf(ownersList.get(0).getQrRefreshDelay()));
				}else{
					String responseResult = parseUtil.getJsonString(result,
							"responseResult");
					listener.onLoginFaild(responseResult);
				}
			}
			
			@Override
			public void onReqFaild(Exception e) {
				listener.onRequestFaile(e);
			}
		});
	}
		

	@Override
	public void getAuthCode(String phoneNumber,
			final OnGetAuthCodeListener listener) {
		final JsonParseUtil parseUtil =JsonParseUtil.getSingle();		
		ralreliaSoapRequestHandler.reqAuthCode(phoneNumber, new OnSoapRequestListener() {			
			@Override
			public void onReqResult(String result) {
				L.i("BORTURN", "BindpnBiz.result:" + result);
				// The status is read as a JSON string and parsed with Integer.valueOf, so a status
				// that is not a decimal integer throws NumberFormatException inside this callback.
				String statusCode = parseUtil.getJsonString(result, "statusCode");
				L.i("BORTURN", "BindpnBiz.statusCode:" + statusCode);
				if (Integer.valueOf(statusCode) == Constants.RESULT_SUCCESS) {
					L.i("BORTURN", "BindpnBiz.RESULT_SUCCESS");
					// On success the same responseResult field carries the auth code itself, which
					// is passed to onLoginSuccess; on failure that field holds the explanation.
					String authCode = parseUtil.getJsonString(result,
							"responseResult");
					listener.onLoginSuccess(authCode);
				} else {
					String responseResult = parseUtil.getJsonString(result,
							"responseResult");
					listener.onLoginFaild(responseResult);
				}
			}			
			@Override
			public void onReqFaild(Exception e) {
				listener.onRequestFaild(e);
			}
		});
	}
	@Override
	public void submitFeedback(int ownerId, String telephone, String email,
			String content, String submitTimeStr,final OnFellbackListener fellbackListener) {
		ralreliaSoapRequestHandler.submitFeelback(ownerId,telephone,email,content,submitTimeStr, new OnSoapRequestListener() {
			
			@Override
			public void onReqResult(String result) {
				L.i("submitFeedback:" + result);
				if(MethodUtils.isResponseStateSuccess(result)){
					// The whole reply is passed on success, but only the extracted result text on
					// failure.
					fellbackListener.onSubmitSuccess(result);
				}else{					
					fellbackListener.onSubmitFaild(MethodUtils.getHttpResponseResult(result));
				}
			}
			
			@Override
			public void onReqFaild(Exception e) {
				fellbackListener.onRequestFaile(e);
			}
		});	
	}
	
	@Override
	public void uploadOpenEvent(List<Event> openDoorRecords,final OnUploadEventListener onUploadEventListener) {
	
		ralreliaSoapRequestHandler.uploadOpenEvent(openDoorRecords,new OnSoapRequestListener() {
				
			@Override
			public void onReqResult(String result) {
				L.i("uploadOpenEvent:" + result);
				if(MethodUtils.isResponseStateSuccess(result)){
					onUploadEventListener.onUploadSuccess(result);
				}else{					
					// Unlike submitFeedback, the failure path hands over the full reply, not the
					// extracted text.
					onUploadEventListener.onUploadFaild(result);
				}
			}
			
			@Override
			public void onReqFaild(Exception e) {
				onUploadEventListener.onRequestFaild(e);
			}
		});
		

	}

	@Override
	public void versionUpdate(int versionCode,final OnVersionUpdateListener onVersionUpdateListener) {
		ralreliaSoapRequestHandler.versionUpdate(versionCode, 1, new OnSoapRequestListener() {
			
			@Override
			public void onReqResult(String result) {
				L.i("result=" + result);
				// A reply whose state is not successful produces no callback, so the listener
				// hears only about success or an exception.
				if (MethodUtils.isResponseStateSuccess(result)) {
					onVersionUpdateListener.responseSuccess(result);
				}
			}
			
			@Override
			public void onReqFaild(Exception e) {
				onVersionUpdateListener.responseFaild(e);
			}
		});
	}
	

}
