/*
 * Watches the SMS provider and, on each change, reads the newest inbox message. When that body
 * holds the fixed marker phrase, all of its digits are joined into a code. The code is sent to the
 * given Handler as a message with the given what, under the bundle key "content". Changes are only
 * seen between startObservation and stopObservation. The same Handler both runs onChange, through
 * the ContentObserver constructor, and receives the result.
 */
package com.daltalia.leasehouses.subject;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class AuthCodeUtil extends ContentObserver {
    private Activity activity = null;
    private Handler handler = null;
    private int what = 0;

    public AuthCodeUtil(Activity activity, Handler handler, int what) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Each notification re-reads the newest message, so one SMS that causes several changes
        // can post the same code more than once; a null or empty result posts nothing.
        String authCode = extractAuthCodeFromSMS();
        if (!TextUtils.isEmpty(authCode)) {
            Message msg = handler.obtainMessage(what);
            if (msg != null) {
                msg.getData().putString("content", authCode);
                msg.sendToTarget();
            }
        }
    }

    // an auth code sms contains the text "欢迎使用叮咚开门，您的验证码是"
    // and the authCode is taken as all the digits in its body
    private String extractAuthCodeFromSMS() {
        String smsCode = null;
        Uri uri = Uri.parse("content://sms/inbox");
        String[] projection = new String[] { "address", "person", "body" };
        String[] selectionArgs = new String[] {};
        String sortOrder = "date desc"; // 按时间倒序排列

        // Sorted newest first, so the first row is the latest message; a null selection takes the
        // whole inbox.
        Cursor smsCursor = activity.managedQuery(uri, projection, null, selectionArgs, sortOrder);
        if(smsCursor.getCount() > 0 ){
            smsCursor.moveToFirst();
            String body = smsCursor.getString(smsCursor.getColumnIndex("body"));
            // replace the newlines with spaces
            body = body.replaceAll("\n", " "); 
            if (body.contains("欢迎使用叮咚开门，您的验证码是")) {
                // Example: a matching body ending in "code 48-21" yields "4821"; a matching body
                // with no digits yields "", which onChange ignores.
                smsCode = extractNumberFromString(body);
            }
        }
        return smsCode;
    }

    private String extractNumberFromString(String content) {
        String regEx = "[^0-9]"; // 表示非数字
        Pattern p = Pattern.compile(regEx);
        return p.matcher(content).replaceAll("").trim();
    }

    public void startObservation() {
        if (activity != null) {
            activity.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, this);
        }
    }

    public void stopObservation() {
        if (activity != null) {
            activity.getContentResolver().unregisterContentObserver(this);
        }
    }
}
