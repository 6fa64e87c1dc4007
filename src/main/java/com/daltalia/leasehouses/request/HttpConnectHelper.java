/*
 * Sends one request to a server by plain HTTP POST, HTTP GET or SOAP 1.1, and hands the reply text
 * or the exception to an OnHttpConnectListener. doConnectServer picks the path from the connect
 * type. Each path builds the call from hostUrl, the method name and a map of string parameters,
 * then runs it on the calling thread and blocks until the reply arrives. The three paths reached
 * from doConnectServer report through onConnectResult and onConnectError, which skip a null
 * listener. requestByPost is called on its own, calls the listener directly and also checks for
 * status 200.
 */
package com.daltalia.leasehouses.request;

import com.daltalia.leasehouses.util.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * HTTP请求类
 * 
 */
public class HttpConnectHelper {
	
	private static final String TAG = "HttpConnectHelper";
	private static HttpConnectHelper instance = new HttpConnectHelper();
	public static final int CONNECT_TYPE_POST = 1;
	public static final int CONNECT_TYPE_GET = 2;
	public static final int CONNECT_TYPE_SOAP = 3;
	/**
	 * 执行HTTP请求
	 * 
	 * @param connectType
	 *            连接类型，1：POST，2：GET，3：SOAP
	 * @param hostUrl
	 *            HOST地址
	 * @param method
	 *            请求方法名称
	 * @param params
	 *            参数
	 * @param connListener
	 *            连接结果监听接口
	 */
	public void doConnectServer(int connectType, String hostUrl, String method,
			Map<String, String> params, OnHttpConnectListener connListener) {
		// Only the three CONNECT_TYPE codes match a case; any other value falls through, so the
		// call returns without ever calling the listener.
		switch (connectType) {
		case CONNECT_TYPE_POST:
			executeHttpPost(hostUrl, method, params, connListener);
			break;
		case CONNECT_TYPE_GET:
			executeHttpGet(hostUrl, method, params, connListener);
			break;
		case CONNECT_TYPE_SOAP:
			executeSoap(hostUrl, method, params, connListener);
			break;
		}
	}

