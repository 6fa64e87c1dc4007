/*
 * Runs a local WebSocketServer as the door and points the shadowed Wi-Fi connection at it. It then
 * checks that each way a short exchange can end also ends the LLING_WS thread. The door's
 * behaviour depends on the request path, so each case chooses it through its URL. doorSaw collects
 * what the door saw, written from the server's threads, while the test polls it from its own
 * thread. The started latch holds the test until the server is listening. The server is stopped in
 * finally, so the port is freed even when an assertion fails.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ralrelia.lling.factory.LLingDeviceFactoryImpl;
import com.ralrelia.lling.model.LLingDevice;
import com.talvelio.api.lling.OpenDoorStateListener;
import com.talvelio.api.lling.wifi.ODForV2Helper;
import com.talvelio.api.lling.wifi.OnWSStateChangeListener;
import com.talvelio.api.lling.wifi.WSShortConnectManager;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The old doors' WebSocket exchange under the open-door job (7), against a door on a loopback
 * address as the phone's gateway, at the port the SDK uses: it ends when the door closes, when
 * the open is cancelled, and after each reply.
 */
public class DoorWebSocketTest extends AppTestCase {
    /**
     * Synchronized because server callbacks and the reply thread write to it while waitUntil reads
     * it from the test thread.
     */
    private final List<String> doorSaw = Collections.synchronizedList(new ArrayList<>());

    /** Path "/close" closes at once, "/reply" answers each message after 300 ms, any other stays silent. */
    private final WebSocketServer door = new WebSocketServer(new InetSocketAddress("127.0.0.2", 7681)) {
        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            // The resource descriptor is the request path, which selects how the door behaves.
            if (conn.getResourceDescriptor().equals("/close")) {
                conn.close();
            }
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer message) {
            doorSaw.add("message");
            if (conn.getResourceDescriptor().equals("/reply")) {
                // The delayed reply runs on its own thread so the server's handler returns at
                // once; if the client is gone when it sends, the exception is recorded as "reply
                // lost".
                new Thread(() -> {
                    try {
                        Thread.sleep(300);
                        conn.send("ok");
                    } catch (Exception closed) {
                        doorSaw.add("reply lost");
                    }
                }).start();
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            doorSaw.add("close");
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            // Releases started.await() in the test once the server is bound and listening.
            started.countDown();
        }
    };
    /**
     * Declared after door, but only used from onStart, which runs after door.start(), when both
     * fields are set.
     */
    private final CountDownLatch started = new CountDownLatch(1);

    /**
     * The SDK runs each exchange on a thread named LLING_WS, so a live thread by that name means
     * an exchange is still running.
     */
    static boolean exchangeRunning() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> "LLING_WS".equals(thread.getName()));
    }

    @Test
    public void exchangesEndOnCloseOnCancelAndAfterEachReply() throws Exception {
        // Address reuse lets the server bind even if a socket from an earlier run still holds the
        // port.
        door.setReuseAddr(true);
        door.start();
        // Blocks with no timeout until onStart fires.
        started.await();
        try {
            Application app = RuntimeEnvironment.getApplication();
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            WifiInfo joined = ShadowWifiInfo.newInstance();
            // The joined network's SSID must match the device name set below for the open to go
            // ahead.
            shadowOf(joined).setSSID("LLING63205");
            shadowOf(wifi).setConnectionInfo(joined);
            DhcpInfo dhcp = new DhcpInfo();
            // The DHCP gateway is where the SDK addresses the door; this value points it at the
            // loopback door server.
            dhcp.gateway = 0x0200007F;
            shadowOf(wifi).setDhcpInfo(dhcp);
            LLingDevice device = LLingDeviceFactoryImpl.getSingle().createLLingDevice(OpenDoorRulesTest.doorKey());
            // The key gives the name "LL63205"; it is overridden to match the SSID above.
            device.setName("LLING63205");

            // the user cancels while the door has the request
            ODForV2Helper helper = ODForV2Helper.getSingle(app);
            // The door gets this request but never replies, so the exchange can only end through
            // cancel, which must close the connection and end the thread.
            helper.openDoor(device, OpenDoorRulesTest.recorder(OpenDoorStateListener.class, new ArrayList<>()));
            waitUntil("request at the door", () -> doorSaw.contains("message"));
            helper.cancel();
            waitUntil("connection closed", () -> doorSaw.contains("close"));
            waitUntil("exchange ended", () -> !exchangeRunning());

            // the door closes before any reply
            byte[] request = "open".getBytes();
            List<String> heard = Collections.synchronizedList(new ArrayList<>());
            OnWSStateChangeListener listener = OpenDoorRulesTest.recorder(OnWSStateChangeListener.class, heard);
            // The "/close" path has the door close as soon as the connection opens, so the
            // exchange must end through onClose with no reply.
            new WSShortConnectManager(request, "ws://127.0.0.2:7681/close", listener).sendMessage();
            waitUntil("exchange ended by the door", () -> heard.contains("onClose") && !exchangeRunning());

            // one exchange, then another through the same manager
            heard.clear();
            // The same manager sends twice: the first exchange must end after its reply, and the
            // second must connect again and bring a second onMessage.
            WSShortConnectManager manager = new WSShortConnectManager(request, "ws://127.0.0.2:7681/reply", listener);
            manager.sendMessage();
            waitUntil("first reply", () -> heard.contains("onMessage") && !exchangeRunning());
            manager.sendMessage();
            waitUntil("second reply", () -> heard.stream().filter("onMessage"::equals).count() == 2);
        } finally {
            // Stopping in finally frees the port and the server's threads whatever the outcome.
            door.stop();
        }
    }
}
