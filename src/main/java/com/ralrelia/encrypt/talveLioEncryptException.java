/*
 * Checked exception thrown when string encryption fails, always with a fixed message.
 */
package com.ralrelia.encrypt;

/**
 * 解码异常
 * 
 */
public class talveLioEncryptException extends Exception {
	private static final long serialVersionUID = 1L;

	public talveLioEncryptException(){
		super("解码异常!");
	}
}
