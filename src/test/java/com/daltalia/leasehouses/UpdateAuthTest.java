/*
 * Checks the updateAuth push. After a login the stored owner's key is overwritten with a wrong
 * one. The push must make the app log in again with the remembered account, so that the server's
 * key returns, a single owner row remains and a notification about updated permissions is posted.
 * With server() stopped, a second push must end in a toast asking the resident to log in again.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.model.Owners;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UpdateAuthTest extends AppTestCase {

    @Test
    public void updateAuthPushLogsInAgainWithTheRememberedAccount() {
        HomeActivity home = launchHome();
        loginByAccount(home, "A100000001");
        Application app = RuntimeEnvironment.getApplication();
        OwnersDbDao owners = OwnersDbDao.getSingle(app);
        Owners current = owners.getDefaultOwners();
        // The key as the server sent it at login, used below to tell a refreshed row from the
        // altered one.
        String serverKey = current.getKey();
        // the key this phone holds has since been replaced on the server
        current.setKey("0123456789ABCDEF");
        owners.update(current, "id=?", new String[] {String.valueOf(current.getId())});

        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"methodName\":\"updateAuth\"}"));
        waitUntil("owners refreshed", () -> owners.queryAll().stream().anyMatch(o -> serverKey.equals(((Owners) o).getKey())));
        // A single row shows the refresh replaced the owners instead of adding to them.
        assertEquals(1, owners.queryAll().size());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("您的开门权限有更新!", shadowOf(manager).getAllNotifications().get(0).extras
                .getString(android.app.Notification.EXTRA_TEXT));

        // with the server out of reach, the resident is asked to log in again
        server().stop();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"methodName\":\"updateAuth\"}"));
        waitUntil("log-in-again toast", () -> "权限已变更，请重新登陆！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
