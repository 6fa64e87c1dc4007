/*
 * Holds the given sub-key string unchanged as the section content, with its length as len.
 */
package com.ralrelia.qr.section;

/**
 * 
 * @param encryptStr：随机的一个子密码   32位
 */
public class EncryptSection extends LLingSection{

	private String encryptStr;

	public EncryptSection(String encryptStr) {
		this.encryptStr = encryptStr;
		this.content = encryptStr;
		this.len = this.content.length();
	}
	
	public String getEncryptStr() {
		return encryptStr;
	}

	public void setEncryptStr(String encryptStr) {
		this.encryptStr = encryptStr;
	}
	
}
