package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class ResourcesTest extends AppTestCase {

    @Test
    public void everyLayoutInflates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(app);
        for (Field layout : R.layout.class.getFields()) {
            // a root of its own, for the layouts that merge into a custom view
            assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), new FrameLayout(app), true));
        }
        assertEquals(4, app.getResources().getStringArray(R.array.array_my_infooptions).length);
    }
}
