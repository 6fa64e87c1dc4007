/*
 * Walks a user from the login screen through phone binding to the home screen, checking each
 * validation toast along the way. The registration code is tried empty, then one digit short, then
 * well formed. The phone number is tried one digit short, then complete. The auth code is tried
 * one digit short, then with its first digit changed, then exact. The exact code is read back from
 * the test server by the phone it was sent to. Success is judged by the toast on home and by the
 * default owner now stored in the database.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.fragment.BindpnFragment;
import com.daltalia.leasehouses.fragment.HomeFragment;
import com.daltalia.leasehouses.fragment.LoginFragment;
import com.daltalia.leasehouses.model.Owners;

import org.junit.Test;

public class BindPhoneTest extends AppTestCase {

    @Test
    public void registerCodeThenBindPhoneLogsIn() {
        HomeActivity home = launchHome();
        // Index 6 leads to the login fragment, as the wait on the next line confirms.
        home.switchFragment(6);
        View login = waitForFragment(home, LoginFragment.class).getView();
        EditText regcode = login.findViewById(R.id.activity_login_regcode_et);
        View bindpnBtn = login.findViewById(R.id.activity_login_bindpn_btn);
        bindpnBtn.performClick();
        assertToast(home, R.string.toast_code_null);
        // Nine characters after the empty case, so the format check rejects it rather than the
        // null check.
        regcode.setText("B20000000");
        bindpnBtn.performClick();
        assertToast(home, R.string.error_register_code_format);
        regcode.setText("B200000002");
        bindpnBtn.performClick();

        View bind = waitForFragment(home, BindpnFragment.class).getView();
        EditText phone = bind.findViewById(R.id.fragment_bindpn_phone_et);
        Button getCode = bind.findViewById(R.id.fragment_bindpn_get_auth_code_btn);
        EditText code = bind.findViewById(R.id.fragment_bindpn_auth_code_et);
        View bindBtn = bind.findViewById(R.id.fragment_bindpn_bind_btn);
        phone.setText("1390000000");
        getCode.performClick();
        assertToast(home, R.string.error_phone_number_format);
        phone.setText("13900000002");
        getCode.performClick();
        assertToast(home, R.string.authCode_success);
        // Right after a code is sent, the button text turns into the "second" format string filled
        // with 60, instead of its label.
        assertEquals(home.getString(R.string.second, 60), getCode.getText().toString());

        String sent = server().getSentAuthCode("13900000002");
        // Dropping the first character makes the code one digit short, so it fails the format
        // check before any comparison with the sent code.
        code.setText(sent.substring(1));
        bindBtn.performClick();
        assertToast(home, R.string.error_auth_code_format);
        // Replaces the first digit, 9 with 0 and any other with 9, so the code keeps its length
        // and format but can no longer match the one sent.
        code.setText(sent.charAt(0) == '9' ? "0" + sent.substring(1) : "9" + sent.substring(1));
        bindBtn.performClick();
        assertToast(home, R.string.authcode_match_faild);
        code.setText(sent);
        bindBtn.performClick();

        waitForFragment(home, HomeFragment.class);
        assertToast(home, R.string.bindpn_success);
        Owners owner = OwnersDbDao.getSingle(home).getDefaultOwners();
        // Owner 102 with the newly bound phone must now be the default owner, not just a row in
        // the table.
        assertEquals(102, owner.getOwnerId());
        assertEquals("13900000002", owner.getPhoneNumber());
    }
}
