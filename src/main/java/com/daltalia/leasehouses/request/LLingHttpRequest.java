/*
 * Runs one HttpConnectHelper call on a named background thread so the caller does not block. init
 * stores the settings and builds the thread but does not start it, so init or the five-argument
 * constructor must run before doRequest. The thread passes the helper's success or failure to the
 * stored listener on that same thread, then calls doRelease, which interrupts the thread and drops
 * its reference.
 */
package com.daltalia.leasehouses.request;

import java.util.HashMap;

/**
 * 网络请求类
 */
public abstract class LLingHttpRequest {
	protected int requestType = 0;
	protected String hostUrl = null;
	protected String method = null;
	protected HashMap<String, String> params = null;
	protected OnHttpConnectListener listener = null;
	private String result = null;
	private HttpConnectHelper httpConnHelper = null;
	private Thread reqThread = null;
	
	public LLingHttpRequest(){}
	
	public LLingHttpRequest(int requestType, String hostUrl, String method, HashMap<String, String> params, OnHttpConnectListener connListener) {
		init(requestType, hostUrl, method, params, connListener);
	}
	
	protected void init(int requestType, String hostUrl, String method, HashMap<String, String> params, OnHttpConnectListener connListener){
		this.requestType = requestType;
		this.hostUrl = hostUrl;
		this.method = method;
		this.params = params;
		this.listener = connListener;
		httpConnHelper = new HttpConnectHelper();
		
		reqThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The fields are read when the thread runs, not when init runs, so setter calls
				// made after init and before doRequest change what is sent.
				httpConnHelper.doConnectServer(LLingHttpRequest.this.requestType, LLingHttpRequest.this.hostUrl, 
						LLingHttpRequest.this.method, LLingHttpRequest.this.params, new OnHttpConnectListener() {
							
							@Override
							public void onSuccess(String result) {
								LLingHttpRequest.this.listener.onSuccess(result);
								doRelease();
							}
							
							@Override
							public void onFaild(Exception e) {
								LLingHttpRequest.this.listener.onFaild(e);
								doRelease();
							}
						});
			}
		},"THREAD_LLING_HTTP");
	}

	/**
	 * 开始网络请求本方法应该放在init方法执行后调用
	 */
	public void doRequest(){
		reqThread.start();
	}
	
	/**
	 * 释放资源
	 */
	public void doRelease(){
		if(null != reqThread && !reqThread.isInterrupted()){
			reqThread.interrupt();
			reqThread = null;
		}
	}
	
	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public String getHostUrl() {
		return hostUrl;
	}

	public void setHostUrl(String hostUrl) {
		this.hostUrl = hostUrl;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	public String getResult() {
		return result;
	}
}
