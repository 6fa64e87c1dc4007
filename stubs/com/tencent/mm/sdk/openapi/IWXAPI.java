/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, not served here; the served opensdk
 * uses other package names). WeChat itself is not rebuilt.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
