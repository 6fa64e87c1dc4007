/*
 * Application object that sets up shared state when the process starts and provides app-wide
 * operations. onCreate creates the activity stack, the database helpers and the config loader,
 * then runs the loader. It starts the sensor service when a default owner exists and asks the
 * server for version info. The ActivityStack methods pass every call to ActivityStackManager. The
 * default owner is cached in a static field, loaded from the database when first needed and
 * cleared by clearApplicationData.
 */
package com.daltalia.leasehouses.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvelio.api.lling.LLingOpenDoorConfig;
import com.talvelio.api.lling.LLingOpenDoorHandler;
import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.activity.SenSorService;
import com.daltalia.leasehouses.db.EventDbDao;
import com.daltalia.leasehouses.db.NotificationDbDao;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.mvp.biz.UserRequestBiz;
import com.daltalia.leasehouses.mvp.biz.UserRequestBizImpl;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.request.OnVersionUpdateListener;
import com.daltalia.leasehouses.util.ActivityStack;
import com.daltalia.leasehouses.util.ActivityStackManager;
import com.daltalia.leasehouses.util.JsonParseUtil;
import com.daltalia.leasehouses.util.L;
import com.daltalia.leasehouses.version.VersionManager;
import com.daltalia.leasehouses.version.VersionsUtil;

import java.io.File;
import java.util.List;

public class ZhihuichengApplication extends Application implements ActivityStack {
	private static final String TAG = "ZhihuichengApplication";

	/**
	 * Static cache of the default owner. Null means not yet loaded or cleared, so the next
	 * getDefaultOwners call reads the database.
	 */
	private static Owners defaultOwner = null;
	private static ZhihuichengApplication instance = null;

	private OwnersDbDao ownersDao = null;
	private NotificationDbDao notificationDao = null;
	private ActivityStack activityStack = null;
	private EventDbDao eventDao = null;
	private LLingConfigLoader configLoader = null;

	private static OnSwitchFragmentListener onSwitchListener;

	private LLingOpenDoorHandler mOpenDoorHandler = null;

	public void onCreate() {
		super.onCreate();
		// Set first, so getApplication works for anything started later in onCreate.
		instance = this;

		activityStack = new ActivityStackManager();

		ownersDao = OwnersDbDao.getSingle(getBaseContext());
		eventDao = new EventDbDao(getBaseContext());
		notificationDao = NotificationDbDao.getSingle(getBaseContext());

		configLoader = LLingConfigLoader.getSingle(getApplicationContext());
		// load sets up the image loader before returning, so images can be shown as soon as the
		// first screen needs them.
		configLoader.load();
		startSensorService();
		reqVersionInfo();

		mOpenDoorHandler = LLingOpenDoorHandler.getSingle(getApplicationContext());
	}

	/**
	 * Builds the door-opening config from the default owner's device type and register code plus
	 * every stored key. A default owner must exist when this is called.
	 */
	private LLingOpenDoorConfig getLLingOpenDoorConfig() {
		Owners defaultOwner = ownersDao.getDefaultOwners();
		String[] keys = ownersDao.getAllKeys();
		String[] accounts = { defaultOwner.getRegisterCode() };
		return new LLingOpenDoorConfig(
				defaultOwner.getDeviceType(), keys, accounts);
	}

	public static ZhihuichengApplication getApplication() {
		return instance;
	}

	public void reqVersionInfo(){
		int verCode = VersionsUtil.getAppVersionCode(getApplicationContext());
		UserRequestBiz userRequestBiz = new UserRequestBizImpl();
		userRequestBiz.versionUpdate(verCode, new OnVersionUpdateListener(){

			@Override
			public void responseSuccess(final String resultStr) {
				// Called on the SOAP thread; the dialog and the toast need the main thread.
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The server reply is JSON whose responseResult field holds the version
						// info. An empty value changes nothing.
						String infoStr = JsonParseUtil.getSingle().getJsonString(resultStr, "responseResult");
						if(!TextUtils.isEmpty(infoStr)){
							PreferencesUtil.getInstance().setLastVersionInfo(getApplicationContext(), infoStr);
							// The info is stored before this check, so both the check and the
							// dialog use the version just received.
							boolean isNew = VersionManager.isLastVersion(getApplicationContext());
							if(!isNew){
								L.i("不是最新版本");
								// With no activity on the stack there is nothing to attach the
								// dialog to, so the prompt is skipped.
								if(getActivityAtStackTop() != null) {
									VersionManager.showVersionUpdateDailog(getActivityAtStackTop(), PreferencesUtil.getInstance().getLastVersionInfo(getApplicationContext()));
								}
							} else {
								L.i("是最新版本");
						
								// This message is shown every time the request finds no newer
								// version.
								Toast.makeText(getApplicationContext(), R.string.limit_version_new, Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}

			@Override
			public void responseFaild(Exception exception) {
				
			}
			
		});
	}
	
	public void initJPush() {
		configLoader.initJPush();
	}

	public boolean isLastVersion(){
		return VersionManager.isLastVersion(getApplicationContext());
	}

	public void startSensorService() {
		// The sensor service starts only when a default owner exists, the same condition that
		// gates JPush registration.
		if (this.getDefaultOwners() != null) {
			Intent intent = new Intent("com.zhihuicheng.SERVICE_SENSOR");
			intent.setClass(getApplicationContext(), SenSorService.class);
			getApplicationContext().startService(intent);
		}
	}

	public void configJPush() {
		configLoader.configJPush();
	}

	public void clearApplicationData() {
		// The cached owner is cleared first, so a later getDefaultOwners call cannot return the
		// removed owner. The three tables, all preferences and the top level of the cache
		// directory are emptied after it.
		defaultOwner = null;
		ownersDao.clearData();
		eventDao.clearData();
		notificationDao.clearData();
		PreferencesUtil preferences = PreferencesUtil.getInstance();
		preferences.clearAll(getApplicationContext());
		deleteFilesByDirectory(getCacheDir());
	}

	private void deleteFilesByDirectory(File directory) {
		L.i(TAG, "将要删除:" + directory.getAbsolutePath());
		if (directory != null && directory.exists() && directory.isDirectory()) {
			// Deletes only direct children. File.delete returns false for a non-empty
			// subdirectory, and that result is logged.
			for (File item : directory.listFiles()) {
				L.i(TAG, "file:" + item.getAbsolutePath() + ",delete result:" + item.delete());
			}
		}
	}

	public Owners getDefaultOwners() {
		// A null from the database is not cached, so each call queries again until an owner
		// exists.
		if (defaultOwner == null) {
			defaultOwner = ownersDao.getDefaultOwners();
		}
		return defaultOwner;
	}

	public void setDefaultOwners(Owners owners) {
		// Replaces only the cached value; nothing is written to the database here.
		defaultOwner = owners;
	}

	@Override
	public void exit() {
		activityStack.exit();
	}

	@Override
	public void exitbefore() {
		activityStack.exitbefore();
	}

	@Override
	public void addActivity(Activity activity) {
		activityStack.addActivity(activity);
	}

	@Override
	public void removeActivity(Activity activity) {
		activityStack.removeActivity(activity);
	}

	@Override
	public Activity getActivityAtStackTop() {
		return activityStack.getActivityAtStackTop();
	}

	@Override
	public List<Activity> getActivities() {
		return activityStack.getActivities();
	}
}
