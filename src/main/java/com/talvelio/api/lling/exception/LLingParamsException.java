/*
 * Unchecked exception carrying a caller-supplied parameter error message, so callers need not
 * declare it.
 */
package com.talvelio.api.lling.exception;

/**
 *参数异常
 *
 */
public class LLingParamsException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	public LLingParamsException(String error){
		super(error);
	}

}
