/*
 * Drives the home screen's open-door button twice while a door is placed in Wi-Fi range. On the
 * first try the door is found but no handshake follows, so the test expects a 500 ms vibration,
 * the failure toast and the failure sound. On the second try a handshake completes, so the test
 * expects one uploaded open event for owner 101 and device 3, and then an empty local event table.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.view.View;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.db.EventDbDao;
import com.daltalia.leasehouses.fragment.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@Config(shadows = ShadowAssetSoundPool.class)
public class OpenDoorTest extends AppTestCase {
    @Test
    public void openDoorButtonOpensTheDoorOverWifiAndReportsAFailure() throws Exception {
        HomeActivity home = launchHome();
        loginByAccount(home, "A100000001");
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = doorInRange(app);

        View openDoor = waitForFragment(home, HomeFragment.class).getView()
                .findViewById(R.id.fragment_home_opendoor_layout);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // ShadowAssetSoundPool records each play by the byte length of its asset, so the failure
        // sound is matched by the length of lose.wav rather than by a sound id.
        long failureSound = app.getAssets().openFd("lose.wav").getLength();

        // the door is found, but the phone never reaches the handshake: it gives up after 15 s
        openDoor.performClick();
        waitUntil("found-door vibration", () -> shadowOf(vibrator).getMilliseconds() == 500);
        waitUntil("failure toast", () -> "设备连接失败!".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("failure sound", () -> ShadowAssetSoundPool.playedLengths.contains(failureSound));

        // a moment later the user taps again
        Thread.sleep(1000);
        // Clears the vibration left by the first attempt, so the next 500 ms check can pass only
        // on a fresh vibration.
        ShadowVibrator.reset();
        openDoor.performClick();
        waitUntil("found-door vibration", () -> shadowOf(vibrator).getMilliseconds() == 500);
        handshakeWith(app, wifi);
        waitUntil("open event uploaded", () -> server().getOpenEvents().size() == 1);
        JsonObject event = server().getOpenEvents().get(0);
        assertEquals("101", event.get("ownerId").getAsString());
        assertEquals("3", event.get("deviceId").getAsString());
        // An empty event table after the upload shows that the app deletes the events it has sent.
        waitUntil("uploaded event deleted", () -> new EventDbDao(app).queryAll().isEmpty());
    }
}
