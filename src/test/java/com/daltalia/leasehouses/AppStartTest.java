package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.fragment.HomeFragment;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: the stand-in server on 127.0.0.1, then the launcher activity as the system
 * starts it; the first screen is saved as target/home-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestCase {

    @Test
    public void launcherShowsHomeWithItsNavigationBar() throws Exception {
        // the first screen shows pictures through the image loader, so it is ready before any screen
        assertTrue(ImageLoader.getInstance().isInited());
        HomeActivity home = launchHome();
        ImageView picture = waitForFragment(home, HomeFragment.class).getView().findViewById(R.id.fragment_home_qr_iv);
        assertEquals(View.VISIBLE, home.findViewById(R.id.bar_navigate).getVisibility());
        waitUntil("default picture", () -> picture.getDrawable() != null);
        waitUntil("version check", () -> PreferencesUtil.getInstance().getLastVersionInfo(home) != null);

        View decor = home.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
