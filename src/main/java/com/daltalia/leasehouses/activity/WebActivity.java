/*
 * Shows a web page in a WebView with a back arrow and a title, both taken from the launching
 * intent's "URL" and "title" extras. onCreate binds the views once. onResume reads the extras each
 * time, then sets up and loads the page. Any download the page starts is queued with the system
 * DownloadManager, which shows a notification.
 */
package com.daltalia.leasehouses.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalia.leasehouses.R;

public class WebActivity extends BaseActivity{
	private WebView webview;
	private TextView titleTxt;
	private ImageView backIv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initUI();
	}

	private void initUI() {
		backIv = (ImageView) findViewById(R.id.include_back_iv);
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebActivity.this.finish();
			}
		});
		webview = (WebView)findViewById(R.id.activity_web_webview);
		titleTxt = (TextView)findViewById(R.id.include_title_txt);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getExtras returns null when the intent carries no extras, so this activity expects to be
		// started with a Bundle, as VersionActivity does.
		Bundle extras = this.getIntent().getExtras();
		String url = extras.getString("URL");
		String title = extras.getString("title");
		// An empty or missing URL leaves the WebView blank instead of loading anything.
		if(!TextUtils.isEmpty(url)){
			initWebViewSettings(url);
		}
		if(!TextUtils.isEmpty(title)){
			titleTxt.setText(title);
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebViewSettings(String url) {
		// Loading the link in this same WebView and returning true keeps navigation inside the
		// activity instead of handing links to an outside browser.
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webview.loadUrl(url);
				return true;
			}
		});
		WebSettings webSet = webview.getSettings();
		webSet.setJavaScriptEnabled(true);
		// Page content cannot read local files through file: URLs.
		webSet.setAllowFileAccess(false);
		webSet.setBuiltInZoomControls(true);
		webview.requestFocus();
		// Downloads started from the page are handed to the system DownloadManager
		webview.setDownloadListener(new DownloadListener(){

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				DownloadManager downManager = (DownloadManager)context.getSystemService(DOWNLOAD_SERVICE);
				DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
				down.setShowRunningNotification(true);
				down.setVisibleInDownloadsUi(true);
				// Keeps the notification visible while the download runs and after it completes.
				down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				downManager.enqueue(down);
			}
		});
		webview.loadUrl(url);
	}
}
