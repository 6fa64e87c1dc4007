/*
 * Checks shake-to-open. Logging in must start SenSorService, and a boot broadcast must start it
 * again with an equal intent. The service built from that intent must react to an accelerometer
 * jolt by opening the door in Wi-Fi range. The first shake completes a handshake and uploads one
 * open event. The second finds the door but gets no handshake, so it ends in the failure toast
 * with the event count still at one.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.activity.SenSorService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class ShakeTest extends AppTestCase {

    @Test
    public void shakeOpensTheDoorThroughTheSensorServiceStartedAtLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric reports only sensors that were added, so the accelerometer is registered
        // before the app starts.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        HomeActivity home = launchHome();
        loginByAccount(home, "A100000001");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SenSorService.class.getName(), started.getComponent().getClassName());
        // at boot the service is started again
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // filterEquals compares action, data, type, component and categories but ignores extras.
        waitUntil("service started at boot", () -> started.filterEquals(shadowOf(app).getNextStartedService()));
        // Robolectric does not run started services by itself, so the service is created and given
        // a start command here.
        Robolectric.buildService(SenSorService.class, started).create().startCommand(0, 1);
        WifiManager wifi = doorInRange(app);

        shake(sensors, accelerometer);
        handshakeWith(app, wifi);
        waitUntil("open event uploaded", () -> server().getOpenEvents().size() == 1);

        // the next shake finds the door, but the phone never reaches the handshake
        shake(sensors, accelerometer);
        waitUntil("failure toast", () -> "设备连接失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server().getOpenEvents().size());
    }

    /** A resting phone, then a jolt; the service takes one shake every 2 s. */
    static void shake(SensorManager sensors, Sensor accelerometer) throws InterruptedException {
        // Waits past the 2 s gap so that this shake is not skipped as coming too soon after the
        // last one.
        Thread.sleep(2100);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.8f}).build());
        Thread.sleep(100);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {40f, 40f, -30f}).build());
    }
}
