package com.daltalia.leasehouses;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.fragment.HomeFragment;
import com.daltalia.leasehouses.fragment.LoginFragment;
import com.daltalia.leasehouses.fragment.MyFragment;
import com.daltalia.leasehouses.fragment.PnLoginFragment;
import com.daltalia.leasehouses.model.Visitor;
import com.daltalia.leasehouses.mvp.biz.OnCreateQRReqListener;
import com.daltalia.leasehouses.mvp.biz.VisitorBizImpl;
import com.daltalia.leasehouses.server.BackendServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the backend stand-in, started before the app reads its server setting
 * (one per JVM, and each test class has its own JVM), the ways a user and the system drive the app,
 * and waiting for the app's background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String DOOR_SSID = "LL63205";
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server();
    }

    /** Started once, before the app first reads the server setting. */
    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = new BackendServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("leasehouses.server", server.getBaseUrl());
        }
        return server;
    }

    /** Starts the launcher activity as the system does. */
    public static HomeActivity launchHome() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.daltalia.leasehouses", HomeActivity.class.getName());
        return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    }

    /** The fragment shown in HomeActivity's container. */
    public static Fragment shownFragment(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** Waits until HomeActivity shows a fragment of that class. */
    public static <T extends Fragment> T waitForFragment(HomeActivity home, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(shownFragment(home)));
        return type.cast(shownFragment(home));
    }

    /** Logs in through the account login screen (code 6, its link, code 7) from a home without owner. */
    public static void loginByAccount(HomeActivity home, String account) {
        waitForFragment(home, HomeFragment.class).getView()
                .findViewById(R.id.fragment_home_opendoor_layout).performClick();
        waitForFragment(home, LoginFragment.class).getView()
                .findViewById(R.id.activity_login_pnlogin_txt).performClick();
        View pnLogin = waitForFragment(home, PnLoginFragment.class).getView();
        ((EditText) pnLogin.findViewById(R.id.edit_user_pn)).setText(account);
        pnLogin.findViewById(R.id.fragment_pnlogin_login_btn).performClick();
        waitForFragment(home, HomeFragment.class);
    }

    /** Opens the My tab and taps its row at position. */
    public static void tapMyRow(HomeActivity home, int position) {
        home.findViewById(R.id.view_navigate_my).performClick();
        tapRow((ListView) waitForFragment(home, MyFragment.class).getView().findViewById(R.id.list_my_info), position);
    }

    /** A visitor QR of owner 101 made earlier, on this phone or another of the owner's. */
    public static void visitorOnServer(Context context, String name, long endTime) {
        AtomicBoolean created = new AtomicBoolean();
        new VisitorBizImpl().createVisitor(context, new Visitor(101, name, 0, System.currentTimeMillis(), endTime,
                "送货上门", 0), new String[0], new OnCreateQRReqListener() {
                    @Override
                    public void onRequestFaild(Exception e) {
                    }

                    @Override
                    public void onCreateQRSuccess(Visitor visitor) {
                        created.set(true);
                    }

                    @Override
                    public void onCreateQRFaild(String desc) {
                    }
                });
        waitUntil("visitor created", created::get);
    }

    /** Taps a row of a list as the user does. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Waits for the toast of that string. */
    public static void assertToast(HomeActivity home, int resId) {
        waitUntil("toast " + home.getString(resId),
                () -> home.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The door of owner 101 (SN 3A1B2C3D4E5F6) in the phone's Wi-Fi scan: its SSID is "LL" and the
     * MAC's last and fifth byte, F6E5, in decimal. The phone already has a saved network.
     */
    public static WifiManager doorInRange(Application app) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"home\"";
        wifi.addNetwork(saved);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance(DOOR_SSID, "a1:b2:c3:d4:e5:f6", "[WPA2-PSK]", -40, 2412)));
        return wifi;
    }

    /** What the system broadcasts when the phone, joining the door's Wi-Fi, reaches the 4-way handshake. */
    public static void handshakeWith(Application app, WifiManager wifi) {
        waitUntil("supplicant listener", () -> shadowOf(app).getRegisteredReceivers().stream().anyMatch(
                w -> w.getIntentFilter().hasAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(DOOR_SSID);
        shadowOf(wifi).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.FOUR_WAY_HANDSHAKE));
    }

    /** Runs the main looper until the condition holds, for at most 45 s (the door SDK gives up on a connection after 15 s). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
