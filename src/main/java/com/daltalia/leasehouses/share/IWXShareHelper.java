/*
 * Wraps the WeChat SDK for sharing: the constructor creates an API handle for the app id and
 * registers the app with it, after which shareByWeixin builds a text message request and passes it
 * to that same handle.
 */
package com.daltalia.leasehouses.share;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

/**
 * Shares through WeChat.
 */
public class IWXShareHelper extends ShareHelper {
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	private IWXAPI wxApi = null;

	public IWXShareHelper(Context context) {
		super(context);
		wxApi = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID);
		wxApi.registerApp(WEIXIN_APP_ID);
	}

	/**
	 * Sends the content's text as a WeChat message to the given scene.
	 */
	public boolean shareByWeixin(ShareContent shareContent, int scene) {
		WXMediaMessage message = new WXMediaMessage(new WXTextObject(shareContent.getContent()));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Appending the current time in ms gives each request a transaction tag that differs from
		// earlier ones.
		req.transaction = "text" + System.currentTimeMillis();
		req.message = message;
		req.scene = scene;
		return wxApi.sendReq(req);
	}
}
