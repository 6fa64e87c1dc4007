/*
 * Follows one property notice pushed through a JPush message broadcast. The notice must be stored
 * in the notification table and posted as a system notification that opens HomeActivity. It must
 * then be listed on the property tab as unread with a relative time, and marked in the table once
 * its row is tapped. A popup activity built afterwards must still list the same single notice.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.activity.NotificationPopupsActivity;
import com.daltalia.leasehouses.db.NotificationDbDao;
import com.daltalia.leasehouses.fragment.NotificationDetailFragment;
import com.daltalia.leasehouses.fragment.PropertyFragment;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


public class PropertyNoticeTest extends AppTestCase {

    @Test
    public void pushedNoticeIsStoredPostedListedUnreadAndReadOnTap() {
        HomeActivity home = launchHome();
        loginByAccount(home, "A100000001");
        Application app = RuntimeEnvironment.getApplication();
        // Issued five minutes before now, so the row's date text must show the five-minute
        // relative form asserted below.
        String issued = String.valueOf(System.currentTimeMillis() - 5 * 60 * 1000);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"methodName\":\"propertyNotify\",\"msgId\":\"M1\","
                        + "\"title\":\"停水通知\",\"issuedDate\":\"" + issued + "\",\"content\":\"明天上午停水。\","
                        + "\"issuedOrganization\":\"阳光花园物业\"}"));
        waitUntil("notice stored", () -> NotificationDbDao.getSingle(app).queryAll().size() == 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is the one under test, and its text extra carries the
        // notice title.
        android.app.Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("停水通知", posted.extras.getString(android.app.Notification.EXTRA_TEXT));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        home.findViewById(R.id.view_navigate_property).performClick();
        ListView list = waitForFragment(home, PropertyFragment.class).getView()
                .findViewById(R.id.fragment_property_notification_lv);
        // Builds the first row straight from the adapter, so the check does not depend on the list
        // having been laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("停水通知", ((TextView) row.findViewById(R.id.view_notification_title_txt)).getText().toString());
        assertEquals("5分钟前", ((TextView) row.findViewById(R.id.view_notification_date_txt)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_notification_unread).getVisibility());
        tapRow(list, 0);
        View detail = waitForFragment(home, NotificationDetailFragment.class).getView();
        assertEquals("明天上午停水。", ((TextView) detail.findViewById(R.id.fragment_notification_detail_content_txt))
                .getText().toString());
        // After the tap isNew holds 1; the unread marker was checked on the row before the tap.
        assertEquals(1, ((com.daltalia.leasehouses.model.Notification) NotificationDbDao.getSingle(app).queryAll().get(0)).getIsNew());

        // Built after the notice was opened, its list must still count that one notice.
        NotificationPopupsActivity popups = Robolectric.buildActivity(NotificationPopupsActivity.class).setup().get();
        ListView popupList = popups.findViewById(R.id.activity_popups_notification_lv);
        assertEquals(1, popupList.getAdapter().getCount());
    }
}
