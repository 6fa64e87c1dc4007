/*
 * Runs one blocking ksoap2 call from values a subclass supplies: URL, namespace, method name,
 * string params and timeout, plus the SOAP version passed to the constructor. executeSoapRequest
 * adds each param as a property, wraps them in an envelope and sends them through HttpTransportSE.
 * The first property of the response body goes as text to onReqResult, and any exception goes to
 * onReqFaild.
 */
package com.daltalia.leasehouses.request;

import com.daltalia.leasehouses.util.L;

import java.util.Map;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**封装了soap请求的抽象类，自定义的请求需继承该类方可使用*/
public abstract class SoapRequest {

	/**
	 * soap请求执行函数
	 * @param reqListener
	 */
	private void executeSoapRequest(OnSoapRequestListener reqListener){
		String hostUrl = getHostUrl();
		Map<String, String> params = getReqParams();
		L.i("executeSoap.url=" + hostUrl);
		String nameSpace = getNameSpace();
		String soapAction = "";
		SoapObject rpc = new SoapObject(nameSpace, getMethodName());
		
		// With null params the call still goes out, carrying no properties.
		if (null != params){
			Set<String> keys = params.keySet();
			for (String key : keys){
				L.i("soap params:" + key);
				rpc.addProperty(key, params.get(key));
			}
		}else{
			L.e("null == params");
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(version);
		envelope.setOutputSoapObject(rpc);
		//创建HttpTransportSE对象,传递WebService服务器地址
		HttpTransportSE transport = new HttpTransportSE(hostUrl, getReqTimeout());
		
		// onReqResult sits inside the try, so an exception thrown by the listener is also passed
		// to onReqFaild.
		try {  
			transport.call(soapAction, envelope);  
		    // A body that is not a SoapObject or has no property throws here and lands in the
		    // catch.
		    SoapObject object = (SoapObject) envelope.bodyIn;
		    String result =  object.getProperty(0).toString();
		    reqListener.onReqResult(result);
		} catch (Exception e) {  
			 reqListener.onReqFaild(e);
		}	
	}

	/** SOAP版本，如 SoapEnvelope.VER11 */
	private int version;

	public SoapRequest(int version) {
		super();
		this.version = version;
	}

	abstract String getHostUrl();

	abstract String getNameSpace();
	
	abstract String getMethodName();
	
	abstract Map<String, String> getReqParams();
	
	abstract int getReqTimeout();
	
	/**
	 * Runs synchronously on the calling thread. RalreliaSoapRequestProxyImpl is what moves it to a
	 * worker thread.
	 */
	public void request(OnSoapRequestListener reqListener) {
		executeSoapRequest(reqListener);
	}
	
}
