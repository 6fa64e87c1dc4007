/*
 * Holds the open type, door keys and optional accounts for one open or QR request. The
 * three-argument constructor checks its input and throws LLingParamsException on bad input. The
 * two-argument constructor and the setters store any values without checks.
 */
package com.talvelio.api.lling;

import com.talvelio.api.lling.exception.LLingParamsException;
import com.talvelio.api.lling.utils.Constants;

import java.io.Serializable;

/**
 * Class: LLingOpenDoorConfig
 * @Description: 开门配置类
 *
 */
public class LLingOpenDoorConfig implements Serializable{

	private static final long serialVersionUID = 1L;

    private int type = 0;

    private String[] openKeys = null;

    private String[] accounts = null;

    public LLingOpenDoorConfig(int type,String[] openKeys){
    	this.type = type;
    	this.openKeys = openKeys;
    	accounts = null;
    }

    public LLingOpenDoorConfig(int type,String[] openKeys,String[] accounts) throws LLingParamsException{

    	// Types below 1 are rejected here with their own message; other values outside the four
    	// listed cases reach the default branch.
    	if (type < 1) {
    		throw new LLingParamsException("  ");
		}

    	// 支持的开门类型：1、2、8、9
    	switch (type) {
		case Constants.OPENDOOR_TYPE_BLUETOOTH:
		case Constants.OPENDOOR_TYPE_WIFI:
		case Constants.OPENDOOR_TYPE_PRIOR_V3:
		case Constants.OPENDOOR_TYPE_WIFI_AND_BLUE:
			// For every accepted type a null or empty key array is refused, while accounts may be
			// null.
			if (openKeys == null || openKeys.length < 1) {
				throw new LLingParamsException("param openKeys error!!!");
			}
			this.type = type;
			this.openKeys = openKeys;
			this.accounts = accounts;
			break;

		default:
			throw new LLingParamsException("param open type error!!!");
		}
    }

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String[] getOpenKeys() {
		return openKeys;
	}

	public void setOpenKeys(String[] openKeys) {
		this.openKeys = openKeys;
	}

	public String[] getAccounts() {
		return accounts;
	}

	public void setAccounts(String[] accounts) {
		this.accounts = accounts;
	}
}
