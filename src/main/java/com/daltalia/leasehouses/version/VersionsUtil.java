/*
 * Reads the installed package's version code and name from the package manager, giving 0 or an
 * empty name when the lookup fails.
 */
package com.daltalia.leasehouses.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.daltalia.leasehouses.util.L;

/**
 * The installed app's version, from the manifest.
 */
public class VersionsUtil {

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 request only the basic package info, which already holds both version
			// fields.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			L.e(e.getMessage());
			return null;
		}
	}
}
