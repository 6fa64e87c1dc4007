/*
 * Opens ShareActivity with a qr extra and checks both ways to share the visitor link. The first
 * button starts an ACTION_SEND intent bound to one package, whose text ends with the servlet path
 * and the encoded qr value. The SMS button opens a dialog that refuses a ten-digit number with a
 * toast and starts nothing. It then accepts an eleven-digit number and starts an smsto intent
 * whose body carries the link.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.daltalia.leasehouses.activity.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestCase {

    @Test
    public void shareSendsTheLinkByWeixinAndBySms() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("qr", "V000001")).setup().get();

        share.findViewById(R.id.activity_share_weixin_btn).performClick();
        Intent weixin = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, weixin.getAction());
        assertEquals("com.tencent.mm", weixin.getPackage());
        // %3D and %0A are URL escapes for = and a line break, so the qr value is transformed
        // before being URL-encoded into the link.
        assertTrue(weixin.getStringExtra(Intent.EXTRA_TEXT).endsWith("VisitorBitMatrixServlet.do?qr=VjAwMDAwMQ%3D%3D%0A"));

        share.findViewById(R.id.activity_share_sms_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.view_share_sms_phonenumber_et);
        phone.setText("1380000000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper until idle so that any work the button's handler posted is done
        // before the toast and intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号码格式错误!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        share.findViewById(R.id.activity_share_sms_btn).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.view_share_sms_phonenumber_et)).setText("13800000009");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000009", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("VisitorBitMatrixServlet.do?qr="));
    }
}
