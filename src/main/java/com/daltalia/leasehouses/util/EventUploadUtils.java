/*
 * Process-wide uploader for door-open events stored offline in the local database. upload() starts
 * one pass at a time, guarded by isUploading: it reads all stored events and sends them in one
 * request. A success or failure reply from the server deletes exactly those events, while a
 * request error keeps them for a later pass. Every path clears the flag so the next upload() call
 * can run.
 */
package com.daltalia.leasehouses.util;

import android.content.Context;

import com.daltalia.leasehouses.db.EventDbDao;
import com.daltalia.leasehouses.model.Event;
import com.daltalia.leasehouses.mvp.biz.UserRequestBiz;
import com.daltalia.leasehouses.mvp.biz.UserRequestBizImpl;
import com.daltalia.leasehouses.request.HttpConfigs;
import com.daltalia.leasehouses.request.OnUploadEventListener;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 用于开门离线记录时的上传处理类
 * 
 * @ClassName: EventUploadUtils
 */
public class EventUploadUtils {

	private final static String TAG = "EventUploadUtils";

	private Context mContext;
	private EventDbDao eventDao;
	private static EventUploadUtils instance = null;
	/**
	 * True while a pass is running; set in upload() and cleared in each callback branch and when
	 * there is nothing to send.
	 */
	private Boolean isUploading = false;

	private EventUploadUtils(Context pCcontext) {
		mContext = pCcontext;
		eventDao = new EventDbDao(mContext);
	}

	/**
	 * 获得实例
	 * 
	 * @param pContext
	 * @return
	 */
	public static EventUploadUtils getSingle(Context pContext) {
		// Before the first instance exists a null context returns null; afterwards every call
		// returns the same instance whatever context it passes. The check is repeated inside the
		// lock so two threads cannot both construct it.
		if (instance == null && pContext != null) {
			synchronized (EventUploadUtils.class) {
				if (instance == null && pContext != null) {
					instance = new EventUploadUtils(pContext);
				}
			}
		}
		return instance;
	}

	/**
	 * 执行上传过程
	 */
	public void upload() {
		// A call during a running pass is ignored rather than queued, so events saved meanwhile
		// wait for a later call.
		if (!isUploading) {
			isUploading = true;
			uploadOpenDoorEvent(mContext);
		}
	}

	/**
	 * ping 服务器地址，判断网络是否通畅
	 * 
	 * @param urlAddr
	 * @return
	 */
	private synchronized boolean ping(String urlAddr) {
		try {
			// Pings HttpConfigs.SERVER_WSDL_HOST with three packets and a five-second deadline;
			// exit status 0 gives true, and any exception ends in false.
			Process process = Runtime.getRuntime().exec("ping -c 3 -w 5 " + HttpConfigs.SERVER_WSDL_HOST);
			int status = process.waitFor();
			if (status == 0) {
				return true;
			} else {
				return false;
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 
	 * 将未上传的开门事件集合上传到服务器，上传成功或失败都从sqlite中删除这些记录，请求异常时保留
	 * 
	 * @param context
	 *            执行上传功能的上下文
	 */
	private void uploadOpenDoorEvent(Context context) {
		// The whole table is read at once and the callbacks delete from this same list, so events
		// stored after this query are left for the next pass.
		List<Event> eventList = eventDao.queryAll();
		L.i(TAG, "eventList.size=" + eventList.size());
		if (eventList.size() > 0) {
			UserRequestBiz userRequestBiz = new UserRequestBizImpl();
			userRequestBiz.uploadOpenEvent(eventList, new OnUploadEventListener() {
				@Override
				public void onUploadSuccess(String result) {
					// 上传成功后删除这些记录
					for (Event event : eventList) {
						eventDao.delete(event);
					}
					isUploading = false;
				}

				@Override
				public void onUploadFaild(String result) {
					// 上传失败也删除这些记录
					for (Event event : eventList) {
						eventDao.delete(event);
					}
					isUploading = false;
				}

				@Override
				public void onRequestFaild(Exception e) {
					// 执行请求时失败，不删除记录
					isUploading = false;
				}
			});
		} else {
			isUploading = false;
		}
	}
}
