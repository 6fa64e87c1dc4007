/*
 * Declares how an LLingDevice is built from a key string, with a bad key reported as
 * LLingParamsException.
 */
package com.ralrelia.lling.factory;

import com.talvelio.api.lling.exception.LLingParamsException;
import com.ralrelia.lling.model.LLingDevice;

/**
 *LLingDevice构造工厂
 *
 *
 */
public interface ILLingDeviceFactory {

	public LLingDevice createLLingDevice(String key) throws LLingParamsException;
	
}
