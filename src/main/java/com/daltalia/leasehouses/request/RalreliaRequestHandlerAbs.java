/*
 * Holds the signature and token header shared by request handlers and wraps each parameter map
 * with it as JSON.
 */
package com.daltalia.leasehouses.request;

import com.daltalia.leasehouses.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class RalreliaRequestHandlerAbs {
	protected HashMap<String, String> tokenMap = null;
	public RalreliaRequestHandlerAbs(){
		tokenMap = new HashMap<String, String>();
		tokenMap.put("signature", HttpConfigs.TOKEY_SIGNATURE);
		tokenMap.put("token", HttpConfigs.TOKEY_TOKEN);
	}
	
	
	/**
	 * 获取请求参数
	 * @param params
	 * @return
	 */
	protected Map<String, String> getReqParams(Map<String, Object> params){
		// {ownerId="5"} becomes one entry, MESSAGE, holding the JSON of
		// {requestParam:{ownerId:"5"}, header:{signature, token}}.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("requestParam", params);
		map.put("header", tokenMap);
		HashMap<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("MESSAGE", GsonUtils.objectToJson(map));
		return reqParams;
	}		
}
