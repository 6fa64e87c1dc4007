/*
 * Runs app start-up setup: the image loader, a start-up sound broadcast, Bugly crash reporting,
 * event upload and JPush registration. load sets up the image loader on the calling thread and
 * does the rest on a worker thread. initJPush registers with JPush on its own thread, and only
 * when a default owner is stored. configJPush then sets the Wi-Fi MAC as the alias, adds tags
 * built from the stored owners, and calls itself again on each failed result. The single shared
 * instance keeps the context first given to getSingle.
 */
package com.daltalia.leasehouses.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.receiver.SoundPlayReceiver;
import com.daltalia.leasehouses.request.HttpConfigs;
import com.daltalia.leasehouses.util.DeviceUtils;
import com.daltalia.leasehouses.util.EventUploadUtils;
import com.daltalia.leasehouses.util.ImageUtils;
import com.daltalia.leasehouses.util.L;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.Bugly;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LLingConfigLoader {
	private static final String TAG="LLingConfigLoader";
	private static LLingConfigLoader instance = null;
	private Context context = null;

	private LLingConfigLoader(Context context){
		this.context = context;
	}

	/**
	 * Returns null until it is called with a non-null context. After that, later contexts are
	 * ignored and the first one is kept.
	 */
	public synchronized static LLingConfigLoader getSingle(Context context){
		if (instance == null && context != null) {
			synchronized (LLingConfigLoader.class) {
				if (instance == null && context != null) {
					instance = new LLingConfigLoader(context);
				}
			}
		}
		return instance;
	}

	/**
	 * The image loader is set up at once, because the first screen shows images through it; the
	 * other steps run in this order on one background thread, so callers continue without waiting
	 * for sound, Bugly or event upload.
	 */
	public void load(){
		initImageLoader();
		new Thread(new Runnable() {
			@Override
			public void run() {
				playSound(context);
				initBugly();
				EventUploadUtils.getSingle(context).upload();
			}
		}, "THREAD_LLING_INIT").start();
	}

	/**
	 * Scans the running processes for the named sound process and returns true on the first name
	 * match.
	 */
	private static boolean isExixtSoundProcess(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		boolean isExist=false;
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : infos) {
			if (runningAppProcessInfo.processName.equals("com.zhihuicheng.PROCESS_SOUND")) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	private void playSound(Context context) {
		// An explicit intent, so the broadcast is delivered only to SoundPlayReceiver, carrying
		// the sound-play action.
		Intent intent = new Intent(context ,SoundPlayReceiver.class);
		intent.setAction("com.zhihuicheng.ACT_SOUND_PLAY");
		context.sendBroadcast(intent);
	}

	private void initBugly() {
		Bugly.init(context, "YOUR_BUGLY_APP_ID", true);
	}

	private void initImageLoader() {
		// Defaults for every display call: a stub while loading, separate bitmaps for an empty URI
		// and for a failure, memory and disk caching, RGB_565 (2 bytes per pixel instead of the 4
		// of ARGB_8888), and downsampling by an integer factor.
		DisplayImageOptions defaultOptions =
				new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)
		.showImageForEmptyUri(ImageUtils.readBitMap(context,R.drawable.ic_empty))
		.showImageOnFail(ImageUtils.readBitMap(context, R.drawable.ic_error))
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();

		// Three loader threads below normal priority and a 4 MB LRU memory cache (4 * 1024 * 1024
		// = 4,194,304 bytes) that keeps one size per image. The disk cache has no size limit. LIFO
		// order loads the most recently requested images first.
		ImageLoaderConfiguration config =  new ImageLoaderConfiguration.Builder(context)
		.defaultDisplayImageOptions(defaultOptions)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.threadPoolSize(3)
		.memoryCache(new LruMemoryCache(4 * 1024 * 1024))
		.discCache(new UnlimitedDiscCache(getImageCacheFile()))
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Returns the image cache folder under HttpConfigs' cache path whether or not external storage
	 * is mounted.
	 */
	private File getImageCacheFile() {
		File cacheDir = null;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(HttpConfigs.getCacheFilePath(context),
					HttpConfigs.CACHE_IMAGE_FILE_NAME);
		} else {
			cacheDir = new File(HttpConfigs.getCacheFilePath(context),
					HttpConfigs.CACHE_IMAGE_FILE_NAME);
		}
		return cacheDir;
	}

	public void initJPush() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Push registration is skipped when no owner has been stored.
				OwnersDbDao ownerDao = OwnersDbDao.getSingle(context);
				Owners defaultOwner = ownerDao.getDefaultOwners();
				if (defaultOwner != null) {
					JPushInterface.setDebugMode(HttpConfigs.isDebug);
					JPushInterface.init(context);
					JPushInterface.initCrashHandler(context);
					configJPush();
				}
			}
		}, "THREAD_LLING_INIT_JPUSH").start();
	}

	public void configJPush() {
		// Without a Wi-Fi MAC nothing is registered and no retry follows.
		String wifiMac = DeviceUtils.getWifiMAC(context);
		if (!TextUtils.isEmpty(wifiMac)) {
			L.i(TAG, "configJPush.wifiMac=" + wifiMac);
			Set<String> tags = getJpushTags();
			L.i(TAG, "configJPush.tags=" + tags.size());
			for (String t : tags) {
				L.i(TAG, "configJPush.t=" + t);
			}
			L.i(TAG,"context == null"+(context == null));
			// Colons are stripped, so a MAC such as aa:bb:cc:dd:ee:ff becomes the alias
			// aabbccddeeff.
			JPushInterface.setAliasAndTags(context, wifiMac.replace(":", ""), tags, new TagAliasCallback() {
				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
					switch(code){
					case 0:
						// Code 0 is success, and it is recorded in preferences that JPush has been
						// configured.
						PreferencesUtil.getInstance().areadyConfigJPush(context);
						break;
					default:
						// Retry until JPush accepts the alias and tags
						configJPush();
						break;
					}
				}
			});
		}
	}

	/**
	 * Builds two tags per stored owner. For example, an owner with residential id 7 and device id
	 * 12 gives "residentialId7" and "deviceId12". The HashSet drops duplicates when owners share a
	 * residence or a device.
	 */
	private Set<String> getJpushTags(){
		OwnersDbDao ownersDao = OwnersDbDao.getSingle(context);
		List<Owners> ownersList = ownersDao.queryAll();
		Set<String> tagSet = new HashSet<String>();
		for (Owners owners : ownersList) {
			tagSet.add("residentialId" + owners.getResidentialId());
			tagSet.add("deviceId" + owners.getDeviceId());
		}
		// With no owners stored, the single tag NOLOGIN is sent, so the tag set is never empty.
		if(tagSet.size()==0){
			tagSet.add("NOLOGIN");
		}
		return tagSet;
	}
}
