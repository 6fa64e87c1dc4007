package com.daltalia.leasehouses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.ralrelia.lling.factory.LLingDeviceFactoryImpl;
import com.ralrelia.lling.model.LLingDevice;
import com.talvelio.api.lling.LLingOpenDoorConfig;
import com.talvelio.api.lling.OpenDoorHelper;
import com.talvelio.api.lling.OpenDoorStateListener;
import com.talvelio.api.lling.bluetooth.BluetoothAdmin;
import com.talvelio.api.lling.bluetooth.OpenDoorForBluetoothHelper;
import com.talvelio.api.lling.bluetooth.BLE.AutoBLEOpenOperator;
import com.talvelio.api.lling.bluetooth.BLE.LLingBLEGattCallback;
import com.talvelio.api.lling.bluetooth.v2.BT_Helper;
import com.talvelio.api.lling.bluetooth.v2.BuildCfg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The door SDK's rules under the open-door job (7): one open at a time, and Bluetooth only to the door. */
public class OpenDoorRulesTest extends AppTestCase {
    static final String DOOR_MAC = "A1:B2:C3:D4:E5:F6";

    /** A listener of that interface that records the names of the calls it gets. */
    static <T> T recorder(Class<T> type, List<String> calls) {
        // Every call is recorded by method name and returns null, so it only suits calls whose
        // result is void or an object; a primitive result would fail when unboxed.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        }));
    }

    /**
     * A valid door key created a day ago with 365 days left; its serial minus the first character
     * matches DOOR_MAC.
     */
    static String doorKey() {
        return DeviceKeyRulesTest.v3Key("3A1B2C3D4E5F6", System.currentTimeMillis() / 1000 - 86400, 365);
    }

    @Test
    public void refusedRequestsLeaveTheHelperFreeAndARunningOpenKeepsItsCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OpenDoorHelper helper = OpenDoorHelper.getSingle(app);
        String[] keys = {doorKey()};
        List<String> refused = Collections.synchronizedList(new ArrayList<>());
        OpenDoorStateListener refusedListener = recorder(OpenDoorStateListener.class, refused);
        // A null config and two job 5 requests are all refused without calling the listener; each
        // refusal is sent as a broadcast instead.
        helper.openDoor(null, refusedListener);
        helper.openDoor(new LLingOpenDoorConfig(5, keys), refusedListener);
        helper.openDoor(new LLingOpenDoorConfig(5, keys), refusedListener);
        assertEquals(Collections.emptyList(), refused);
        List<String> errors = new ArrayList<>();
        // Only the NOFOUND broadcasts are kept, in the order sent, so other broadcasts from the
        // app do not affect the comparison.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().contains("NOFOUND")) {
                errors.add(intent.getAction());
            }
        }
        // The repeated job 5 refusal shows that the first refused request left the helper free to
        // take another request.
        assertEquals(Arrays.asList("com.daltalia.leasehouses.act.LLING_KEYS_NOFOUND_VERIFY_ERROR",
                "com.daltalia.leasehouses.act.OPEN_NOFOUND_OPERATOR_ERROR",
                "com.daltalia.leasehouses.act.OPEN_NOFOUND_OPERATOR_ERROR"), errors);

        // a second request while the door is being joined only hears that an open is running
        WifiManager wifi = doorInRange(app);
        List<String> first = Collections.synchronizedList(new ArrayList<>());
        List<String> second = Collections.synchronizedList(new ArrayList<>());
        // Job 2 with these keys and null as the third argument starts a real open, which waits at
        // the door for the handshake below.
        helper.openDoor(new LLingOpenDoorConfig(2, keys, null), recorder(OpenDoorStateListener.class, first));
        waitUntil("door found", () -> first.contains("onFoundDevice"));
        // Sent after the door is found but before the handshake, while the first open is still
        // running.
        helper.openDoor(new LLingOpenDoorConfig(2, keys, null), recorder(OpenDoorStateListener.class, second));
        handshakeWith(app, wifi);
        waitUntil("first caller told of the open", () -> first.contains("onOpenSuccess"));
        // The second caller hears exactly one onRunning and nothing about the first open's
        // success.
        assertEquals(Collections.singletonList("onRunning"), second);
    }

    @Test
    public void bluetoothReachesTheFoundDoorOnlyAndStopsWhenCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        LLingDevice device = LLingDeviceFactoryImpl.getSingle().createLLingDevice(doorKey());
        BluetoothDevice door = adapter.getRemoteDevice(DOOR_MAC);
        shadowOf(door).setName("LL63205");
        // A second remote device used below to check that a pairing request from anything other
        // than the door is ignored.
        BluetoothDevice stranger = adapter.getRemoteDevice("11:22:33:44:55:66");

        // nothing to cancel yet
        OpenDoorForBluetoothHelper.getSingle(app).cancel();
        // a door that lists no service UUIDs is still connected
        assertTrue(BluetoothAdmin.getSingle().connectBluetooth("LL63205", "", DOOR_MAC));
        // a discovery that ends with no services disconnects
        new LLingBLEGattCallback(new byte[13], recorder(LLingBLEGattCallback.OnStateChangeListener.class, new ArrayList<>()))
                .onServicesDiscovered(ShadowBluetoothGatt.newInstance(door), BluetoothGatt.GATT_FAILURE);

        // without a fixed MAC the door is found by discovery, then connected; only it is paired
        BuildCfg.SCAN_Mode_FixMAC = false;
        // A static flag, so it also stays false for whatever runs later in the same process.
        List<String> classic = Collections.synchronizedList(new ArrayList<>());
        BT_Helper btHelper = BT_Helper.getSingle(app);
        // Set to true before the open is configured and started.
        btHelper.m_bIsShaked = true;
        btHelper.initOpenConfig(device, recorder(OpenDoorStateListener.class, classic));
        btHelper.startOpenDoor();
        // Finding the door by discovery must lead to a connection attempt, reported as
        // onConnectting.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, door));
        waitUntil("door connected", () -> classic.contains("onConnectting"));
        // The stranger's request is sent first; afterwards it must have no PIN, while the door
        // must get "1234".
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, stranger));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, door));
        // Delivers the queued pairing broadcasts before the PINs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(stranger).getPin());
        assertArrayEquals("1234".getBytes(), shadowOf(door).getPin());

        // a BLE open cancelled while scanning stops the scan and reports nothing
        List<String> ble = Collections.synchronizedList(new ArrayList<>());
        AutoBLEOpenOperator auto = AutoBLEOpenOperator.getSingle(app);
        auto.start(Collections.singletonList(device), recorder(OpenDoorStateListener.class, ble), 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the BLE open must register exactly one LE scan callback.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        auto.cancel();
        waitUntil("scan stopped", () -> shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // The pause gives any report posted around the cancel time to arrive, so an empty list
        // means nothing was reported.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), ble);
    }
}
