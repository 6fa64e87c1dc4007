/*
 * Shows the installed version's name and description. The download button opens the latest
 * version's URL in WebActivity unless VersionManager reports that the app is already current. The
 * data is reloaded in onResume, so coming back to this screen refreshes the text from
 * VersionManager.
 */
package com.daltalia.leasehouses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.model.VersionInfo;
import com.daltalia.leasehouses.version.VersionManager;

public class VersionActivity extends BaseActivity{
	private TextView versionTxt;
	/**
	 * Download address of the latest version. It stays null when no latest-version info is stored,
	 * and is then passed on as it is.
	 */
	private String url;
	private TextView versionDescTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		versionTxt = (TextView)findViewById(R.id.activity_version_info_txt);
		versionDescTxt = (TextView)findViewById(R.id.activity_version_desc_txt);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		VersionInfo currVer = VersionManager.getCurrVersionInfo(this);
		VersionInfo lastVer = VersionManager.getLastVersionInfo(this);
		if(lastVer != null){
			url = lastVer.getVersionUrl();
		}
		if(currVer != null){
			// The version_title string is a format pattern whose placeholder receives the current
			// version name.
			versionTxt.setText(String.format(this.getBaseContext().getString(R.string.version_title), currVer.getVersionName()));
			versionDescTxt = (TextView)findViewById(R.id.activity_version_desc_txt);
			versionDescTxt.setText(currVer.getVersionDesc());
		}
	}

	public void onClickBackBtn(View view){
		finish();
	}
	
	public void onClickDownBtn(View view){
		// A true result means no newer version exists, so only a toast is shown.
		boolean isNew = VersionManager.checkVersion(this);
		if(!isNew){
			Intent intent = new Intent(this, WebActivity.class);
			Bundle bundle = new Bundle();
			// WebActivity reads the "URL" and "title" keys and loads nothing when the URL is
			// empty.
			bundle.putString("URL", url);
			bundle.putString("title", getString(R.string.show_down_txt));
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Toast.makeText(this, R.string.limit_version_new, Toast.LENGTH_LONG).show();
		}
	}
}
