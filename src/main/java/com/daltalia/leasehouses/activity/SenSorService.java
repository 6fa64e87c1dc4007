/*
 * Runs as a foreground service that watches the accelerometer and opens a door when the phone is
 * shaken while the screen is on. onStart stops the service when the application has no default
 * owner. Otherwise it registers the sensor listener and a screen on/off receiver, which switches
 * sensing off and on with the screen. Each sensor event must pass a 70 ms rate limit, then isRock,
 * then a 2-second gap since the last attempt before openDoor is called with the stored id. On
 * destroy or low memory, if an owner is still present, it broadcasts ACTION_BOOT_SHAKE.
 */
package com.daltalia.leasehouses.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.daltalia.leasehouses.application.ZhihuichengApplication;
import com.daltalia.leasehouses.opendoor.RalreliaOpenDoorHelper;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.util.L;

public class SenSorService extends Service {

	private static final String TAG = "SenSorService";
	private static final String ACTION_BOOT_SHAKE = "com.zhihuicheng.ddkm_BOOT_SHAKE";
	/**
	 * lastUpdateTime starts at zero, so the first event always passes the 70 ms check. lastTime
	 * starts at creation, so no door opens in the first two seconds.
	 */
	private long lastUpdateTime;
	private SensorManager sensorManager;
	private ZhihuichengApplication app = null;
	private long lastTime = System.currentTimeMillis();
	private float lastX;
	private float lastY;
	private float lastZ;
	/**
	 * Static, so the screen state outlives a single service instance. Only WakeLockStateReceiver
	 * sets it.
	 */
	private static boolean isScreenOn = true;// 默认为非锁屏
	private WakeLockStateReceiver wakeLockStateReceiver = null;
	private PreferencesUtil preferencesUtil = null;
	private RalreliaOpenDoorHelper openDoorHelper = null;
	private KMOpenDoorStateListener openStateListener;
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			long currentUpdateTime = System.currentTimeMillis();
			long timeInterval = currentUpdateTime - lastUpdateTime;
			// Events closer than 70 ms are dropped before lastUpdateTime moves, so the interval
			// handed to isRock is at least 70 ms and never zero.
			if (timeInterval < 70)
				return;
			lastUpdateTime = currentUpdateTime;
			if (isScreenOn && isRock(event, timeInterval)) {
				// 开门代码
				L.i("摇一摇开门");
				// One shake can pass isRock many times, but openDoor runs at most once per 2000
				// ms.
				if(System.currentTimeMillis()-lastTime>=2000){
					lastTime = System.currentTimeMillis();
					// 上次开门时间距现在大于2秒
					String linglingId = preferencesUtil
							.getLingLingId(getApplicationContext());
					openDoorHelper.openDoor(linglingId, openStateListener);
				}
				
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		L.i(TAG,"onCreate");
		app = ZhihuichengApplication.getApplication();
		Notification notification = new Notification();
		notification.tickerText = "为保证使用摇一摇，请不要关闭";
		// Foreground id 100 is the same id that onDestroy cancels when no owner remains.
		startForeground(100, notification);
		openStateListener = new KMOpenDoorStateListener(getApplicationContext());
		preferencesUtil = PreferencesUtil.getInstance();
		openDoorHelper = RalreliaOpenDoorHelper
				.getSingle(getApplicationContext());
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		L.i(TAG, "onStart");
		if (app.getDefaultOwners() == null) {
			stopSelf();
		} else {
			registerSensorListener();
			registerWakeLockReceiver();
		}
	}

	private void registerSensorListener() {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	private void unRegisterSensorListener() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		L.i(TAG, "onLowMemory");
		if (app.getDefaultOwners() != null) {
			sendBootShakeBroadcast();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterWakeLockReceiver();
		L.i(TAG, "onDestroy");
		unRegisterSensorListener();
		if (app.getDefaultOwners() != null) {
			sendBootShakeBroadcast();
		} else {
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
					.cancel(100);
		}
	}

	private void sendBootShakeBroadcast() {
		Intent mIntent = new Intent(ACTION_BOOT_SHAKE);
		sendBroadcast(mIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// super.onStartCommand calls onStart, which does the owner check. The return value asks
		// the system to restart the service only while an owner exists.
		return (app.getDefaultOwners() == null) ? START_NOT_STICKY : START_STICKY;
	}

	/**
	 * 判断手机是否有摇一摇动作
	 * 
	 * @param event
	 * @param timeInterval
	 *            时间间隔
	 */
	private boolean isRock(SensorEvent event, long timeInterval) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Speed is the length of the change vector divided by the interval in ms, times 10000. A
		// change of 30 over 100 ms gives 30 / 100 * 10000 = 3000, exactly the threshold. The last
		// values start at zero, so the first reading is measured against zero.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;
		if (speed >= 3000) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 注册锁屏状态广播
	 */
	private void registerWakeLockReceiver() {
		// Unregistering first stops repeated onStart calls from adding a second receiver. The
		// exception thrown when none is registered is swallowed.
		unRegisterWakeLockReceiver();
		wakeLockStateReceiver = new WakeLockStateReceiver();
		// 屏幕状态监听
		IntentFilter screenStatefileter = new IntentFilter();
		screenStatefileter.addAction(Intent.ACTION_SCREEN_OFF);
		screenStatefileter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(wakeLockStateReceiver, screenStatefileter);
	}

	/*
	 * 注销锁屏状态广播
	 */
	private void unRegisterWakeLockReceiver() {
		try {
			unregisterReceiver(wakeLockStateReceiver);
			wakeLockStateReceiver = null;
		} catch (Exception e) {

		} catch (Throwable e) {

		}
	}

	/**
	 * 锁屏广播
	 */
	private class WakeLockStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			L.i(TAG, "WakeLockStateReceiver.onReceive:" + action);
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				isScreenOn = false;
				unRegisterSensorListener();
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				isScreenOn = true;
				registerSensorListener();
			}
		}
	}
}
