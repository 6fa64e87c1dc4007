/*
 * Static helpers: format an epoch time with a pattern, turn a 26-character username into a
 * readable address from localized unit labels, and enlarge a view's text by AutoScale's width
 * factor. The three scaleSize overloads run the same steps on TextView, Button and EditText.
 */
package com.daltalia.leasehouses.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.ui.AutoScale;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串处理工具类
 */
public class StringUtils {
	private static final String TAG = "StringUtils";

	/**
	 * 时间格式转换
	 */
	public static String formatTime(long time, String timeFormat) {

		// A new SimpleDateFormat is built per call using the default locale and time zone; an
		// invalid pattern throws IllegalArgumentException.
		SimpleDateFormat df = new SimpleDateFormat(timeFormat);
		Date date = new Date(time);
		return df.format(date);

	}

	/**
	 * Only a username of exactly 26 characters is parsed, otherwise the result is null. The first
	 * 8 characters are skipped, then six 3-digit fields at offsets 8, 11, 14, 17, 20 and 23 are
	 * read as integers, dropping leading zeros. For fields 001 002 003 004 005 006 the result is
	 * 1, stage label, 2, area label, and so on to 6 and the room label. A non-numeric field throws
	 * NumberFormatException.
	 */
	public static String formatFamilyId(Context context, String username) {
		String str = null;
		if (username.length() == 26) {
			int stage = Integer.valueOf(username.substring(8, 11));
			int area = Integer.valueOf(username.substring(11, 14));
			int floor = Integer.valueOf(username.substring(14, 17));
			int unit = Integer.valueOf(username.substring(17, 20));
			int storey = Integer.valueOf(username.substring(20, 23));
			int room = Integer.valueOf(username.substring(23, 26));
			str = stage + context.getString(R.string.stage) + area
					+ context.getString(R.string.area) + floor
					+ context.getString(R.string.floor) + unit
					+ context.getString(R.string.unit) + storey
					+ context.getString(R.string.storey) + room
					+ context.getString(R.string.room);
		}
		return str;
	}


	/**
	 * getTextSize is in pixels, so the result is set in COMPLEX_UNIT_PX to avoid a second density
	 * conversion; 30 px at scale 1.5 becomes 45 px. The factor is applied to the current size, so
	 * calling twice scales twice.
	 */
	public static void scaleSize(Context context, TextView view){
		float size = view.getTextSize();
		L.d(TAG, "before resize, textSize="+size);
		AutoScale as = new AutoScale(context);
		size *= as.getScaleW();
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		L.d(TAG, "after resize textSize="+size+", scale="+as.getScaleW());
	}

	/**
	 * Same computation as the TextView overload.
	 */
	public static void scaleSize(Context context, Button view){
		float size = view.getTextSize();
		L.d(TAG, "before resize, textSize="+size);
		AutoScale as = new AutoScale(context);
		size *= as.getScaleW();
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		L.d(TAG, "after resize textSize="+size+", scale="+as.getScaleW());
	}

	public static void scaleSize(Context context, EditText view){
		float size = view.getTextSize();
		L.d(TAG, "before resize, textSize="+size);
		AutoScale as = new AutoScale(context);
		size *= as.getScaleW();
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		L.d(TAG, "after resize textSize="+size+", scale="+as.getScaleW());
	}

}
