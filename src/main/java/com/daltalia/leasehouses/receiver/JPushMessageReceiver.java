/*
 * Handles JPush custom-message broadcasts by reading the payload from the intent extras, logging
 * it, and dispatching on the "methodName" key inside the message JSON. A "propertyNotify" message
 * is mapped onto a Notification record, saved through the notification DAO and shown in the status
 * bar. An "updateAuth" message shows a fixed notification and, when a stored login account and a
 * Wi-Fi MAC are both available, starts a fresh login. Both paths post through showNotification
 * under one fixed id, so a newer notification replaces the one before it.
 */
package com.daltalia.leasehouses.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.activity.HomeActivity;
import com.daltalia.leasehouses.application.ZhihuichengApplication;
import com.daltalia.leasehouses.db.NotificationDbDao;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.model.Notification;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.mvp.biz.OnUserLoginListener;
import com.daltalia.leasehouses.mvp.biz.UserRequestBiz;
import com.daltalia.leasehouses.mvp.biz.UserRequestBizImpl;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.util.DeviceUtils;
import com.daltalia.leasehouses.util.GsonUtils;
import com.daltalia.leasehouses.util.JsonParseUtil;
import com.daltalia.leasehouses.util.L;

import java.util.List;

/**
 * <p/>
 * JPush 接受广播的处理
 */
public class JPushMessageReceiver extends BroadcastReceiver {
    /**
     * Fixed notification id: every nm.notify call from this receiver replaces the previous
     * notification instead of stacking a new one.
     */
    private static final int ID = 1;
    /**
     * Set from the singleton each time a custom message arrives, before the message JSON is read.
     */
    private JsonParseUtil parse = null;
    private static final String TAG = "JPushMessageReceiver";
    /**
     * These values are compared with the message's methodName; onReceive dispatches only
     * updateAuth and propertyNotify.
     */
    public String JPUSH_API_UPDATEAUTH="updateAuth";
    public String JPUSH_API_QRBYUSED="QRByUsed";
    public String JPUSH_API_PROPERTNOTIFY="propertyNotify";
    public String JPUSH_API_REGCODESTATUS="regcodeStatus";
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();

        // Only JPush custom messages are handled here; any other action falls through and the
        // receiver does nothing.
        if (action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
            parse = JsonParseUtil.getSingle();
            String registationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
            String file = bundle.getString(JPushInterface.EXTRA_RICHPUSH_FILE_PATH);
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            // Built only for the log line below; nothing else reads it.
            String recvInfo="registationId:"+registationId+",title:"+title+",message:"+message+",extras:"
                    +extras+",type:"+type+",file:"+file+",msgId:"+msgId;

            Log.i("BORTURN", recvInfo);
            // The message body is itself JSON, and its methodName selects the handler; an empty
            // name, or any name other than the two dispatched, is ignored.
            String methodName=parse.getJsonString(message, "methodName");
            if (!TextUtils.isEmpty(methodName)) {
                if(methodName.equals(JPUSH_API_UPDATEAUTH)){
                    handlerUpdateAuth(context,message);
                }else if(methodName.equals(JPUSH_API_PROPERTNOTIFY)){
                    handlerPropertNotify(context,message);
                }
            }

        }
    }

    private void handlerPropertNotify(Context context,String msg){
        // The whole message JSON is mapped onto Notification by Gson, so its keys must match that
        // class's fields; the record's title becomes the notification text.
        Notification notify=GsonUtils.jsonToBean(msg,Notification.class);
        NotificationDbDao notificationDao=NotificationDbDao.getSingle(context);
        notificationDao.save(notify);
        showNotification(context,"物业通知",notify.getTitle());
    }
    private void handlerUpdateAuth(final Context context,String msg){
        L.i(TAG,"handlerUpdateAuth");
        ZhihuichengApplication.getApplication();
        OwnersDbDao.getSingle(context);
        // The notification is posted before the credential check, so the user sees it even when no
        // re-login follows.
        showNotification(context,"权限更新","您的开门权限有更新!");
        String account= PreferencesUtil.getInstance().getLoginAccount(context);
        String macW= DeviceUtils.getWifiMAC(context);
        // Re-login needs both the saved account and the Wi-Fi MAC; if either is empty, the handler
        // stops after the notification.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(macW)) {
            L.i(TAG,"TextUtils.isEmpty(account) || TextUtils.isEmpty(macW)");
            return;
        }
        UserRequestBiz userRequestBiz=new UserRequestBizImpl();
        // The success and login-failure callbacks are empty, so only a failed request produces
        // visible feedback.
        userRequestBiz.login(context,account,macW,new OnUserLoginListener() {
            @Override
            public void onLoginSuccess(List<Owners> ownersList, int qrRefreshInterval) {

            }

            @Override
            public void onLoginFaild(String result) {

            }

            @Override
            public void onRequestFaile(Exception e) {
                // Called on the SOAP thread; a toast needs the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,"权限已变更，请重新登陆！",Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Builds a legacy Notification by setting its public fields directly, with the title and text
     * placed in the extras bundle. Tapping it opens HomeActivity, and auto-cancel removes it once
     * tapped.
     */
    private void showNotification(Context context,String title,String notifyMsg) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = new android.app.Notification();
        notification.icon = R.drawable.icon;
        notification.tickerText = title;
        notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        // Plain assignment clears any earlier defaults; vibration is then OR'd in, giving sound
        // plus vibration.
        notification.defaults = android.app.Notification.DEFAULT_SOUND;
        notification.defaults |= android.app.Notification.DEFAULT_VIBRATE;

        notification.extras.putString(android.app.Notification.EXTRA_TITLE, title);
        notification.extras.putString(android.app.Notification.EXTRA_TEXT, notifyMsg);
        Intent intent = new Intent(context,HomeActivity.class);
        // Request code 0 and flags 0 on every call mean each notification gets an equal
        // PendingIntent for HomeActivity.
        notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
                0);
        nm.notify(ID, notification);
    }
}
