/*
 * Counts single taps and, on every fifth one, shows a long toast whose text depends on
 * HttpConfigs.isDebug, then resets the count. It only reads the flag and never changes it. Tap
 * counting continues for as long as this listener lives.
 */
package com.daltalia.leasehouses.fragment;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.request.HttpConfigs;

public class MyDebugGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private Context mContext;
    private int mTapCount;

    MyDebugGestureDetector(Context context) {
        mContext = context;
        mTapCount = 0;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown lets GestureDetector go on to deliver the later tap callbacks
        // such as onSingleTapUp.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mTapCount++;

        // Taps one to four only raise the count; the fifth shows the toast and resets the count to
        // zero, so the tenth tap shows it again.
        if (mTapCount == 5) {
            mTapCount = 0;
            try {
                if (HttpConfigs.isDebug) {
                    Toast.makeText(mContext, R.string.show_debug_close,
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, R.string.show_debug_open_success,
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return super.onSingleTapUp(e);
    }
}
