/*
 * Saves an open-door event locally, sends a connectivity-change broadcast, and checks that the
 * event reaches the test server with its owner, device and open time, then disappears from the
 * local table. The test first waits for THREAD_LLING_INIT to finish, so the upload it sees is the
 * one the broadcast triggers.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.daltalia.leasehouses.db.EventDbDao;
import com.daltalia.leasehouses.model.Event;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EventUploadTest extends AppTestCase {

    @Test
    public void networkChangeUploadsStoredOpenEventsAndDeletesThem() {
        Application app = RuntimeEnvironment.getApplication();
        // the start-up upload has found nothing to send
        waitUntil("start-up upload", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "THREAD_LLING_INIT".equals(t.getName())));
        // a door opened while the server could not be reached
        EventDbDao events = new EventDbDao(app);
        // Owner 101, device 3 and open time 1700000000000 ms are the values the uploaded record
        // must carry below.
        events.save(new Event(1, 101, 3, "", 1700000000000L));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Exactly one event must arrive, so the record saved above is sent only once.
        waitUntil("event uploaded", () -> server().getOpenEvents().size() == 1);
        JsonObject sent = server().getOpenEvents().get(0);
        assertEquals("101", sent.get("ownerId").getAsString());
        assertEquals("3", sent.get("deviceId").getAsString());
        assertEquals("1700000000000", sent.get("openTime").getAsString());
        // Deleting the event is a separate step after the upload, so the test waits for it on its
        // own.
        waitUntil("event deleted", () -> events.queryAll().isEmpty());
    }
}
