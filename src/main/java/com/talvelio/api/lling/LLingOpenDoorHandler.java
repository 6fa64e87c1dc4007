/*
 * Gives callers one shared entry point for opening doors and building QR content. doOpenDoor hands
 * the config and listener to OpenDoorHelper on a new thread, and createUserQR delegates to
 * LLingQRHelper. createDoorControlQR sends V3 keys to QRUtils; without V3 keys it builds a WIFI
 * config from the keys and makes a user QR.
 */
package com.talvelio.api.lling;

import android.content.Context;

import com.talvelio.api.lling.utils.Constants;
import com.talvelio.api.lling.utils.L;
import com.talvelio.api.lling.utils.MethodUtils;
import com.ralrelia.qr.handler.LLingQRHelper;
import com.ralrelia.qr.handler.QRUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: LLingOpenDoorHandler
 * @Description: 开门ＨＡＮＤＬＥＲ
 * 
 */
public class LLingOpenDoorHandler {

	private static LLingOpenDoorHandler instance = null;

	private LLingQRHelper qrHelper = null;

	private OpenDoorHelper openDoorHelper = null;

	private Context context = null;

	/**
	 * 构造方法
	 * @param context 上下文内容
	 */
	private LLingOpenDoorHandler(Context context) {
		qrHelper = new LLingQRHelper(context);
		openDoorHelper = OpenDoorHelper.getSingle(context);
		this.context = context;
	}

	/**
	 * 获取单例对象
	 * @param context 上下文内容
	 * @return LLingOpenDoorHandler单例对象
	 */
	public static LLingOpenDoorHandler getSingle(Context context) {
		// Returns null while no instance exists and context is null; the first non-null context
		// fixes the helpers for the rest of the process.
		if (instance == null && context != null) {
			synchronized (LLingOpenDoorHandler.class) {
				if (instance == null && context != null) {
					instance = new LLingOpenDoorHandler(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 开门接口
	 * 
	 * @param config
	 *            开门配置参数
	 * @param listener
	 *            开门结果监听接口
	 */
	public void doOpenDoor(LLingOpenDoorConfig config,
			LLingOpenDoorStateListener listener) {
		doRunOpenDoorThread(config, listener);
	}

	private void doRunOpenDoorThread(final LLingOpenDoorConfig config,
			final LLingOpenDoorStateListener listener) {
		// A new thread is started on each call, so doOpenDoor returns at once and
		// OpenDoorHelper.openDoor runs off the caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				openDoorHelper.openDoor(config, listener);
			}
		}, "THREAD_OD").start();
	}

	/**
	 * 生成"开门二维码"接口
	 * @param config 二维码配置参数
	 * @param validDuration 二维码有效时间
	 * @return 二维码内容
	 */
	public String createUserQR(LLingOpenDoorConfig config, int validDuration) {
		return qrHelper.createQR(config, validDuration);
	}

	/**
	 *  设备控制二维码接口
	 * @param llingId 古门良ID
	 * @param keys 需要生成二维码的key
	 * @param validTime 二维码有效时间
	 * @param validCount 二维码设备控制次数
	 * @param authLevel 二维码权限
	 * @param encryptKey 加密key
	 * @return 二维码
	 */
	public String createDoorControlQR(String llingId, List<String> keys,
			int validTime, int validCount, int authLevel, String encryptKey) {
		String qrContent = null;
		List<String> newKeys = new ArrayList<String>();
		// Only keys that MethodUtils.isV3Key accepts are kept; a null list leaves newKeys empty.
		if (keys != null) {
			for (String key : keys) {
				if(MethodUtils.isV3Key(key)){
					newKeys.add(key);
					L.i("V3 key:"+key);
				}
			}
		}
		if(newKeys.size() > 0){
			qrContent = QRUtils.createDoorControlQR(context, llingId, newKeys, validTime, validCount, authLevel, encryptKey);
		}else{
			// Without any V3 key, all keys go to the user QR path with a duration of 3, so
			// validTime, validCount, authLevel and encryptKey are not used there; a null list
			// returns null.
			if(keys != null){
				LLingOpenDoorConfig config = new LLingOpenDoorConfig(Constants.OPENDOOR_TYPE_WIFI, keys.toArray(new String[keys.size()]));
				qrContent = createUserQR(config, 3);
			}
		}
		return qrContent;
	}
}
