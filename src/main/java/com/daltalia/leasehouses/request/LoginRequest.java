/*
 * Builds the owner login call: account and MAC go in a "requestParam" map, the signature and token
 * constants in a "header" map, and both are serialized together as JSON under the one key
 * "MESSAGE". init then gets them with the SOAP connect type, the user WSDL URL and the
 * "ownerLogin" method, and a wrapping listener screens the reply before it reaches connListener.
 */
package com.daltalia.leasehouses.request;

import android.text.TextUtils;

import com.daltalia.leasehouses.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends LLingHttpRequest {
	private static final String TAG = "LLingHttpRequest";
	public LoginRequest(String account, String mac, final OnHttpConnectListener connListener){
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("loginUser", account);
		reqMap.put("mac", mac);
		HashMap<String, String> tokenMap = new HashMap<String, String>();
		tokenMap.put("signature", HttpConfigs.TOKEY_SIGNATURE);
		tokenMap.put("token", HttpConfigs.TOKEY_TOKEN);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("requestParam", reqMap);
		map.put("header", tokenMap);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("MESSAGE", GsonUtils.objectToJson(map));
		init(HttpConnectHelper.CONNECT_TYPE_SOAP, HttpConfigs.SERVER_USER_WSDL_URL, "ownerLogin", params, new OnHttpConnectListener() {

			@Override
			public void onSuccess(String result) {
				// Case is ignored, so "NULL" or "Null" also counts as a failed login.
				if (TextUtils.isEmpty(result) || "null".equals(result.toLowerCase())){
					connListener.onFaild(new Exception("请求失败"));
				}else{
					if (null != connListener){
						connListener.onSuccess(result);
					}
				}
			}

			@Override
			public void onFaild(Exception e) {
				e.printStackTrace();
				connListener.onFaild(e);
			}
		});
	}
}
