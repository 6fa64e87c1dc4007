/*
 * Singleton holding a single-thread executor and a DAO over stored user QR records. upload reads
 * every stored record and sets isUploading once more than 20 are stored, and after that later
 * upload calls skip the query. ping runs the system ping command against the configured server
 * host and reports whether it exited with status 0.
 */
package com.daltalia.leasehouses.util;

import android.content.Context;

import com.daltalia.leasehouses.db.UserQRDbDao;
import com.daltalia.leasehouses.request.HttpConfigs;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserQRUploadUtils {
	private static final String TAG = "UserQRUploadUtils";
	private static UserQRUploadUtils instance = null;
	private Boolean isUploading = false;
	private Context mContext;
	private UserQRDbDao userQRDbDao;
	private ExecutorService service = null;
	
	private UserQRUploadUtils(Context mContext) {
		this.mContext = mContext;
		// A single-thread executor runs submitted tasks one at a time in submission order.
		this.service = Executors.newSingleThreadExecutor();
		userQRDbDao = new UserQRDbDao(mContext);
	}
	
	public static UserQRUploadUtils getSingle(Context context) {
		if (instance == null && context != null) {
			synchronized (UserQRUploadUtils.class) {
				if (instance == null && context != null) {
					instance = new UserQRUploadUtils(context);
				}
			}
		}
		
		return instance;
	}
	
	public void upload() {
		L.i(TAG, "upload");
		if (!isUploading) {
			List<?> list = userQRDbDao.queryAll();
			// The threshold is strict: 21 records set the flag, 20 do not.
			if (list.size() > 20) {
				isUploading = true;
			}
			
		}
	}
	
	/**
	 * Synchronized so that at most one ping process per instance runs at a time.
	 */
	private synchronized boolean ping(String urlAddr) {
		try {
		    // -c 3 sends three packets and -w 5 limits the run to 5 seconds; waitFor blocks the
		    // caller until the process exits.
		    Process p = Runtime.getRuntime().exec("ping -c 3 -w 5 " + HttpConfigs.SERVER_WSDL_HOST);//ping3次
		    int status = p.waitFor();

		    if (status == 0) {
		        return true;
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
}
