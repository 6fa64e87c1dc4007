/*
 * A ShareContent that carries only text: title, picture and URL are null, and the share way
 * reports the text constant, so a sender reads just getContent.
 */
package com.daltalia.leasehouses.share;

import android.graphics.Bitmap;

/**
 * A share of one text.
 */
public class ShareContentText extends ShareContent {
	/** ShareContent.getShareWay for text */
	public static final int SHARE_WAY_TEXT = 1;
	/**
	 * Returned exactly as the constructor received it, null included.
	 */
	private String content;

	public ShareContentText(String content) {
		this.content = content;
	}

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected Bitmap getPicBitmap() {
		return null;
	}

	@Override
	protected int getShareWay() {
		return SHARE_WAY_TEXT;
	}

	@Override
	protected String getContent() {
		return content;
	}

	@Override
	protected String getURL() {
		return null;
	}
}
