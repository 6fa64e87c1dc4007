/*
 * Checks that the My tab's row at position 3 opens the about fragment, whose description text
 * starts with the expected Chinese lines.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.fragment.AboutUsFragment;

import org.junit.Test;

public class AboutTest extends AppTestCase {

    @Test
    public void aboutRowShowsTheAboutText() {
        HomeActivity home = launchHome();
        // Row 3 of the My list is the about entry.
        tapMyRow(home, 3);
        TextView about = waitForFragment(home, AboutUsFragment.class).getView().findViewById(R.id.fragment_about_desc_txt);
        assertTrue(about.getText().toString().startsWith("住户开门\n手机扫码"));
    }
}
