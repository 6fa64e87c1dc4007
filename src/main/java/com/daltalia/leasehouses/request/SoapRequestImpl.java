/*
 * Holds the six values SoapRequestFactory passes in and returns them to SoapRequest's abstract
 * getters without checking them. reqParams keeps the caller's own map, so any change made to it
 * before the properties are added is sent.
 */
package com.daltalia.leasehouses.request;

import java.util.Map;

/**继承自SoapRequest用来实现SoapRequest的抽象方法的实现类*/
public class SoapRequestImpl extends SoapRequest {
	private String hostUrl;
	private String nameSpace;
	private String methodName;
	private Map<String, String> reqParams;
	private int reqTimeOut;

	public SoapRequestImpl(int version, String hostUrl, String nameSpace, String methodName, Map<String, String> reqParams, int reqTimeOut) {
		super(version);
		this.hostUrl = hostUrl;
		this.nameSpace = nameSpace;
		this.methodName = methodName;
		this.reqParams = reqParams;
		this.reqTimeOut = reqTimeOut;
	}

	@Override
	String getHostUrl() {
		return hostUrl;
	}

	@Override
	String getNameSpace() {
		return nameSpace;
	}

	@Override
	String getMethodName() {
		return methodName;
	}

	@Override
	Map<String, String> getReqParams() {
		return reqParams;
	}

	@Override
	int getReqTimeout() {
		return reqTimeOut;
	}

}
