/*
 * Stand-in for the old WeChat SDK's send request.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		/** 0 chat, 1 moments */
		public int scene;
	}
}
