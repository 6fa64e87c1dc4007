/*
 * Holds one stored QR row as an integer id and its text content, with plain getters and setters.
 */
package com.daltalia.leasehouses.model;

/**
 * A row of user_qr_t.
 */
public class UserQR {
	private int id;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
