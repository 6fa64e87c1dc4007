/*
 * Stand-in for the old WeChat SDK's factory. sendReq hands the message text to Android as
 * ACTION_SEND for WeChat's package, so a run sees what was shared.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	public static final String WEIXIN_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setPackage(WEIXIN_PACKAGE);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, ((WXTextObject) req.message.mediaObject).text);
				send.putExtra("scene", req.scene);
				if (!(context instanceof Activity)) {
					send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				try {
					context.startActivity(send);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}
		};
	}
}
