/*
 * Walks the update flow from a fresh home screen. The startup check shows the update dialog with
 * the release notes, and the user chooses to wait. The version screen, opened from the second My
 * row, shows the installed 1.0 and passes the download link on to WebActivity, whose WebView loads
 * it. Raising the installed version code and checking again then gives the up-to-date toast.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.activity.VersionActivity;
import com.daltalia.leasehouses.activity.WebActivity;
import com.daltalia.leasehouses.application.ZhihuichengApplication;
import com.daltalia.leasehouses.ui.AppVersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class VersionTest extends AppTestCase {

    @Test
    public void olderAppIsOfferedTheUpdateAndDownloadsItFromTheServer() {
        HomeActivity home = launchHome();
        // The dialog shows up after launch rather than during it, so the test polls until the
        // newest dialog is an AppVersionDialog before reading it.
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AppVersionDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1. 开门更快\n2. 修复已知问题",
                ((TextView) update.findViewById(R.id.tv_dialog_version_desc)).getText().toString());
        update.findViewById(R.id.btn_dialog_version_wait).performClick();

        tapMyRow(home, 1);
        Intent versionIntent = shadowOf(home).getNextStartedActivity();
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class, versionIntent).setup().get();
        assertEquals("当前版本：1.0",
                ((TextView) version.findViewById(R.id.activity_version_info_txt)).getText().toString());
        version.onClickDownBtn(null);
        Intent webIntent = shadowOf(version).getNextStartedActivity();
        // The expected link is the test server's base URL plus the APK path, so it follows
        // whatever port that server was given.
        assertEquals(server().getBaseUrl() + "/download/leasehouses-1.1.apk", webIntent.getStringExtra("URL"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, webIntent).setup().get();
        assertEquals(webIntent.getStringExtra("URL"),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());

        // once the installed app is the latest, the check says so
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        ((ZhihuichengApplication) app).reqVersionInfo();
        assertToast(home, R.string.limit_version_new);
    }
}
