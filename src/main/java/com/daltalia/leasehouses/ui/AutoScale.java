/*
 * Scales layout sizes written for a 640 by 1136 reference screen to the real display. The
 * constructor reads the display size once and stores one factor per axis. scale then multiplies a
 * LayoutParams' width, height and margins by those factors, changing it in place. With isSameRatio
 * both factors take the smaller one, which keeps proportions. getStatusBarHeight is a separate
 * static helper.
 */
package com.daltalia.leasehouses.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.daltalia.leasehouses.util.L;

import java.lang.reflect.Field;

public class AutoScale {
    private static final String TAG = "AutoScale";
    /**
     * Reference size that sizes are written against; the factor on each axis is real pixels
     * divided by this.
     */
    private static final int deviceWidth = 640;
    private static final int deviceHeight = 1136;
    private float scaleW = 0;
    private float scaleH = 0;
    private boolean isSameRatio = false;

    public AutoScale(Context context) {
        this.isSameRatio = false;
        getScale(context);
    }

    /**
     * @param 
     * isSameRatio: if true, means scale size of width and height by the same ratio, 
     * 				else, scale size by different ratio.
     */
    public AutoScale(Context context, boolean isSameRatio) {
        this.isSameRatio = isSameRatio;
        getScale(context);
        L.d(TAG, "AutoScale(isSameRatio=" + isSameRatio + ")");
    }

    public float getScaleH() {
        if (scaleH == 0) {
            return 1;
        } else {
            return scaleH;
        }
    }

    public float getScaleW() {
        if (scaleW == 0) {
            return 1;
        } else {
            return scaleW;
        }
    }

    private void getScale(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        L.i(TAG, "dm.widthPixels = " + dm.widthPixels);
        L.i(TAG, "dm.heightPixels = " + dm.heightPixels);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        L.d(TAG, "in getScale(), screenWidth=" + screenWidth + ", screenHeight=" + screenHeight);
        L.d(TAG, "in getScale(), DisplayMetrics: " + dm.toString());
        scaleW = ((float) screenWidth) / deviceWidth;
        // A zero-pixel reading would give 0, which is replaced by 1 so that sizes are kept rather
        // than wiped.
        scaleW = (scaleW > 0) ? scaleW : 1;
        L.d(TAG, "in getScale(), scaleW = " + scaleW);
        scaleH = ((float) screenHeight) / deviceHeight;
        scaleH = (scaleH > 0) ? scaleH : 1;
        L.d(TAG, "in getScale(), scaleH = " + scaleH);
        
        // Example: a 1080x1920 screen gives scaleW 1.6875 and scaleH about 1.690; with isSameRatio
        // both become 1.6875, so a square stays square.
        if (isSameRatio) {
        	if (scaleW < scaleH) {
        		scaleH = scaleW;
        	} else {
        		scaleW = scaleH;
        	}
        	L.d(TAG, "in getScale(), ** after adjust, scaleW=" + scaleW + ", scaleH=" + scaleH);
        }
    }

    /**
     * Changes lp in place, so scaling the same params twice multiplies twice; results are
     * truncated, so width 100 at 1.6875 becomes 168.
     */
    public void scale(ViewGroup.LayoutParams lp) {
        // scale size
        if (isNotSpecialMode(lp.width)) {
            L.d(TAG, "orig width=" + lp.width );
            lp.width = (int) (lp.width * scaleW);
            L.d(TAG, "scaled width=" + lp.width);
        }

        if (isNotSpecialMode(lp.height)) {
            L.d(TAG, "orig height=" + lp.height);
            lp.height = (int) (lp.height * scaleH);
            L.d(TAG, "scaled height=" + lp.height);
        }

        // scale margin
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams tmplp = (ViewGroup.MarginLayoutParams) lp;
            L.d(TAG, "scale margin, topMargin=" + tmplp.topMargin + ", bottomMargin=" + tmplp.bottomMargin
                    + ", leftMargin=" + tmplp.leftMargin + ", rightMargin=" + tmplp.rightMargin);
            tmplp.topMargin = (int) (tmplp.topMargin * scaleH);
            tmplp.bottomMargin = (int) (tmplp.bottomMargin * scaleH);
            tmplp.leftMargin = (int) (tmplp.leftMargin * scaleW);
            tmplp.rightMargin = (int) (tmplp.rightMargin * scaleW);
            L.d(TAG, "After scale margin, topMargin=" + tmplp.topMargin + ", bottomMargin=" + tmplp.bottomMargin
                    + ", leftMargin=" + tmplp.leftMargin + ", rightMargin=" + tmplp.rightMargin);
        }
    }

    /**
     * True for any concrete size, false for the MATCH_PARENT, WRAP_CONTENT or FILL_PARENT
     * constants.
     */
    private boolean isNotSpecialMode(int size) {
        boolean bNotSpecial = true;
        if (ViewGroup.LayoutParams.MATCH_PARENT == size || ViewGroup.LayoutParams.WRAP_CONTENT == size
                || ViewGroup.LayoutParams.FILL_PARENT == size) {
            bNotSpecial = false;
        }
        return bNotSpecial;
    }
    /**
     * @param  context 用于读取资源的context
     * @return int 状态栏高度
     * @Description 返回状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the status_bar_height resource id from the platform's internal dimen class by
        // reflection and resolves it to pixels; any exception on the way leaves the result at 0.
        int statusBarHeight = 0;
        try {
        	//通过反射获得状态栏的高度
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
            L.v(TAG, "the status bar height is : " + statusBarHeight);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

}
