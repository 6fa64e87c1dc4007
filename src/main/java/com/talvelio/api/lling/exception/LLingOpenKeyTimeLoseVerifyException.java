/*
 * Checked exception whose no-argument constructor sets a fixed message saying an open key failed
 * its validity-period check.
 */
package com.talvelio.api.lling.exception;

/**
 * Open key 时效性校验异常
 *
 */
public class LLingOpenKeyTimeLoseVerifyException extends Exception {

	private static final long serialVersionUID = 1L;

	public LLingOpenKeyTimeLoseVerifyException() {
		super("Open key 时效性校验异常!");
	}

}
