package com.daltalia.leasehouses.request;

/**提供给请求代理类的请求函数原型定义*/
public interface RalreliaSoapRequestProxy {
	/**
	 * 软件soap请求执行函数
	 */
	public void request(SoapRequest soapRequest, OnSoapRequestListener onSOAPRequestListener);
}
