/*
 * Single-line text view whose text keeps scrolling as a marquee, whichever view actually holds
 * focus.
 */
package com.daltalia.leasehouses.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daltalia.leasehouses.util.L;

public class AlwaysMarqueeTextView extends TextView {
    private static final String TAG = "AlwaysMarqueeTextView";

    public AlwaysMarqueeTextView(Context context) {
        super(context);
        L.d(TAG, "AlwaysMarqueeTextView(Context context)");
        setDefaultValue();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        L.d(TAG, "AlwaysMarqueeTextView(Context context, AttributeSet attrs)");
        setDefaultValue();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        L.d(TAG, "AlwaysMarqueeTextView(Context context, AttributeSet attrs,\tint defStyle)");
        setDefaultValue();
        // Only the three-argument constructor also requests focus; the other two rely on isFocused
        // alone.
        requestFocus();
    }

    private void setDefaultValue() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setSingleLine(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Reports focus at all times, because a TextView only runs its marquee while focused; this
     * keeps the text scrolling when another view takes focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
