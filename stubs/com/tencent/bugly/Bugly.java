/*
 * Plain stand-in for the crash-report and upgrade service (served only inside an AAR that needs its
 * vendor's servers): it records nothing and sends nothing.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

	public static void init(Context context, String appId, boolean debug) {
	}
}
