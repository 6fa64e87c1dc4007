/*
 * Creates a visitor pass as a logged-in owner, then checks the detail screen against what was
 * entered and against the visitor the app stored. The purposes spinner is filled from the server
 * in the background, so the test waits for its four entries before pressing create. The first
 * press, with nothing entered, must give the empty-visitor toast. The end date is set three days
 * ahead through the date dialog. The stored visitor's end time must fall on that day, and the QR
 * shown must decode, via DoorQrTest.decode, to the stored visitor code. Native graphics mode
 * renders real pixels, which that decoding needs.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.fragment.CreateVisitorFragment;
import com.daltalia.leasehouses.fragment.VisitorDescFragment;
import com.daltalia.leasehouses.fragment.VisitorFragment;
import com.daltalia.leasehouses.model.Visitor;
import com.daltalia.leasehouses.preferences.PreferencesUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateVisitorTest extends AppTestCase {

    @Test
    public void createVisitorShowsTheQrTheServerReturned() throws Exception {
        HomeActivity home = launchHome();
        loginByAccount(home, "A100000001");
        // Row 0 of the My tab leads to the visitor list, whose create button is pressed next.
        tapMyRow(home, 0);
        waitForFragment(home, VisitorFragment.class).getView().findViewById(R.id.fragment_visitor_create_btn)
                .performClick();
        View create = waitForFragment(home, CreateVisitorFragment.class).getView();
        Spinner goals = create.findViewById(R.id.fragment_create_visitor_goals_sp);
        // The adapter stays null until the server's purposes arrive, so selecting a purpose before
        // this wait could fail.
        waitUntil("purposes from the server", () -> goals.getAdapter() != null && goals.getAdapter().getCount() == 4);
        View createBtn = create.findViewById(R.id.fragment_addvisitor_create_btn);
        createBtn.performClick();
        assertToast(home, R.string.txt_limit_visitor_null);

        ((EditText) create.findViewById(R.id.fragment_create_visitor_name_et)).setText("赵六");
        ((Spinner) create.findViewById(R.id.fragment_create_visitor_gender_sp)).setSelection(1);
        goals.setSelection(1);
        // One click on the drive toggle; the detail screen must then show 否 for driving.
        create.findViewById(R.id.fragment_create_visitor_drive_tb).performClick();
        // the code stays valid until the day picked
        Calendar until = Calendar.getInstance();
        // Calendar rolls the month and year over, so a date near month end still lands three days
        // ahead.
        until.add(Calendar.DAY_OF_MONTH, 3);
        // Tapping the date text opens the dialog whose picker is read back as the latest alert
        // dialog.
        create.findViewById(R.id.fragment_create_visitor_date_txt).performClick();
        ((DatePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.view_datepicker_dialog_dp))
                .updateDate(until.get(Calendar.YEAR), until.get(Calendar.MONTH), until.get(Calendar.DAY_OF_MONTH));
        createBtn.performClick();

        View detail = waitForFragment(home, VisitorDescFragment.class).getView();
        assertEquals("赵六", text(detail, R.id.fragment_visitor_desc_name_txt));
        // Gender position 1 must show as 女 and purpose position 1 as 送货上门 on the detail screen.
        assertEquals("女", text(detail, R.id.fragment_visitor_desc_gender_txt));
        assertEquals("送货上门", text(detail, R.id.fragment_visitor_desc_goals_txt));
        assertEquals("否", text(detail, R.id.fragment_visitor_desc_drive_txt));
        ImageView qr = detail.findViewById(R.id.fragment_visitor_desc_QR_iv);
        // The created visitor is read from the temporary "VISITORS" value to get the end time and
        // code the screen is checked against.
        Visitor visitor = (Visitor) PreferencesUtil.getInstance().getTempVariate("VISITORS");
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(visitor.getEndTime());
        // Only the day is compared, because the picker sets a date and not a time of day.
        assertEquals(until.get(Calendar.DAY_OF_YEAR), end.get(Calendar.DAY_OF_YEAR));
        String key = visitor.getVisitorCode();
        assertNotNull(key);
        // The bitmap in the image view must decode to exactly the visitor code, so the QR is built
        // from that code alone.
        assertEquals(key, DoorQrTest.decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
    }

    /**
     * Reads the text of the view with that id under parent; it throws if the view is missing or is
     * not a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
