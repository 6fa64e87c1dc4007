/*
 * Holds the tools for reacting to a door-opening result: sound playback, event logging to the
 * database, vibration, and toasts posted to the main thread. On a successful open it plays the
 * success sound. If the opening key matches a stored owner, it also saves an event with that
 * owner's device type and device id under the default owner id. The RS_ constants name numeric
 * result codes for failure and connection states.
 */
package com.daltalia.leasehouses.application;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.Toast;

import com.daltalia.leasehouses.db.EventDbDao;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.model.Event;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.util.L;
import com.daltalia.leasehouses.util.SoundPlayerHandler;

public class RalreliaOpenDoorStateListener {
	private String TAG = RalreliaOpenDoorStateListener.class.getSimpleName();

	private final int RS_OD_FAILD = 2;
	private final int RS_OD_ERROR = 3;
	private final int RS_CONN_ERROR = 4;	
	private final int RS_CONN_NOFOUND = 5;
	private Context context = null;
	private EventDbDao eventDao = null;
	private OwnersDbDao ownersDao = null;
	private PreferencesUtil prefUtil = null;
	private Vibrator vibratorService = null;
	private Handler handler = null;
	public RalreliaOpenDoorStateListener(Context context) {
		this.context = context;
		prefUtil = PreferencesUtil.getInstance();
		eventDao = new EventDbDao(context);
		ownersDao = OwnersDbDao.getSingle(context);
		// Bound to the main looper, so showToast can be called from any thread.
		handler = new Handler(context.getMainLooper());
	}

	private void handlerOpenDoorSuccess(Context context, String openKey) {
		L.i(TAG, "handlerOpenDoorSuccess:开门成功");
		playSound(context, "OPEN_SUCCESS");
		Owners owner = ownersDao.queryForKey(openKey);
		if (owner != null) {
			// The owner's device type is converted with Integer.valueOf. abbr is empty, and the
			// time is the current wall-clock time in milliseconds.
			addEvent(Integer.valueOf(owner.getDeviceType()), prefUtil.getDefaultOwnerId(context), owner.getDeviceId(), "", System.currentTimeMillis());
		} else {
			L.i(TAG, "开门成功,但未找到key");
		}
	}

	private void playSound(Context context, String action) {
		SoundPlayerHandler playerHandler = SoundPlayerHandler.getSingle(context); 
		// Any other action string plays nothing.
		if ("OPEN_FAILD".equals(action)) {
			playerHandler.playOpenLose();
		} else if ("OPEN_SUCCESS".equals(action)) {
			playerHandler.playOpenSound();
		}
	}

	private void addEvent(int deviceType, int ownerId, int deviceId, String abbr, long create_date) {
		L.i(TAG, "addEvent:添加日志");
		eventDao.save(new Event(deviceType, ownerId, deviceId, abbr, create_date));
	}

	private void shake(Context context) {
		// The vibrator service is fetched on first use and then reused. Each call vibrates for 500
		// ms.
		if (vibratorService == null) {
			vibratorService = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		vibratorService.vibrate(500);
	}

	private void showToast(final String toastContent){  
		handler.post(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(context, toastContent, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
