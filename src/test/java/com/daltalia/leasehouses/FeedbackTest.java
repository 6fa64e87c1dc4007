/*
 * Submits feedback as a logged-in owner. An empty submit must give the empty-feedback toast; a
 * filled one must reach the server with the owner's server id, phone and text.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.fragment.FellBackFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTestCase {

    @Test
    public void feedbackReachesTheServerUnderTheOwnersServerId() {
        HomeActivity home = launchHome();
        loginByAccount(home, "A100000001");
        // Row 2 of the My tab leads to the feedback screen, as the wait below confirms.
        tapMyRow(home, 2);
        View feedback = waitForFragment(home, FellBackFragment.class).getView();
        View submit = feedback.findViewById(R.id.fragment_fellback_submit_btn);
        submit.performClick();
        // The empty-text toast is compared by its literal text, and waited for because it may not
        // be shown yet.
        waitUntil("empty text toast", () -> "意见反馈不能为空".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) feedback.findViewById(R.id.fragment_fellback_content_et)).setText("电梯按钮坏了");
        submit.performClick();
        assertToast(home, R.string.feedback_success);
        JsonObject sent = server().getFeedbacks().get(0);
        // Account A100000001 is sent as owner 101 with phone 13800000001, the same phone
        // LogoutTest finds on its info screen.
        assertEquals("101", sent.get("ownerId").getAsString());
        assertEquals("13800000001", sent.get("telephone").getAsString());
        assertEquals("电梯按钮坏了", sent.get("content").getAsString());
    }
}
