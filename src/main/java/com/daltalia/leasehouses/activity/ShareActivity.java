/*
 * Lets the user share a visitor QR code as a link, either through IWXShareHelper or as an SMS
 * draft. onCreate reads the "qr" extra, Base64-encodes its bytes and URL-encodes the result into
 * encodedQrCode. Both button handlers append that value to the same servlet URL. The SMS path
 * first asks for a phone number in a dialog and checks only its length.
 */
package com.daltalia.leasehouses.activity;

import Decoder.BASE64Encoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.share.IWXShareHelper;
import com.daltalia.leasehouses.share.ShareContent;
import com.daltalia.leasehouses.share.ShareContentText;
import com.daltalia.leasehouses.util.L;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.net.URLEncoder;

public class ShareActivity extends Activity {
	private static final String TAG = "ShareActivity";
	private Button weixinBtn;
	private Button smsBtn;
	private EditText phoneNumber;
	String encodedQrCode;
	
	IWXAPI wxApi;
	private IWXShareHelper wxShareHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		wxShareHelper = new IWXShareHelper(this);

		String qrCode = getIntent().getStringExtra("qr");

		try {
			// URL encoding lets Base64 characters such as + and / travel inside the query string.
			// If the extra is missing, getBytes throws here and the exception is only printed.
			// encodedQrCode then stays null, so the links end in the text null.
			encodedQrCode = URLEncoder.encode(encryptBASE64(qrCode.getBytes()),
					"utf-8");
			L.i(TAG, "encodedQrCode:" + encodedQrCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		weixinBtn = (Button) findViewById(R.id.activity_share_weixin_btn);
		smsBtn = (Button) findViewById(R.id.activity_share_sms_btn);

		weixinBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareContent textObj = new ShareContentText(
						"http://203.0.113.10:8080/dingdongkaimen/VisitorBitMatrixServlet.do?qr=" + encodedQrCode);
				wxShareHelper.shareByWeixin(textObj, 3);
			}
		});

		smsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View mTransferView = LayoutInflater.from(ShareActivity.this)
						.inflate(R.layout.view_share_sms, null);
				final EditText phoneNumberEt = (EditText) mTransferView
						.findViewById(R.id.view_share_sms_phonenumber_et);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShareActivity.this);
				builder.setView(mTransferView);
				builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String phoneNumber = phoneNumberEt.getText().toString()
								.trim();
						// Only the trimmed length is checked, so any 11 characters pass, digits or
						// not. Anything else shows a long error toast as the dialog closes.
						if (TextUtils.isEmpty(phoneNumber)
								|| phoneNumber.length() != 11) {
							Toast.makeText(ShareActivity.this, "手机号码格式错误!",
									Toast.LENGTH_LONG).show();
						} else {
							send(phoneNumber, "http://203.0.113.10:8080/dingdongkaimen/VisitorBitMatrixServlet.do?qr="
									+ encodedQrCode, "http://203.0.113.10:8080/dingdongkaimen/VisitorBitMatrixServlet.do?qr="
									+ encodedQrCode);
						}
					}
				});
				builder.show();
			}
		});
	}

	private String encryptBASE64(byte[] key) throws Exception {
		BASE64Encoder encryptBASE64 = new BASE64Encoder();
		return encryptBASE64.encodeBuffer(key);
	}

	/**
	 * 发送短信
	 */
	private void send(String phone, String subject, String content) {
		// ACTION_SENDTO with an smsto: URI opens an SMS app with the recipient filled in. The
		// subject argument becomes the sms_body text, and the user still sends it from that app.
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ phone));
		smsIntent.putExtra("sms_body", subject);
		startActivity(smsIntent);
	}

	

	private String buildTransaction(final String type) {
		// Builds a tag from the current millis, with type in front when one is given. For example,
		// type "text" gives "text" followed by the millis digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
