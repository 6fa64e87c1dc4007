package com.ralrelia.qr.section;

/**
 * One part of the door-control QR: its hex text and that text's length.
 */
public class LLingSection {
	protected String content;
	protected int len;

	public String getContent() {
		return content;
	}
}
