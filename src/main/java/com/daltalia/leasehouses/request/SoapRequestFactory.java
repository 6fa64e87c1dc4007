package com.daltalia.leasehouses.request;

import java.util.Map;

import org.ksoap2.SoapEnvelope;

/**用于创建soap请求类实例的工厂*/
public class SoapRequestFactory {
	
	/**
	 * 创建soap请求类实例函数
	 * @param version ksoap2 SOAP版本号
	 * @param hostUrl 服务器地址
	 * @param nameSpace 服务器命名空间
	 * @param methodName 方法名
	 * @param reqParams 请求的参数，集合
	 * @param reqTimeOut 请求超时设置
	 */
	public SoapRequest createSoapRequest(int version, String hostUrl, String nameSpace, String methodName, Map<String, String> reqParams, int reqTimeOut){
		// The fullest overload. The other overloads fill in defaults and end here.
		return new SoapRequestImpl(version, hostUrl, nameSpace, methodName, reqParams, reqTimeOut);
	}
	
	public SoapRequest createSoapRequest(String hostUrl, String nameSpace, String methodName, Map<String, String> reqParams, int reqTimeOut){
		// Defaults to SOAP 1.1.
		return createSoapRequest(SoapEnvelope.VER11, hostUrl, nameSpace, methodName, reqParams, reqTimeOut);
	}
	
	public SoapRequest createSoapRequest(String hostUrl, String methodName, Map<String, String> reqParams, int reqTimeOut){
		// The default namespace, the one every call of the app uses.
		return createSoapRequest(hostUrl, "http://entrance.ws.smart.com/", methodName, reqParams, reqTimeOut);
	}
	
	public SoapRequest createSoapRequest(String methodName, Map<String, String> reqParams){
		// Default server and a 60000 ms (60 s) timeout.
		return createSoapRequest(HttpConfigs.SERVER_USER_WSDL_URL, methodName, reqParams, 60000);
	}
	
}
