/*
 * Untitled, centred dialog that shows a version description and offers two buttons. The wait
 * button dismisses it, and the now button hands on the VersionInfo last passed to fillData. Back
 * and outside touches do not cancel it, so a button is the way out.
 */
package com.daltalia.leasehouses.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.model.VersionInfo;

public class AppVersionDialog extends Dialog implements View.OnClickListener {
    private TextView descTv = null;
    private Button waitBtn = null;
    private Button nowBtn = null;
    
    private VersionInfo versionInfo = null;

    public AppVersionDialog(Context context) {
        super(context);
        init();
    }

    public AppVersionDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public AppVersionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_version_update);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(false);
        
        // These ids must exist in dialog_version_update, or the setOnClickListener calls below
        // fail.
        descTv = (TextView)findViewById(R.id.tv_dialog_version_desc);
        waitBtn = (Button)findViewById(R.id.btn_dialog_version_wait);
        nowBtn = (Button)findViewById(R.id.btn_dialog_version_now);
        
        waitBtn.setOnClickListener(this);
        nowBtn.setOnClickListener(this);
    }

    /**
     * Call before show; a null versionInfo fails here, and without this call the now button passes
     * null.
     */
    public void fillData(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
        descTv.setText(versionInfo.getVersionDesc());
    }
    
    @Override
    public void onClick(View v) {
        // Dispatches by view id, so only the two buttons wired in init reach a handler.
        switch (v.getId()) {
            case R.id.btn_dialog_version_wait:
                onWaitBtnClick();
                break;
            case R.id.btn_dialog_version_now:
                onNowBtnClick(versionInfo);
                break;
            default:
        }
    }

    public void onWaitBtnClick() {
        dismiss();
    }

    public void onNowBtnClick(VersionInfo versionInfo) {
        
    }
    
}
