/*
 * Receives door-opening broadcasts and turns them into user feedback. onReceive keeps the context,
 * drops intents without an action, and passes the action and extras to handlerOpenDoorResult. That
 * method compares the action against the string constants below. Only the running action does
 * anything visible, a short toast. Every other action, listed or not, ends without effect, and the
 * extras are not read.
 */
package com.daltalia.leasehouses.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.Toast;

import com.daltalia.leasehouses.db.EventDbDao;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.util.L;

/**
 * 通过事件接口处理开门结果
 * 
 */
public class OpenDoorResultReceiver extends BroadcastReceiver {

	private static final String TAG = "OpenDoorResultReceiver";

	private final String ACTION_DO_OPEN_DOOR = "com.zhihuicheng.act.KM_DO_OPEN_DOOR";
	private final String ACTION_LLING_OPEN_REQ_PARAMS_ERROR = "com.talvelio.act.LLING_OPEN_REQ_PARAMS_ERROR";
	private final String ACTION_LLING_KEY_FORMAT_ERROR = "com.talvelio.act.LLING_KEY_FORMAT_ERROR";
	private final String ACTION_LLING_KEY_TIME_VERIFY_ERROR = "com.talvelio.act.LLING_KEY_TIME_VERIFY_ERROR";
	private final String ACTION_LLING_KEY_TIME_SOON_VERIFY_WARN = "com.talvelio.act.LLING_KEY_TIME_SOON_VERIFY_WARN";
	private final String ACTION_LLING_KEY_ACCOUNT_VERIFY_ERROR = "com.talvelio.act.LLING_KEY_ACCOUNT_VERIFY_ERROR";
	private final String ACTION_LLING_KEYS_NOFOUND_VERIFY_ERROR = "com.talvelio.act.LLING_KEYS_NOFOUND_VERIFY_ERROR";

	private final String ACTION_LLING_OPEN_NOFOUND_OPERATOR_ERROR = "com.talvelio.act.OPEN_NOFOUND_OPERATOR_ERROR";

	private final String ACTION_LLING_OD_FOUND = "com.talvelio.act.LLING_OD_ON_FOUND";
	private final String ACTION_LLING_OD_CONNECT = "com.talvelio.act.LLING_OD_ON_CONNECT";
	private final String ACTION_LLING_OD_SUCCESS = "com.talvelio.act.LLING_OD_ON_SUCCESS";
	private final String ACTION_LLING_OD_FAILD = "com.talvelio.act.LLING_OD_ON_FAILD";
	private final String ACTION_LLING_OD_RUNNING = "com.talvelio.act.LLING_OD_RUNNING";

	@SuppressWarnings("unused")
	private final String KEY_OPEN_KEY = "OPEN_KEY"; // 开门码

	private final int RS_OD_SUCCESS = 1; // 成功的响应码
	private final int RS_OD_FAILD = 2; // 失败的响应吗
	private final int RS_OD_ERROR = 3; // 错误的响应码
	private final int RS_CONN_ERROR = 4;// 连接错误
	private final int RS_CONN_NOFOUND = 5;// 没有找到门禁

	/** 事件接口相关数据库Dao */
	private EventDbDao eventDao = null;
	private OwnersDbDao ownersDao = null;
	private PreferencesUtil prefUtil = null;

	private Context context = null;
	private Vibrator vibratorService = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		// A null or empty action is dropped before any lookup, so the equals calls below never see
		// null.
		if (!TextUtils.isEmpty(action)) {
			L.i(TAG, "action=" + action);
			Bundle bundle = intent.getExtras();
			handlerOpenDoorResult(context, action, bundle);
		}

	}

	private void handlerOpenDoorResult(Context context, String action,
			Bundle bundle) {
		// The preferences helper and both DAOs are set up again on each broadcast rather than once
		// per receiver.
		prefUtil = PreferencesUtil.getInstance();
		eventDao = new EventDbDao(context);
		ownersDao = OwnersDbDao.getSingle(context);
		// The account-verification error has its own branch but produces nothing. The next branch
		// groups the key-check errors and the connect and failure events, which likewise stay
		// silent.
		if (action.equals(ACTION_LLING_KEY_ACCOUNT_VERIFY_ERROR)) {
			// 不处理
		} else if (action.equals(ACTION_LLING_KEY_FORMAT_ERROR)
				|| action.equals(ACTION_LLING_KEY_TIME_SOON_VERIFY_WARN)
				|| action.equals(ACTION_LLING_KEY_TIME_VERIFY_ERROR)
				|| action.equals(ACTION_LLING_KEYS_NOFOUND_VERIFY_ERROR)
				|| action.equals(ACTION_LLING_OD_CONNECT)
				|| action.equals(ACTION_LLING_OD_FAILD)
				|| action.equals(ACTION_LLING_OPEN_NOFOUND_OPERATOR_ERROR)
				|| action.equals(ACTION_LLING_OPEN_REQ_PARAMS_ERROR)) {
			// 不处理
		} else if (action.equals(ACTION_LLING_OD_RUNNING)) {
			// This is the only branch with output. The success, found and do-open actions match no
			// branch at all.
			showToast(context, "正在执行开门!");
		}
	}

	/**
	 * Shows a short toast using the context that came with the broadcast. No view or window of its
	 * own is needed.
	 */
	private void showToast(Context context, String toastContent) {
		Toast.makeText(context, toastContent, Toast.LENGTH_SHORT).show();
	}

}
