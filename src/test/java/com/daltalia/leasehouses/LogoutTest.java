/*
 * Logs in and pushes a property notice so a notification is stored, then opens My Info from the My
 * tab and confirms exit. The info screen must show the owner's phone and account. After the
 * dialog's positive button and an idle main looper, both activities must be finishing. The owner
 * and notification tables must be empty, the default owner id must be 0, and the login account
 * must be null.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.activity.MyInfoActivity;
import com.daltalia.leasehouses.db.NotificationDbDao;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.fragment.MyFragment;
import com.daltalia.leasehouses.preferences.PreferencesUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LogoutTest extends AppTestCase {

    @Test
    public void myInfoShowsTheOwnerAndExitClearsEverything() {
        HomeActivity home = launchHome();
        loginByAccount(home, "A100000001");
        Application app = RuntimeEnvironment.getApplication();
        // The category must be the app's package for its receiver to get this push; methodName
        // propertyNotify marks it as a notice to store.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"methodName\":\"propertyNotify\",\"msgId\":\"M2\","
                        + "\"title\":\"通知\",\"issuedDate\":\"1700000000000\",\"content\":\"内容\"}"));
        // Storing happens in the background, so the test waits for the single notice before
        // opening My Info.
        waitUntil("notice stored", () -> NotificationDbDao.getSingle(app).queryAll().size() == 1);

        home.findViewById(R.id.view_navigate_my).performClick();
        waitForFragment(home, MyFragment.class).getView().findViewById(R.id.fragment_setting_user_info_layout)
                .performClick();
        // Robolectric only records the intent home started, so MyInfoActivity is built and set up
        // from that intent here.
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.text_myinfo_user_pn)).getText().toString());
        assertEquals("A100000001", ((TextView) info.findViewById(R.id.text_myinfo_user_name)).getText().toString());

        info.findViewById(R.id.but_exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the exit posted to the main thread before the state it cleared is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isFinishing());
        assertTrue(home.isFinishing());
        assertTrue(OwnersDbDao.getSingle(app).queryAll().isEmpty());
        assertTrue(NotificationDbDao.getSingle(app).queryAll().isEmpty());
        assertEquals(0, PreferencesUtil.getInstance().getDefaultOwnerId(app));
        assertNull(PreferencesUtil.getInstance().getLoginAccount(app));
    }
}
