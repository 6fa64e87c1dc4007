/*
 * Reacts to door-opening events from the library's state listener with user feedback and record
 * keeping. Finding a device vibrates the phone, and a failure shows a toast for known error codes
 * and plays a failure sound. A success looks up the owner row by device key, saves an event to the
 * local database, starts an upload of events and plays a success sound. Sounds go either through a
 * broadcast to SoundPlayReceiver or straight to SoundPlayerHandler, depending on a preference
 * check.
 */
package com.daltalia.leasehouses.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.Toast;

import com.talvelio.api.lling.LLingOpenDoorStateListener;
import com.daltalia.leasehouses.db.EventDbDao;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.model.Event;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.receiver.SoundPlayReceiver;
import com.daltalia.leasehouses.util.EventUploadUtils;
import com.daltalia.leasehouses.util.L;
import com.daltalia.leasehouses.util.SoundPlayerHandler;

public class KMOpenDoorStateListener extends LLingOpenDoorStateListener {
	private final String TAG = KMOpenDoorStateListener.class.getSimpleName();
	/** 开门失败原因 **/
	private final int RS_OD_FAILD = 0x02;
	/** 开门异常原因 **/
	private final int RS_OD_ERROR = 0x03;
	/** 打开设备错误 **/
	private final int RS_CONN_ERROR = 0x04;
	/** sn和keyId未找到* */
	private final int RS_CONN_NOFOUND = 0x05;
	/** 数据库操作句柄 **/
	private OwnersDbDao ownersDao = null;
	/** 数据存储工具类 **/
	private PreferencesUtil prefUtil = null;
	/** 事件记录数据库操作句柄 **/
	private EventDbDao eventDao = null;
	/** 上下文 **/
	private Context context;
	/** 震动服务 **/
	private Vibrator vibratorService = null;
	private Handler handler = null;

	public KMOpenDoorStateListener(Context context) {
		super();
		this.context = context;
		ownersDao = OwnersDbDao.getSingle(context);
		prefUtil = PreferencesUtil.getInstance();
		eventDao = new EventDbDao(context);
		// Handler() binds to the Looper of the thread that builds the listener. That thread must
		// therefore have a Looper, normally the main one, for the toasts posted by showToast to
		// appear.
		handler = new Handler();
	}

	@Override
	public void onOpenFaild(int errCode, int openType, String deviceKey, String sn, String reason) {
		// Example: errCode 0x04 shows the connection toast and plays the failure sound; 0x05 shows
		// nothing and plays nothing; any code not listed plays the sound without a toast.
		switch (errCode) {
		case RS_OD_FAILD:
			showToast("开门失败!");
			break;
		case RS_OD_ERROR:
			showToast("开门异常!");

			break;
		case RS_CONN_ERROR:
			showToast("设备连接失败!");
			break;
		default:
			break;
		}
		if (errCode != RS_CONN_NOFOUND) {
			playSound("OPEN_FAILD");
		}
	}

	@Override
	public void onOpenSuccess(String deviceKey, String sn, int openType) {
		L.i("***********************onOpenSuccess");
		handlerOpenDoorSuccess(deviceKey);
		playSound("OPEN_SUCCESS");
	}

	@Override
	public void onConnectting(String deviceKey, String sn, int openType) {

	}

	@Override
	public void onFoundDevice(String deviceKey, String sn, int openType) {
		shake();
	}

	private void showToast(final String toastContent) {

		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, toastContent, Toast.LENGTH_SHORT).show();

			}
		});

	}

	private void playSound(String soundType) {
		// When the preference reports a sound process, the sound type is broadcast to
		// SoundPlayReceiver by explicit intent. Otherwise it plays in this process, and a type
		// other than the two known ones plays nothing.
		if (PreferencesUtil.getInstance().hasSoundProcess(context)) {
			Intent intent = new Intent(this.context, SoundPlayReceiver.class);

			intent.setAction("com.zhihuicheng.ACT_SOUND_PLAY");
			intent.putExtra("SOUND_TYPE", soundType);
			this.context.sendBroadcast(intent);
		} else {
			SoundPlayerHandler playerHandler = SoundPlayerHandler.getSingle(context);
			if ("OPEN_FAILD".equals(soundType)) {
				playerHandler.playOpenLose();
			} else if ("OPEN_SUCCESS".equals(soundType)) {
				playerHandler.playOpenSound();
			}
		}
	}

	private void handlerOpenDoorSuccess(String openKey) {
		L.i("KMOpenDoorStateListener", "handlerOpenDoorSuccess:开门成功");
		// Owners are matched by the opening key. An unknown key skips logging and upload, but
		// onOpenSuccess still plays the success sound.
		Owners owners = ownersDao.queryForKey(openKey);
		if (owners != null) {
			/** 开门成功 添加日志 **/
			addEvent(Integer.valueOf(owners.getDeviceType()), owners.getOwnerId(), owners.getDeviceId(), "",
					System.currentTimeMillis());

			/** 上传事件记录 **/
			EventUploadUtils.getSingle(context).upload();
		} else {
			L.i(TAG, "开门成功,但未找到key");
		}
	}

	/** 添加事件记录到数据库 */
	private void addEvent(int type, int ownerId, int deviceId, String desc, long create_date) {
		L.i(TAG, "addEvent:添加日志");
		eventDao.save(new Event(type, ownerId, deviceId, desc, create_date));
	}

	private void shake() {

		// The Vibrator is fetched once and cached; each found device vibrates for 500 ms.
		if (vibratorService == null) {
			vibratorService = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		vibratorService.vibrate(500);
	}
}
