package com.daltalia.leasehouses.model;

/**
 * One app version: the installed one, or the latest one as updateClientVersion returns it.
 */
public class VersionInfo {
	private String versionName;
	private int versionCode;
	private String versionDesc;
	private String versionUrl;

	public VersionInfo(String versionName, int versionCode) {
		this.versionName = versionName;
		this.versionCode = versionCode;
	}

	/**
	 * Whether current is already this version or newer.
	 */
	public boolean compareVersionInfo(VersionInfo current) {
		return current.versionCode >= versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public String getVersionUrl() {
		return versionUrl;
	}
}
