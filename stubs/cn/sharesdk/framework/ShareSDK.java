/*
 * Plain stand-in for ShareSDK (not served by any registry reached here); OnekeyShare does the
 * sharing through Android's own chooser.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
