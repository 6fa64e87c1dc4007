/*
 * Singleton front end for the app's SOAP calls. Each public method packs its arguments into a map
 * that getReqParams turns into string params; uploadOpenEvent builds its "MESSAGE" JSON itself.
 * doRequest has the factory make a SoapRequestImpl for the user WSDL URL, the default namespace,
 * SOAP 1.1 and a 60000 ms timeout, then hands it to the proxy, which starts a new thread for it.
 * So every method returns at once and the listener is called on that worker thread.
 */
package com.daltalia.leasehouses.request;

import com.daltalia.leasehouses.model.Event;
import com.daltalia.leasehouses.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**对soap请求进行进一步封装的请求处理类，用于实际应用中的ws请求调用*/
public class RalreliaSoapRequestHandler extends RalreliaRequestHandlerAbs {
	/**
	 * Created when the class loads; getSingle returns this one object, so every caller shares the
	 * proxy and factory below.
	 */
	private static RalreliaSoapRequestHandler instance = new RalreliaSoapRequestHandler();
	private RalreliaSoapRequestProxy soapRequestProxyImpl = null;
	private SoapRequestFactory soapRequestFactory = null;
	
	private RalreliaSoapRequestHandler(){
		super();
		soapRequestProxyImpl = new RalreliaSoapRequestProxyImpl();
		soapRequestFactory = new SoapRequestFactory();
	}
	
	public static RalreliaSoapRequestHandler getSingle(){
		return instance;
	}
	
	/**
	 * 带参数的请求
	 * @param methodName 请求的方法名
	 * @param params 请求参数
	 * @param onSOAPRequestListener 请求监听器
	 */
	private void doRequest(String methodName, Map<String, String> params, OnSoapRequestListener onSOAPRequestListener){
		SoapRequest request = soapRequestFactory.createSoapRequest(methodName, params);
		// Returns before the network call is made; the result comes back through the listener on
		// the "THREAD_SOAP" thread.
		soapRequestProxyImpl.request(request, onSOAPRequestListener);
	}
	
	/**
	 * 用户登录请求处理函数
	 * @param account 用户登录名
	 * @param mac 用户登录MAC地址
	 * @param onSOAPRequestListener 请求监听回调函数
	 */
	public void userLogin(String account, String mac, OnSoapRequestListener onSOAPRequestListener){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("loginUser", account);
		map.put("mac", mac);
		// The remote method name; the public methods differ only in this name and in the keys they
		// put in the map.
		doRequest("ownerLogin", getReqParams(map), onSOAPRequestListener);
	}
	
	/**
	 * 认证用户激活账户请求处理函数
	 * @param registerCode 用户注册码
	 * @param phoneNumber 用户认证手机号
	 * @param mac 用户登录MAC地址
	 * @param onSOAPRequestListener 请求监听回调函数
	 */
	public void activationUser(String registerCode, String phoneNumber, String mac, OnSoapRequestListener onSOAPRequestListener){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("regcode", registerCode);
		map.put("telephone", phoneNumber);
		map.put("mac", mac);
		doRequest("activateRegcode", getReqParams(map), onSOAPRequestListener);
	}
	
	/**
	 * 请求认证码请求处理函数
	 * @param phoneNumber 用户认证手机号
	 * @param onSOAPRequestListener 请求监听回调函数
	 */
	public void reqAuthCode(String phoneNumber, OnSoapRequestListener onSOAPRequestListener){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("telephone", phoneNumber);
		doRequest("getValidateCode", getReqParams(map), onSOAPRequestListener);
	}
	
	/**
	 * 提交意见反馈请求处理函数
	 * @param ownerId 业主编号
	 * @param telephone 联系电话
	 * @param email 联系邮箱
	 * @param content 反馈内容
	 * @param source 反馈来源
	 * @param onSOAPRequestListener 请求监听回调函数
	 */
	public void submitFeelback(int ownerId, String telephone, String email, String content, String source, OnSoapRequestListener onSOAPRequestListener){
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		// Turned into text first, e.g. ownerId 42 becomes "42".
		reqMap.put("ownerId", String.valueOf(ownerId));
		reqMap.put("telephone", telephone);
		reqMap.put("email", email);
		reqMap.put("content", content);
		reqMap.put("source", source);
		doRequest("appUseFeedback", getReqParams(reqMap), onSOAPRequestListener);
	}
	
	/**
	 * 开门事件数据统计请求处理函数
	 * @param eventList 开门事件javabean的列表
	 * @param onSoapRequestListener 请求监听回调函数
	 */
	public void uploadOpenEvent(List<Event> eventList, OnSoapRequestListener onSoapRequestListener){
		List<HashMap<String, String>> reqList = new ArrayList<HashMap<String, String>>();
		// A null list throws NullPointerException here, before any thread starts; an empty list
		// still sends a request with an empty "requestParam" list.
		for (Event event : eventList){
			HashMap<String, String> reqMap = new HashMap<String, String>();
			reqMap.put("ownerId", String.valueOf(event.getOwnerId()));
			reqMap.put("deviceId", String.valueOf(event.getDeviceId()));
			reqMap.put("openTime", String.valueOf(event.getCreate_date()));
			// The event id is sent under the "note" key.
			reqMap.put("note", String.valueOf(event.getId()));
			reqList.add(reqMap);
		}
		// The list is passed whole as "requestParam", next to the token header, in the same layout
		// LoginRequest builds.
		HashMap<String, String> tokenMap = new HashMap<String, String>();
		tokenMap.put("signature", HttpConfigs.TOKEY_SIGNATURE);
		tokenMap.put("token", HttpConfigs.TOKEY_TOKEN);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("requestParam", reqList);
		map.put("header", tokenMap);
		Map<String, String> params = new HashMap<String, String>();
		params.put("MESSAGE", GsonUtils.objectToJson(map));
		doRequest("openDoorLog", params, onSoapRequestListener);
	}
	
	/**
	 * 检查更新请求处理函数
	 * @param versionCode 当前系统版本编号
	 * @param clientType 当前移动终端类型
	 * @param onSoapRequestListener 请求监听回调函数
	 */
	public void versionUpdate(int versionCode, int clientType, OnSoapRequestListener onSoapRequestListener){
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		// Keys are sent as written, including "clienType"; e.g. versionCode 12 and clientType 1
		// become "12" and "1".
		reqMap.put("versionId", String.valueOf(versionCode));
		reqMap.put("clienType", String.valueOf(clientType));
		doRequest("updateClientVersion", getReqParams(reqMap), onSoapRequestListener);
	}

}
