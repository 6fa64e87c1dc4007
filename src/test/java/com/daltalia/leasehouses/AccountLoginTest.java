/*
 * Drives account login end to end against the test backend: a malformed account gets a local
 * format toast, an unknown one gets the server's refusal text, and a valid one reaches the home
 * fragment with owner 101 as default and is prefilled when the login screen opens again.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.fragment.HomeFragment;
import com.daltalia.leasehouses.fragment.LoginFragment;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.fragment.PnLoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountLoginTest extends AppTestCase {

    @Test
    public void accountLoginStoresOwnersAndRemembersTheAccount() {
        HomeActivity home = launchHome();
        home.switchFragment(OnSwitchFragmentListener.CODE_SWITCH_LOGIN);
        waitForFragment(home, LoginFragment.class).getView()
                .findViewById(R.id.activity_login_pnlogin_txt).performClick();
        View pnLogin = waitForFragment(home, PnLoginFragment.class).getView();
        EditText account = pnLogin.findViewById(R.id.edit_user_pn);
        View loginBtn = pnLogin.findViewById(R.id.fragment_pnlogin_login_btn);

        // With nine characters, this account draws the format error toast rather than a server
        // reply.
        account.setText("A10000000");
        loginBtn.performClick();
        assertToast(home, R.string.error_account_format);
        account.setText("A100000009");
        loginBtn.performClick();
        // Well formed but unknown, so the refusal text comes from the server's reply.
        waitUntil("refusal", () -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));

        account.setText("A100000001");
        loginBtn.performClick();
        waitForFragment(home, HomeFragment.class);
        assertToast(home, R.string.login_success);
        // The first owner in the reply is stored as the default owner.
        assertEquals(101, OwnersDbDao.getSingle(home).getDefaultOwners().getOwnerId());

        home.switchFragment(OnSwitchFragmentListener.CODE_SWITCH_PNLOGIN);
        View again = waitForFragment(home, PnLoginFragment.class).getView();
        assertEquals("A100000001", ((EditText) again.findViewById(R.id.edit_user_pn)).getText().toString());
    }
}
