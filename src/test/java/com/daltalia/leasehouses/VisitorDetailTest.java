/*
 * Logs in as one owner, puts a single visitor pass on the server and opens it from the visitor
 * list. Sharing must start a chooser around a plain ACTION_SEND whose text is the QR link, and
 * deleting must bring the list back with no rows.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.fragment.VisitorDescFragment;
import com.daltalia.leasehouses.fragment.VisitorFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VisitorDetailTest extends AppTestCase {

    @Test
    public void visitorDetailSharesTheLinkAndDeletesTheVisitor() {
        HomeActivity home = launchHome();
        loginByAccount(home, "A100000001");
        // The pass ends one hour from now (3600 × 1000 ms), so it is still within its valid period
        // while the test runs.
        visitorOnServer(home, "孙七", System.currentTimeMillis() + 3600 * 1000L);
        tapMyRow(home, 0);
        ListView visitors = waitForFragment(home, VisitorFragment.class).getView().findViewById(R.id.fragment_addvisitor_lv);
        waitUntil("visitor row", () -> visitors.getAdapter() != null && visitors.getAdapter().getCount() == 1);
        tapRow(visitors, 0);
        View detail = waitForFragment(home, VisitorDescFragment.class).getView();
        assertEquals("孙七", ((TextView) detail.findViewById(R.id.fragment_visitor_desc_name_txt)).getText().toString());

        detail.findViewById(R.id.fragment_visitor_desc_shared_btn).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser carries the actual send intent in EXTRA_INTENT, so the action and text are
        // read from there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the text up to qrid= is checked, since the id after it is not fixed by the test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "访客二维码分享:" + server().getBaseUrl() + "/ShowVisitorQrcode.do?qrid="));

        detail.findViewById(R.id.fragment_visitor_desc_delete_txt).performClick();
        ListView after = waitForFragment(home, VisitorFragment.class).getView().findViewById(R.id.fragment_addvisitor_lv);
        waitUntil("empty list", () -> after.getAdapter() != null && after.getAdapter().getCount() == 0);
    }
}
