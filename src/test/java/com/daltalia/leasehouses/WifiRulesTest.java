/*
 * Drives the door SDK's Wi-Fi layer against Robolectric's shadow WifiManager. It saves two
 * networks, checks how WifiAdmin connects to, removes and creates configurations, and checks the
 * static-IP settings it writes. It then runs door searches with an empty scan list and checks that
 * each search drops its scan receiver, both when cancelled and once its failure is reported.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.ralrelia.lling.factory.LLingDeviceFactoryImpl;
import com.talvelio.api.lling.OpenDoorStateListener;
import com.talvelio.api.lling.wifi.OpenDoorForWifiHelper;
import com.talvelio.api.lling.wifi.WifiAdmin;
import com.talvelio.api.lling.wifi.WifiNetworkConfigUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The door SDK's Wi-Fi rules under the open-door job (7): saved networks, and a search that stops. */
public class WifiRulesTest extends AppTestCase {

    /**
     * Finds a saved configuration by plain name; WifiManager holds SSIDs wrapped in double quotes,
     * so "home" is matched against "\"home\"". Gives null when nothing matches.
     */
    static WifiConfiguration saved(WifiManager wifi, String ssid) {
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            if (config.SSID.equals("\"" + ssid + "\"")) {
                return config;
            }
        }
        return null;
    }

    @Test
    public void savedNetworksAreKeptAsChangedAndASearchStopsWhenCancelledOrTimedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"home\"";
        home.status = WifiConfiguration.Status.ENABLED;
        wifi.addNetwork(home);
        WifiConfiguration door = new WifiConfiguration();
        door.SSID = "\"" + DOOR_SSID + "\"";
        wifi.addNetwork(door);
        WifiAdmin admin = WifiAdmin.getSingle(app);

        // the first saved network has id 0; out of range it is not visible, and the phone is on no network
        assertEquals(0, saved(wifi, "home").networkId);
        assertTrue(admin.connectToWifiForSSID("home"));
        assertEquals(-1, admin.getVisibleConfigNetworkId("home"));
        assertNull(admin.getCurrWifiConfiguration());
        // The BSSID handed over for the door network must not land on the "home" configuration,
        // which keeps a null BSSID.
        admin.connectToWifiForBSSID(admin.getConfigNetwork(DOOR_SSID), "a1:b2:c3:d4:e5:f6");
        assertNull(saved(wifi, "home").BSSID);
        assertTrue(admin.removeNetwork(DOOR_SSID));
        assertNull(saved(wifi, DOOR_SSID));
        // An empty password gives an open configuration, one whose allowed key management includes
        // NONE.
        assertTrue(admin.createWifiConfiguration("\"open\"", "").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // The static-IP helper writes through Settings.System; the test reads back the use-static
        // flag as "1" and the address exactly as given.
        WifiNetworkConfigUtils.setV3DownStaticIp(app, "192.168.4.20", "255.255.255.0", "192.168.4.1", "192.168.4.1");
        ContentResolver settings = app.getContentResolver();
        assertEquals("1", Settings.System.getString(settings, "wifi_use_static_ip"));
        assertEquals("192.168.4.20", Settings.System.getString(settings, "wifi_static_ip"));

        // no door in range: a cancelled search and a timed-out one both stop listening to scans
        shadowOf(wifi).setScanResults(new ArrayList<>());
        OpenDoorForWifiHelper helper = OpenDoorForWifiHelper.getSingle(app);
        List<com.ralrelia.lling.model.LLingDevice> devices = Collections.singletonList(
                LLingDeviceFactoryImpl.getSingle().createLLingDevice(OpenDoorRulesTest.doorKey()));
        helper.openDoor(devices, 2, OpenDoorRulesTest.recorder(OpenDoorStateListener.class, new ArrayList<>()));
        assertTrue(listeningToScans(app));
        helper.cancel();
        assertFalse(listeningToScans(app));
        // Synchronized, because the listener may record events off the test thread while waitUntil
        // polls the list.
        List<String> timedOut = Collections.synchronizedList(new ArrayList<>());
        helper.openDoor(devices, 2, OpenDoorRulesTest.recorder(OpenDoorStateListener.class, timedOut));
        // The failure callback is matched by the name the SDK gives it, onOpenFaild; its arrival
        // marks the timed-out search as over.
        waitUntil("search timed out", () -> timedOut.contains("onOpenFaild"));
        assertFalse(listeningToScans(app));
    }

    /**
     * True while any receiver registered on the application is the helper's
     * WifiStateChangeReceiver.
     */
    static boolean listeningToScans(Application app) {
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof OpenDoorForWifiHelper.WifiStateChangeReceiver);
    }
}
