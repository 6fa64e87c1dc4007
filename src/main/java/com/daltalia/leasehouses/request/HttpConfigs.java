/*
 * Static configuration for the network layer: server base URLs, the WSDL endpoint URLs built from
 * them, request header values, cache constants, shared image-loader display options and a helper
 * that picks the cache directory. Static initialisers run top to bottom. The debug override
 * therefore runs before the WSDL URLs are concatenated from HOST_SERVER. Assigning HOST_SERVER
 * after class load does not change those final URLs.
 */
package com.daltalia.leasehouses.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.daltalia.leasehouses.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class HttpConfigs {
    public static final int TYPE_BUSINESS_LIST = 0;
    public static final int TYPE_RECOMMOND_AD = 1;
    public static final int TYPE_BUSINESS_AD = 2;
    public static final int TYPE_RECOMMOND_LIST = 3;
    public static final String CACHE_DATA_FILE_NAME = "data";
    public static final String CACHE_IMAGE_FILE_NAME = "image";
    public static final String SERVER_WSDL_NAMESPACE = "http://entrance.ws.smart.com/";
    public static final int VERSION_TYPE = 1;
    public static boolean isDebug = false;
    /** Set by the system property leasehouses.server before this class loads, e.g. http://127.0.0.1:8099. */
    public static String HOST_SERVER = System.getProperty("leasehouses.server", "http://203.0.113.10:8099");
    public static String HOST_DEVICE_SERVICE = "http://203.0.113.10:8099";
    public static String SERVER_WSDL_HOST = "http://203.0.113.10:8099";

    static {
        // isDebug is initialised to false just above, so setting it later has no effect here; the
        // debug hosts apply only if that initialiser is true.
        if (isDebug) {
            HOST_SERVER = "http://192.168.1.252:80/menjinguanli";
            HOST_DEVICE_SERVICE = "http://192.168.1.252:80/menjinguanli";
        }
    }

    /**
     * Computed once during class initialisation as HOST_SERVER + "/services/mobileAppAdvert?wsdl",
     * using whatever HOST_SERVER holds at that moment.
     */
    public static final String SERVER_AD_WSDL_URL = HttpConfigs.HOST_SERVER + "/services/mobileAppAdvert?wsdl";
    public static final String SERVER_USER_WSDL_URL = HttpConfigs.HOST_SERVER + "/services/mobileAppOperation?wsdl";
    /**
     * Evaluates to 7200.
     */
    public static int CACHE_TIMEOUT_TIME = 60 * 60 * 2;
    /**
     * CustLoginRequest sends these two values as the "signature" and "token" header entries.
     */
    public static String TOKEY_SIGNATURE = "YOUR_SIGNATURE";
    public static String TOKEY_TOKEN = "YOUR_TOKEN";

    public static DisplayImageOptions options;

    static {
        // Shared image options: a stub image while loading, a placeholder for empty URIs, memory
        // and disk caching, RGB_565 decoding at 2 bytes per pixel instead of ARGB_8888's 4, and
        // downsampling by powers of two.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(
                        Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }


    /*
     * 获取 本地缓存目录
     */
    public static String getCacheFilePath(Context ctx) {
        String filePath;
        // When external storage is mounted, the path is its root + "/ddkm"; otherwise it is the
        // app's private files directory + "/ddkm". The directory is not created here.
        if (existSDCard()) {
            filePath = Environment.getExternalStorageDirectory().toString()
                    + "/ddkm";
        } else {
            filePath = ctx.getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + "/ddkm";
        }
        return filePath;
    }

    /*
     * 判断是否有sd卡
     */
    public static boolean existSDCard() {
        // Only MEDIA_MOUNTED counts as present; a read-only mount (MEDIA_MOUNTED_READ_ONLY)
        // returns false.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }
}
