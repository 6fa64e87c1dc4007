/*
 * Logs in, stores one visitor on the server that is valid until a day from now, and opens the
 * visitor list from the first My row. It then checks that the single row shows that visitor's name
 * and end time.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.fragment.VisitorFragment;
import com.daltalia.leasehouses.util.StringUtils;

import org.junit.Test;

public class VisitorListTest extends AppTestCase {

    @Test
    public void visitorListShowsTheOwnersVisitorsFromTheServer() {
        HomeActivity home = launchHome();
        loginByAccount(home, "A100000001");
        long end = System.currentTimeMillis() + 24 * 3600 * 1000L;
        visitorOnServer(home, "王五", end);
        tapMyRow(home, 0);
        ListView visitors = waitForFragment(home, VisitorFragment.class).getView().findViewById(R.id.fragment_addvisitor_lv);
        waitUntil("visitor rows", () -> visitors.getAdapter() != null && visitors.getAdapter().getCount() == 1);
        // Asks the adapter directly for row 0's view, with no view to recycle, instead of relying
        // on laid-out ListView children.
        View row = visitors.getAdapter().getView(0, null, visitors);
        assertEquals("王五", ((TextView) row.findViewById(R.id.view_visitor_item_name_txt)).getText().toString());
        // The valid-time column must equal the end time as StringUtils.formatTime renders it to
        // the second.
        assertEquals(StringUtils.formatTime(end, "yyyy-MM-dd HH:mm:ss"),
                ((TextView) row.findViewById(R.id.view_visitor_item_valid_time_txt)).getText().toString());
    }
}
