package com.daltalia.leasehouses.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap drawables read straight from the resource stream, so each call gets its own bitmap.
 */
public class ImageUtils {

	public static Drawable readBitMap(Context context, int resId) {
		return readBitMap(context, resId, 1);
	}

	/**
	 * @param inSampleSize 2 gives half the width and height; 0 or 1 the full image
	 */
	public static Drawable readBitMap(Context context, int resId, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Math.max(1, inSampleSize);
		InputStream in = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		try {
			in.close();
		} catch (IOException e) {
			L.e(e.getMessage());
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Drops the view's background so its bitmap can be collected. The bitmap is not recycled: one
	 * from a layout is shared through the resource cache.
	 */
	public static void recycle(View view) {
		if (view != null && view.getBackground() != null) {
			view.getBackground().setCallback(null);
			view.setBackgroundDrawable(null);
		}
	}
}
