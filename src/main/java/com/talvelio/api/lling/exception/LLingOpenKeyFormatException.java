/*
 * Checked exception whose no-argument constructor sets a fixed message saying the open key is
 * malformed.
 */
package com.talvelio.api.lling.exception;

/**
 * Open key 格式错误异常
 *
 */
public class LLingOpenKeyFormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public LLingOpenKeyFormatException() {
		super("开门KEY格式错误!");
	}
}
