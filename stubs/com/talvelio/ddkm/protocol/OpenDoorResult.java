/*
 * Stand-in for the door controller's reply object (from the vendor's JNI protocol library, which
 * can't be had here).
 */
package com.talvelio.ddkm.protocol;

public class OpenDoorResult {
	private final String fid;
	private final int result;

	public OpenDoorResult(String fid, int result) {
		this.fid = fid;
		this.result = result;
	}

	public String getfid() {
		return fid;
	}

	/** 0 when the door opened */
	public int getResult() {
		return result;
	}
}
