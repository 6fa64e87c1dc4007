/*
 * Stand-in for the old WeChat SDK's text message body.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject {
	public String text;

	public WXTextObject(String text) {
		this.text = text;
	}
}
