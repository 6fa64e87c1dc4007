/*
 * Checked exception whose no-argument constructor sets a fixed message saying an OpenKey account
 * check failed.
 */
package com.talvelio.api.lling.exception;

/**
 * Open key账户校验异常
 *
 */
public class LLingOpenKeyAccountVerifyException extends Exception {

	private static final long serialVersionUID = 1L;

	public LLingOpenKeyAccountVerifyException() {
		super("OpenKey帐户校验异常!");
	}
}