	/**
	 * 执行HTTP POST请求
	 * 
	 * @param hostUrl
	 *            HOST地址
	 * @param method
	 *            请求方法名称
	 * @param params
	 *            参数
	 * @param connListener
	 *            连接结果监听接口
	 */
	private void executeHttpPost(String hostUrl, String method,
			Map<String, String> params, OnHttpConnectListener connListener) {
		L.i("executeHttpPost.url=" + hostUrl);
		String result = null;
		// Each map entry becomes one form field; a null map sends an empty form instead of
		// failing.
		List<NameValuePair> postParameters = new java.util.ArrayList<NameValuePair>();
		if (null != params) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				L.i(TAG, "key=" + key + ",values=" + params.get(key));
				postParameters.add(new BasicNameValuePair(key, params.get(key)));
			}
		}
		BufferedReader mBufferedReader = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// Both the connect timeout and the socket read timeout are 20 000 ms (20 * 1000); the
			// GET path sets no timeouts on its client.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);
			HttpPost request = new HttpPost();
			request.setURI(new URI(hostUrl + "/" + method));
			L.i(TAG, "executeHttpPost.url=" + request.getURI());
			// The fields are form-encoded in the request body as UTF-8.
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					postParameters, HTTP.UTF_8);
			request.setEntity(formEntity);
			HttpResponse response = httpClient.execute(request);
			// Lines are appended without their line breaks, so a multi-line reply arrives as one
			// joined string; the reader decodes with the platform default charset.
			mBufferedReader = new BufferedReader(new InputStreamReader(response
					.getEntity().getContent()));
			StringBuffer strBuffer = new StringBuffer("");
			String line = null;
			while ((line = mBufferedReader.readLine()) != null) {
				strBuffer.append(line);
			}
			result = strBuffer.toString();
			L.i(TAG, "executeHttpPost.result="+result);
		} catch (Exception e) {
			onConnectError(connListener, e);
			e.printStackTrace();
			return;
		} finally {
			if (null != mBufferedReader) {
				try {
					mBufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when the try block completed, so each call gives the listener exactly one
		// callback.
		onConnectResult(connListener, result);
	}

	/**
	 * 执行HTTP GET请求
	 * 
	 * @param hostUrl
	 *            HOST地址
	 * @param method
	 *            请求方法名称
	 * @param params
	 *            参数
	 * @param connListener
	 *            连接结果监听接口
	 */
	private void executeHttpGet(String hostUrl, String method,
			Map<String, String> params, OnHttpConnectListener connListener) {
		L.i("executeHttpGet.url=" + hostUrl);
		// The GET URL is hostUrl, a slash and the method, with a query string added only when
		// params is not null; values are URL-encoded as UTF-8.
		hostUrl += "/" + method;
		if (null != params) {
			hostUrl += "?";
			Set<String> keys = params.keySet();
			for (String key : keys) {
				try {
					hostUrl += "&" + key + "=" + URLEncoder.encode(params.get(key), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					onConnectError(connListener, e);
					return;
				}
			}
		}
		BufferedReader mBufferedReader = null;
		String result = null;
		try {
			HttpClient mHttpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(new URI(hostUrl));
			HttpResponse response = mHttpClient.execute(request);
			mBufferedReader = new BufferedReader(new InputStreamReader(response
					.getEntity().getContent()));
			StringBuffer strBuffer = new StringBuffer("");
			String line = null;
			while ((line = mBufferedReader.readLine()) != null) {
				strBuffer.append(line);
			}
			result = strBuffer.toString();
		} catch (Exception e) {
			onConnectError(connListener, e);
			return;
		} finally {
			if (null != mBufferedReader) {
				try {
					mBufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		onConnectResult(connListener, result);
	}

	/**
	 * 执行SOAP协议请求
	 * 
	 * @param hostUrl
	 *            HOST地址
	 * @param method
	 *            请求方法名称
	 * @param params
	 *            参数
	 * @param connListener
	 *            连接结果监听接口
	 */
	private void executeSoap(String hostUrl, String method,
			Map<String, String> params, OnHttpConnectListener connListener) {
		L.i("executeSoap.url="+hostUrl);
		// Every SOAP call uses this fixed namespace and an empty SOAPAction; the method name
		// becomes the name of the RPC element.
		String nameSpace = "http://entrance.ws.smart.com/";
		String soapAction = "";
		SoapObject rpc = new SoapObject(nameSpace, method);
		if (null != params) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				L.i(TAG, "soap params:" + key + "=" + params.get(key).toString());
				// Each parameter becomes a child property of the RPC element. Calling toString in
				// the log line above means a null value throws here, before any request is made.
				rpc.addProperty(key, params.get(key));
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(rpc);
		// Here hostUrl is the full service endpoint and the method is not appended to it; the
		// timeout is 60 000 ms.
		HttpTransportSE transport = new HttpTransportSE(hostUrl, 60000);
		try {
			transport.call(soapAction, envelope);
			// The body is cast to SoapObject and only its first property is returned as text. A
			// body of another type, or one with no properties, throws and is reported through
			// onConnectError.
			SoapObject body = (SoapObject) envelope.bodyIn;
			String result = body.getProperty(0).toString();
			onConnectResult(connListener, result);
		} catch (Exception e) {
			onConnectError(connListener, e);
		}
	}

	/**
	 * Unlike the other paths, the URL is hostUrl and method joined with no separator. params must
	 * not be null, and the listener is called without a null check.
	 */
	public void  requestByPost(String hostUrl, String method,
			Map<String, String> params, OnHttpConnectListener connListener){
		 String url = hostUrl+method;  
		 HttpPost httpRequest = new HttpPost(url);  
		 //Post参数用NameValuePair列表储存  
		 List<NameValuePair> valuePair = new ArrayList<NameValuePair>();  
		 Iterator<String> reqParamsIterator = params.keySet().iterator();
		 while (reqParamsIterator.hasNext()) {
			 String key = reqParamsIterator.next();
			 String value = params.get(key);
			 valuePair.add(new BasicNameValuePair(key, value));
		 }
		 
		 // Only status 200 counts as success. Any other status, and each caught protocol, encoding
		 // or I/O failure, reaches onFaild as a new generic exception; the original cause is only
		 // printed.
		 try  
		 {  
			//发出HTTP request  
			 httpRequest.setEntity(new UrlEncodedFormEntity(valuePair,"UTF-8"));  
			//取得HTTP response  
			 HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);  
			//若状态码为200 ok  
			 if(httpResponse.getStatusLine().getStatusCode() == 200)  
			 {  
				//取出回应字串  
				 String strResult = EntityUtils.toString(httpResponse.getEntity());  
				//回调监听接口  
				 connListener.onSuccess(strResult);
			 }  
			 else  
			 {  
				 connListener.onFaild(new Exception("POST RESP faild!!!"));
			 }  
		 } catch (ClientProtocolException e) {  
			 e.printStackTrace();
			 connListener.onFaild(new Exception("POST RESP faild!!!"));
		 } catch (UnsupportedEncodingException e) {  
			 e.printStackTrace();  
			 connListener.onFaild(new Exception("POST RESP faild!!!"));
		 }  catch (IOException e) {  
			 e.printStackTrace();  
			 connListener.onFaild(new Exception("POST RESP faild!!!")); 
		 } 
	}
	
	/**
	 * 请求连接结果
	 * 
	 * @param listener
	 *            监听接口
	 * @param result
	 *            请求结果
	 */
	private static void onConnectResult(OnHttpConnectListener listener,
			String result) {
		// With a null listener the result is dropped without notice; onConnectError below does the
		// same for errors.
		if (null != listener) {
			listener.onSuccess(result);
		}
	}

	/**
	 * 请求失败
	 * 
	 * @param listener
	 *            监听接口
	 * @param err
	 *            异常信息
	 */
	private static void onConnectError(OnHttpConnectListener listener,
			Exception err) {
		if (null != listener) {
			listener.onFaild(err);
		}
	}
}
