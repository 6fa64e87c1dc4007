/*
 * Feeds hand-built login replies to MethodUtils.handlerLoginRequest and checks what they leave in
 * the owners table, the preferences and RalreliaOpenDoorHelper. A reply with status 1 is accepted,
 * while a refusal or a non-JSON body returns false and leaves the three stored owners untouched.
 * Owners whose time window does not cover now are left out of the valid list, and opening is
 * allowed only while some owner stays valid.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.app.Application;

import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.opendoor.RalreliaOpenDoorHelper;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.util.MethodUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class OwnerRulesTest extends AppTestCase {

    /**
     * Builds one owner object of a reply, with key "K" plus the id. limit is pasted in before the
     * closing brace, so it must be empty or begin with a comma, as window's output does.
     */
    static String owner(int ownerId, String limit) {
        return "{\"ownerId\":" + ownerId + ",\"encryptStr\":\"K" + ownerId + "\",\"qrRefreshInterval\":\"30\","
                + "\"lingLingId\":\"9\"" + limit + "}";
    }

    static String window(long start, long end) {
        return ",\"isTime\":\"1\",\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\"";
    }

    @Test
    public void loginRepliesReplaceTheOwnersAndTimeLimitsFilterThem() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // One hour in milliseconds. Owner 1's window spans now, owner 2's window ended an hour
        // ago, and owner 3 has no window at all.
        long hour = 3600 * 1000L;
        assertTrue(MethodUtils.handlerLoginRequest(app, "{\"statusCode\":1,\"responseResult\":["
                + owner(1, window(now - hour, now + hour)) + "," + owner(2, window(now - 2 * hour, now - hour)) + ","
                + owner(3, "") + "]}"));
        OwnersDbDao owners = OwnersDbDao.getSingle(app);
        assertEquals(1, owners.getDefaultOwners().getOwnerId());
        // the default is the stored row, not the newest one
        int newest = PreferencesUtil.getInstance().getDefaultOwnerId(app);
        // Row index 2 is owner 3 in insertion order, so pointing the default id at its row id must
        // make owner 3 the default. The saved id is restored right after.
        PreferencesUtil.getInstance().setDefaultOwnerId(app, ((Owners) owners.queryAll().get(2)).getId());
        assertEquals(3, owners.getDefaultOwners().getOwnerId());
        PreferencesUtil.getInstance().setDefaultOwnerId(app, newest);
        assertEquals("9", PreferencesUtil.getInstance().getLingLingId(app));
        assertEquals(30, PreferencesUtil.getInstance().getQrRefreshInterval(app, 0));

        RalreliaOpenDoorHelper helper = RalreliaOpenDoorHelper.getSingle(app);
        List<Owners> valid = helper.getValidTimeOwners();
        assertEquals(2, valid.size());
        assertEquals(1, valid.get(0).getOwnerId());
        assertEquals(3, valid.get(1).getOwnerId());
        assertTrue(helper.isAllowOpenDoor());

        // refusals and replies that are no JSON leave the stored owners as they are
        assertFalse(MethodUtils.handlerLoginRequest(app, "{\"statusCode\":0,\"responseResult\":\"账号不存在\"}"));
        assertFalse(MethodUtils.handlerLoginRequest(app, "<html>502</html>"));
        assertEquals(3, owners.queryAll().size());

        // statusCode sent as the string "1" is accepted too. Owner 2 alone, already expired,
        // leaves no valid owner, so opening is refused.
        assertTrue(MethodUtils.handlerLoginRequest(app, "{\"statusCode\":\"1\",\"responseResult\":["
                + owner(2, window(now - 2 * hour, now - hour)) + "]}"));
        assertFalse(helper.isAllowOpenDoor());
    }
}
