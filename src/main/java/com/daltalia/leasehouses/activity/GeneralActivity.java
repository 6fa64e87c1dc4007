package com.daltalia.leasehouses.activity;

import android.app.Activity;
import android.os.Bundle;

import com.daltalia.leasehouses.application.ZhihuichengApplication;

/**
 * Base of the app's activities: each one is on the application's ActivityStack while it exists, so
 * the version dialog finds the top one and logout finishes them all.
 */
public class GeneralActivity extends Activity {
	protected String TAG = getClass().getSimpleName();
	protected ZhihuichengApplication application = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (ZhihuichengApplication) getApplication();
		application.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}
}
