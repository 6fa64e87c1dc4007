/*
 * Toast that always shows its own inflated layout and routes both setText forms into that layout's
 * text view.
 */
package com.daltalia.leasehouses.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalia.leasehouses.R;

/**
 * usage:
 * CustToast toast = new CustToast(context);
 * toast.setView(null); // inflates the custom layout, must come before setText()
 * toast.setText("aaaaaaa");
 * toast.show();
 */
public class CustToast extends Toast {
    private Context context = null;
    private TextView contentTxt = null;
    
    public CustToast(Context context) {
    	super(context);
        this.context = context;
    }
    
    @Override
    public void setView(View view) {
        // The view argument is ignored; each call inflates a fresh view_toast layout and replaces
        // contentTxt.
        View toastView = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        contentTxt = (TextView) toastView.findViewById(R.id.tv_toast_content);
        super.setView(toastView);
    }

    @Override
    public void setText(CharSequence s) {
        // Throws NullPointerException if setView has not run, since contentTxt is only set there.
        contentTxt.setText(s);
    }
    
    @Override
    public void setText(int resId) {
        contentTxt.setText(resId);
    }
    
}
