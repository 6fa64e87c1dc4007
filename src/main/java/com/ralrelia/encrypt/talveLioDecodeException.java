/*
 * Checked exception that decode throws for malformed input, always with a fixed message.
 */
package com.ralrelia.encrypt;

/**
 * 编码异常
 */
public class talveLioDecodeException extends Exception {
	private static final long serialVersionUID = 1L;

	public talveLioDecodeException(){
		super("编码异常!");
	}
}
