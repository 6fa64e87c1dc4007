package com.daltalia.leasehouses.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.daltalia.leasehouses.application.ZhihuichengApplication;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.google.gson.JsonParseException;

import java.util.Date;

/**
 * Reading the server's replies ({"statusCode": 1, "responseResult": ...}) and the app's time rules.
 */
public class MethodUtils {
	private static final String TAG = "MethodUtils";
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * statusCode 1, as a number or as text; false for an empty or non-JSON reply.
	 */
	public static boolean isResponseStateSuccess(String response) {
		if (TextUtils.isEmpty(response)) {
			return false;
		}
		return JsonParseUtil.getSingle().getJsonInt(response, Constants.KEY_STATUS_CODE) == Constants.RESULT_SUCCESS;
	}

	/**
	 * The responseResult text: the server's message on a refusal, nested JSON as its text.
	 */
	public static String getHttpResponseResult(String response) {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		return JsonParseUtil.getSingle().getJsonString(response, Constants.KEY_RESPONSE_RESULT);
	}

	/**
	 * Whether now lies between begin and end, in ms since the epoch.
	 */
	public static boolean checkTimeLimit(long begin, long end) {
		long now = System.currentTimeMillis();
		return begin <= now && now <= end;
	}

	public static String getFormatDate(Date date, String format) {
		return StringUtils.formatTime(date.getTime(), format);
	}

	/**
	 * How long ago time was, for the notice list: 刚刚, N分钟前, N小时前, N天前, and the date after a
	 * week.
	 */
	public static String parseIntervalDate(Context context, long time) {
		long interval = System.currentTimeMillis() - time;
		if (interval < MINUTE) {
			return "刚刚";
		} else if (interval < HOUR) {
			return interval / MINUTE + "分钟前";
		} else if (interval < DAY) {
			return interval / HOUR + "小时前";
		} else if (interval < 7 * DAY) {
			return interval / DAY + "天前";
		}
		return DateFormat.getDateFormat(context).format(new Date(time));
	}

	/**
	 * On a successful ownerLogin or activateRegcode reply, the reply's owners replace the stored
	 * ones; the first becomes the default owner, whose lingling id and QR refresh interval go into
	 * the preferences.
	 *
	 * @return whether the login succeeded
	 */
	public static boolean handlerLoginRequest(Context context, String response) {
		if (!isResponseStateSuccess(response)) {
			return false;
		}
		Owners[] owners;
		try {
			owners = GsonUtils.jsonToBean(getHttpResponseResult(response), Owners[].class);
		} catch (JsonParseException e) {
			L.e(TAG, e.getMessage());
			return false;
		}
		if (owners == null || owners.length == 0) {
			return false;
		}
		OwnersDbDao ownersDao = OwnersDbDao.getSingle(context);
		ownersDao.clearData();
		// The newest row is the default owner, so the first owner is stored last.
		long defaultId = 0;
		for (int i = owners.length - 1; i >= 0; i--) {
			defaultId = ownersDao.save(owners[i]);
		}
		Owners defaultOwner = owners[0];
		PreferencesUtil preferences = PreferencesUtil.getInstance();
		preferences.setDefaultOwnerId(context, (int) defaultId);
		preferences.setLingLingId(context, defaultOwner.getLingLingId());
		try {
			int interval = Integer.parseInt(defaultOwner.getQrRefreshDelay());
			if (interval > 0) {
				preferences.setQrRefreshInterval(context, interval);
			}
		} catch (NumberFormatException e) {
			L.e(TAG, "qrRefreshInterval=" + defaultOwner.getQrRefreshDelay());
		}
		if (ZhihuichengApplication.getApplication() != null) {
			ZhihuichengApplication.getApplication().setDefaultOwners(null);
		}
		return true;
	}
}
