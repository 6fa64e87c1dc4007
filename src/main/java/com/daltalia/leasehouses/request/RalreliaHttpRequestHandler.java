/*
 * Builds POST requests for the visitor service and queues them on one Volley RequestQueue. Each
 * public method fills a map of named fields and wraps it with getReqParams into a single MESSAGE
 * field that carries the token header. It then queues a request made by VolleyRequestFactory for a
 * URL of the form HOST_SERVER/Open/Visitor/<method>/<fixed segment>. Volley delivers the reply to
 * the given OnHttpResponseListener. One shared instance is created lazily from the first non-null
 * Context.
 */
package com.daltalia.leasehouses.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.daltalia.leasehouses.model.Visitor;
import com.daltalia.leasehouses.util.GsonUtils;
import com.daltalia.leasehouses.util.L;

import java.util.HashMap;

/**
 * 网络请求控制类
 * 
 */
public class RalreliaHttpRequestHandler extends RalreliaRequestHandlerAbs {
	/**
	 * volatile lets the double-checked locking in getSingle publish a fully built instance to
	 * other threads.
	 */
	private static volatile RalreliaHttpRequestHandler instance = null;
	private VolleyRequestFactory requestFactory = null;
	private RequestQueue requestQueue = null;
	
	/**
	 * 初始化
	 * @param context
	 */
	private RalreliaHttpRequestHandler(Context context){
		super();
		// The queue is built once from the first Context passed in, and Volley.newRequestQueue
		// starts its worker threads straight away.
		requestQueue = Volley.newRequestQueue(context);
		requestFactory = VolleyRequestFactoryImpl.getSingle();
	}
	
	public static RalreliaHttpRequestHandler getSingle(Context ctx){
		// With a null Context and no instance yet, this returns null. Once the instance exists,
		// every later call returns it, whatever Context is passed.
		if(null == instance && null != ctx){
			synchronized (RalreliaHttpRequestHandler.class) {
				if(null == instance && null != ctx){
					instance = new RalreliaHttpRequestHandler(ctx);
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * 拼合灵云请求地址
	 * @param method 请求方法
	 * @return 请求地址
	 */
	private String getPostUrl(String method){
		// For example, method "GetVisitorPassport" gives HOST_SERVER +
		// "/Open/Visitor/GetVisitorPassport/" + the fixed last segment.
		return HttpConfigs.HOST_SERVER+"/Open/Visitor/"+method+"/YOUR_COMPANY_ID";
	}
	/**
	 * 查询二维码记录
	 * @param ownerId 房东ID
	 * @param version 版本
	 * @param listener
	 */
	public void queryQRRecord(int ownerId, String version,OnHttpResponseListener listener){
		HashMap<String, Object> reqParams = new HashMap<String, Object>();
		// ownerId and the other scalar fields are sent as strings, not numbers.
		reqParams.put("ownerId", String.valueOf(ownerId));
		reqParams.put("version", version);
		requestQueue.add(requestFactory.createPostStringRequest(HttpMethod.HTTP_METHOD_REQ_QUE_QR, getPostUrl(HttpMethod.HTTP_METHOD_REQ_QUE_QR), getReqParams(reqParams), listener));
	}

	/**
	 * 查询访客类型
	 * @param ownerId 房东ID
	 * @param version 版本
	 * @param listener
	 */
	public void queryVisitorGoals(int ownerId, String version,OnHttpResponseListener listener){
		HashMap<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("ownerId", String.valueOf(ownerId));
		reqParams.put("version", version);
		requestQueue.add(requestFactory.createPostStringRequest(HttpMethod.HTTP_METHOD_REQ_VISITOR_GOALS, getPostUrl(HttpMethod.HTTP_METHOD_REQ_VISITOR_GOALS), getReqParams(reqParams), listener));
	}

	/**
	 * 生成访客二维码
	 * @param macId 灵铃ID
	 * @param visitor 访客信息
	 * @param keys 钥匙列表
	 * @param effecNumber 可生效次数
	 * @param version 版本
	 * @param onHttpResponseListener
	 */
	public void createVisitor(String macId,Visitor visitor,String[] keys,int effecNumber,String version,OnHttpResponseListener onHttpResponseListener){
		HashMap<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("ownerId", String.valueOf(visitor.getOwnersId()));
		reqParams.put("visitorName", visitor.getName());
		reqParams.put("visitorGender", String.valueOf(visitor.getGender()));
		reqParams.put("isDrive", String.valueOf(visitor.getDrive()));
		reqParams.put("visitorPurpose", String.valueOf(visitor.getGoals()));
		reqParams.put("lingLingId", macId);//灵铃ID

		// makeReason is always sent as an empty string.
		reqParams.put("makeReason", "");
		reqParams.put("startTime", String.valueOf(visitor.getStartTime()));
		reqParams.put("endTime", String.valueOf(visitor.getEndTime()));
		reqParams.put("effecNumber", String.valueOf(effecNumber));//可生效次数
		L.i("GsonUtils.objectToJson(keys)="+GsonUtils.objectToJson(keys));
		// keys is put in as the array itself, not as text, and it is the only non-string value in
		// this map.
		reqParams.put("keys", keys);
		reqParams.put("version", version);
		requestQueue.add(requestFactory.createPostStringRequest(HttpMethod.HTTP_METHOD_REQ_CREATE_QR, getPostUrl(HttpMethod.HTTP_METHOD_REQ_CREATE_QR), getReqParams(reqParams), onHttpResponseListener));
	}

	/**
	 * 取消访客二维码
	 * @param ownerId 房东ID
	 * @param qrId 二维码ID
	 * @param version 版本
	 * @param listener
	 */
	public void delVisitorQR(int ownerId, String qrId , String version,OnHttpResponseListener listener){
		HashMap<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("ownerId", String.valueOf(ownerId));
		// The QR id travels under the field name codeId.
		reqParams.put("codeId", qrId);
		reqParams.put("version", version);
		requestQueue.add(requestFactory.createPostStringRequest(HttpMethod.HTTP_METHOD_REQ_DEL_QR, getPostUrl(HttpMethod.HTTP_METHOD_REQ_DEL_QR), getReqParams(reqParams), listener));
		
	}
	
	/**
	 * 远程开门 
	 * @param ownerId 房东ID
	 * @param key sdkKey
	 * @param listener
	 */
	public void remoteOpenDoor(int ownerId,String key,OnHttpResponseListener listener){
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("sdkKey", key);
		reqMap.put("ownerId", String.valueOf(ownerId));
		// Builds the same URL shape as getPostUrl for "remoteOpenDevice", but inline, and sends
		// only sdkKey and ownerId.
		requestQueue.add(requestFactory.createPostStringRequest("remoteOpenDevice", HttpConfigs.HOST_SERVER+"/Open/Visitor/remoteOpenDevice/YOUR_COMPANY_ID", getReqParams(reqMap), listener));
	}
}
