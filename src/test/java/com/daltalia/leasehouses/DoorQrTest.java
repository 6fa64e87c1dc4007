/*
 * Checks the QR image on the home screen. Before login it must show a 300-pixel default picture.
 * After login it must show a 600-pixel door QR whose decoded text is eight-digit hex blocks
 * followed by the sub-key. Leaving home must end the refresh thread. decode turns a bitmap into QR
 * text through ZXing and is also used by CreateVisitorTest.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.fragment.HomeFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoorQrTest extends AppTestCase {

    @Test
    public void homeShowsTheDefaultPictureThenTheDoorQrOfTheOwnersKeys() throws Exception {
        HomeActivity home = launchHome();
        ImageView qr = waitForFragment(home, HomeFragment.class).getView().findViewById(R.id.fragment_home_qr_iv);
        // The picture is set in the background, so the test waits until the view holds a bitmap
        // before reading its width.
        waitUntil("default picture", () -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap picture = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        assertEquals(300, picture.getWidth());

        loginByAccount(home, "A100000001");
        // The view is looked up again after login rather than reusing the image view from before.
        ImageView doorQr = waitForFragment(home, HomeFragment.class).getView().findViewById(R.id.fragment_home_qr_iv);
        // The width tells the two images apart: 600 for the door QR, 300 for the default picture.
        waitUntil("door QR", () -> doorQr.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) doorQr.getDrawable()).getBitmap().getWidth() == 600);
        String text = decode(((BitmapDrawable) doorQr.getDrawable()).getBitmap());
        // the sections, KeeLoq-encrypted as hex in 8-digit blocks, then the sub-key
        assertTrue(text, text.matches("([0-9A-F]{8})+12341234"));

        // leaving home stops the refresh
        home.findViewById(R.id.view_navigate_my).performClick();
        // The refresh runs on a thread named TIMER_UPDATE_QR; the wait passes once no live thread
        // has that name.
        waitUntil("QR refresh stopped", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> "TIMER_UPDATE_QR".equals(thread.getName())));
    }

    /**
     * Copies all pixels row by row (stride equals width) into a luminance source; the reader
     * throws if it finds no QR code.
     */
    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
