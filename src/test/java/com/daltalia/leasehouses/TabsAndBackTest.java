/*
 * Taps through HomeActivity's bottom tabs and back navigation, checking which fragment shows and
 * whether the navigation bar is visible. The tab screens keep the bar. The about screen, opened
 * from the fourth row of the my list, hides it, and its back icon returns to the my screen.
 * switchFragment(12) then steps back through property to home, and stays on home once home is the
 * only screen left.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.fragment.AboutUsFragment;
import com.daltalia.leasehouses.fragment.HomeFragment;
import com.daltalia.leasehouses.fragment.MyFragment;
import com.daltalia.leasehouses.fragment.PropertyFragment;

import org.junit.Test;

public class TabsAndBackTest extends AppTestCase {

    @Test
    public void tabsShowTheirScreensAndBackReturnsThroughTheHistory() {
        HomeActivity home = launchHome();
        View bar = home.findViewById(R.id.bar_navigate);
        waitForFragment(home, HomeFragment.class);

        home.findViewById(R.id.view_navigate_property).performClick();
        waitForFragment(home, PropertyFragment.class);
        home.findViewById(R.id.view_navigate_my).performClick();
        MyFragment my = waitForFragment(home, MyFragment.class);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // a second tap on the shown tab adds nothing to the history
        home.findViewById(R.id.view_navigate_my).performClick();
        // only the shown screen stays in the activity
        assertEquals(1, home.getFragmentManager().getFragments().size());

        tapRow((ListView) my.getView().findViewById(R.id.list_my_info), 3);
        AboutUsFragment about = waitForFragment(home, AboutUsFragment.class);
        assertEquals(View.GONE, bar.getVisibility());
        about.getView().findViewById(R.id.include_back_iv).performClick();
        waitForFragment(home, MyFragment.class);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Each switchFragment(12) call steps back once through the order the tabs were opened:
        // from my, the first lands on property and the second on home.
        home.switchFragment(12);
        waitForFragment(home, PropertyFragment.class);
        home.switchFragment(12);
        waitForFragment(home, HomeFragment.class);
        // with only the first screen left, back stays on home, without the bar
        home.switchFragment(12);
        waitForFragment(home, HomeFragment.class);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
