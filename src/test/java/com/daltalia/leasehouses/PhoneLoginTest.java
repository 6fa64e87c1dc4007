/*
 * Walks the login form reached by tapping open-door while logged out. A ten-digit phone number
 * fails with the register error, and a seventeen-character ID fails with the ID-format error. An
 * eleven-digit phone with an eighteen-character ID logs in and returns to the home screen. The
 * server's reply then yields owner 101, lingling id 10086 and a 60-second QR refresh interval.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.fragment.HomeFragment;
import com.daltalia.leasehouses.fragment.LoginFragment;
import com.daltalia.leasehouses.preferences.PreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PhoneLoginTest extends AppTestCase {

    @Test
    public void phoneAndIdLoginStoresTheServersOwners() {
        HomeActivity home = launchHome();
        waitForFragment(home, HomeFragment.class).getView()
                .findViewById(R.id.fragment_home_opendoor_layout).performClick();
        View login = waitForFragment(home, LoginFragment.class).getView();
        // With no owner stored, tapping open-door shows the log-in prompt and swaps in the login
        // screen.
        assertEquals(home.getString(R.string.show_login), ShadowToast.getTextOfLatestToast());
        EditText phone = login.findViewById(R.id.activity_login_telephone_et);
        EditText iden = login.findViewById(R.id.activity_login_iden_et);
        View loginBtn = login.findViewById(R.id.activity_login_login_btn);

        phone.setText("1380000000");
        loginBtn.performClick();
        assertToast(home, R.string.clientregister_faild);
        phone.setText("13800000001");
        iden.setText("11010119900101123");
        loginBtn.performClick();
        assertToast(home, R.string.match_iden_format_faild);

        iden.setText("110101199001011234");
        loginBtn.performClick();
        View homeView = waitForFragment(home, HomeFragment.class).getView();
        assertToast(home, R.string.login_success);
        assertEquals(101, OwnersDbDao.getSingle(home).getDefaultOwners().getOwnerId());
        assertEquals("10086", PreferencesUtil.getInstance().getLingLingId(home));
        assertEquals(60, PreferencesUtil.getInstance().getQrRefreshInterval(home, 0));
        // The area name is polled rather than read once, so it may appear after the home fragment
        // is already shown.
        waitUntil("area name", () -> "阳光花园".equals(
                ((TextView) homeView.findViewById(R.id.text_aname)).getText().toString()));
    }
}
