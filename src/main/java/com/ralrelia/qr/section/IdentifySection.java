/*
 * Joins a customer identifier and a user identifier into one content string, or splits a given
 * string back into the two.
 */
package com.ralrelia.qr.section;

/**
 * 二维码协议字段的一部分
 * @param customerIdentify：商家标识符，前4位
 * @param userIdentify：  商家标识符里面的具体用户，比如用户1
 */
public class IdentifySection extends LLingSection{

	private String customerIdentify;

	private String userIdentify;

	public IdentifySection(String customerIdentify,String userIdentify) {
		this.customerIdentify = customerIdentify;
		this.userIdentify = userIdentify;
		this.content = customerIdentify + userIdentify;
	}

	public IdentifySection(String qrIdentify) {
		this.content = qrIdentify;
		// The split is by position: the first four characters are the customer part and the rest
		// is the user part. Input shorter than four characters throws.
		this.customerIdentify = qrIdentify.substring(0, 4);
		this.userIdentify = qrIdentify.substring(4);
	}
	
	public String getCustomerIdentify() {
		return customerIdentify;
	}

	public void setCustomerIdentify(String customerIdentify) {
		this.customerIdentify = customerIdentify;
	}

	public String getUserIdentify() {
		return userIdentify;
	}

	public void setUserIdentify(String userIdentify) {
		this.userIdentify = userIdentify;
	}
	
}
