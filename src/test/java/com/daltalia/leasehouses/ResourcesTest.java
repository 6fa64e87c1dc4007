/*
 * Checks that resources work under Robolectric: every layout in R.layout inflates, and the my-info
 * options array has four entries. On the bottom bar the home tab's label is in the pressed colour
 * while the my tab stays normal. The two custom views also work when constructed in code.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltalia.leasehouses.imagecycleview.ImageCycleView;
import com.daltalia.leasehouses.ui.MyIconView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

public class ResourcesTest extends AppTestCase {

    @Test
    public void everyLayoutInflatesAndTheTabsReadTheirAttributes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(app);
        // Finds each layout id by reflection over R.layout's public fields, so new layouts are
        // covered without editing the test.
        for (Field layout : R.layout.class.getFields()) {
            // a root of its own, for the layouts that merge into a custom view
            assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), new FrameLayout(app), true));
        }
        assertEquals(4, app.getResources().getStringArray(R.array.array_my_infooptions).length);

        View bar = inflater.inflate(R.layout.activity_home, null).findViewById(R.id.bar_navigate);
        MyIconView home = bar.findViewById(R.id.view_navigate_home);
        TextView label = home.findViewById(R.id.view_life_service_desc_txt);
        assertEquals("首页", label.getText().toString());
        // the selected tab's label takes the pressed colour
        assertEquals(app.getColor(R.color.color_text_pressed), label.getCurrentTextColor());
        TextView other = bar.findViewById(R.id.view_navigate_my).findViewById(R.id.view_life_service_desc_txt);
        assertEquals(app.getColor(R.color.color_text_normal), other.getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void viewsTakeTheirSizesInPixelsAndWorkWhenBuiltInCode() {
        Application app = RuntimeEnvironment.getApplication();
        // The description size comes from an attribute set built in code, so MyIconView must read
        // that attribute itself rather than rely on a layout.
        MyIconView icon = new MyIconView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.MyIconViewDescSize, "12dp").build());
        // 12 dp at density 2
        assertEquals(24f, ((TextView) icon.findViewById(R.id.view_life_service_desc_txt)).getTextSize(), 0.01f);

        ImageCycleView banner = new ImageCycleView(app);
        // Asking for three items must leave three children in the viewGroup container.
        banner.notifyGroupDataChange(3);
        assertEquals(3, ((ViewGroup) banner.findViewById(R.id.viewGroup)).getChildCount());
    }
}
