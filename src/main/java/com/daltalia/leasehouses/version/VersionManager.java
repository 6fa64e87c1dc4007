/*
 * Compares the installed app version with the last version saved in preferences and shows an
 * update dialog at most once at a time. isLastVersion reads the saved VersionInfo and the running
 * app's name and code and delegates to compareVersionInfo; checkVersion runs the same check for an
 * Activity. The static isDialogShow flag blocks further dialogs until the wait button clears it,
 * while the now button opens VersionActivity.
 */
package com.daltalia.leasehouses.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltalia.leasehouses.activity.VersionActivity;
import com.daltalia.leasehouses.model.VersionInfo;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.ui.AppVersionDialog;

import java.lang.ref.SoftReference;

public class VersionManager {
	private static boolean isDialogShow = false;
	private static SoftReference<AppVersionDialog> dialogReference = null;

	public static VersionInfo getLastVersionInfo(Context context) {
		return PreferencesUtil.getInstance().getLastVersionInfo(
				context);
	}

	public static VersionInfo getCurrVersionInfo(Context context) {
		return new VersionInfo(VersionsUtil.getAppVersionName(context),
				VersionsUtil.getAppVersionCode(context));
	}

	// /////////////////////////////////////////////APP自动更新架构//////////////////////////////////////////////
	// 检测版本是否是最新版本
	public static boolean checkVersion(Activity activity) {
		return isLastVersion(activity);
	}

	// 版本比较
	public static boolean isLastVersion(Context context) {
		VersionInfo latsVersion = getLastVersionInfo(context);
		VersionInfo currVersion = getCurrVersionInfo(context);
		// A null from either side yields false without calling compareVersionInfo; the direction
		// of the comparison is decided inside VersionInfo.
		return latsVersion!=null && currVersion!=null && latsVersion.compareVersionInfo(currVersion);
	}

	// 显示更新信息对话框
	public static synchronized void showVersionUpdateDailog(
			Activity activity, VersionInfo versionInfo) {
		// The class lock and the flag together keep concurrent callers from showing two dialogs;
		// only onWaitBtnClick clears the flag, so after the now button it stays set.
		if (!isDialogShow) {
			isDialogShow = true;
			// Only a soft reference is kept in the static field, so this class does not hold the
			// dialog strongly between calls.
			dialogReference = new SoftReference<AppVersionDialog>(
					makeAppVersionDialog(activity));
			dialogReference.get().fillData(versionInfo);
			dialogReference.get().show();
		}
	}

	private static AppVersionDialog makeAppVersionDialog(final Activity activity) {
		return new AppVersionDialog(activity) {
			@Override
			public void onNowBtnClick(VersionInfo versionInfo) {
				if (activity != null) {
					Intent intent =  new Intent(activity, VersionActivity.class);
					// FLAG_ACTIVITY_NEW_TASK starts VersionActivity as the root of a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}
				
			}

			@Override
			public void onWaitBtnClick() {
				super.onWaitBtnClick();
				isDialogShow = false;
			}
		};
	}

	// 通过浏览器下载APP
	private static void visitWebSite(Context context, String remark) {
		Uri uri = Uri
				.parse("http://www.vendor-download.example/app/user_client.apk");
		// ACTION_VIEW hands the fixed download URI to whatever app handles it; startActivity
		// throws ActivityNotFoundException if none does.
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}

}
