/*
 * Shared constant values: JSON field names and map keys used for requests and replies, cache keys,
 * and integer codes for results, ad types, read state and device type. All members are static
 * final compile-time constants, so code that uses them compiles in these literal values. Several
 * names share one string, such as CONTENT, KEY_CONTENT and GENERAL_CONTENT all being "content", so
 * they address the same field.
 */
package com.daltalia.leasehouses.util;

/**
 * 常量
 * 
 * @ClassName: Constants
 */
public class Constants {

    private static final String TAG = "Constants";

    public static final String ISNEW = "is_new";
    public static final String ISSUEDDATE = "issued_date";
    public static final String ISSUEDORGANIZATION = "organization";
    public static final String ID = "id";

    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String MSGID = "msgId";

    // 请求返回的结果，网络码，1-------成功,0-------失败
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_AUTH = 2;
    /**
     * RESULT_FAIL_HAVEUNAME and RESULT_FAIL_PASSWORD_ERROR below both equal -1, so the value alone
     * cannot tell them apart; which meaning applies depends on the request that returned it.
     */
    public static final int RESULT_FAIL = 0;
    // 返回用户名已存在
    public static final int RESULT_FAIL_HAVEUNAME = -1;
    // 密码错误
    public static final int RESULT_FAIL_PASSWORD_ERROR = -1;

    /**
     * 返回的设备主机开门响应成功数据
     */
    public static final int STATU_DEVIDE_HOST_RESP_SUCCESS = 0x000000D1;

    /**
     * KEY_TELEPHONE holds the same string as GENERAL_TELEPHONE.
     */
    public static final String KEY_EMAIL = "email";
    public static final String KEY_TELEPHONE = "telephone";
    public static final String KEY_LOGINUSER = "loginUser";
    public static final String KEY_STATUS = "status";

    /**
     * Unlike the camel-case keys around them these are upper case; JSON and map keys are
     * case-sensitive, so lookups must use exactly this case.
     */
    public static final String KEY_STATUS_CODE = "statusCode";
    public static final String KEY_VISITORS = "VISITORS";
    public static final String KEY_AD_ID = "AD_ID";
    public static final String KEY_AD_TYPE = "AD_TYPE";
    public static final String KEY_BUSINESS_DATA_TYPE = "TYPE";
    public static final String KEY_BUSINESS_ID = "BUSINESS_ID";
    public static final String KEY_MESSAGE = "MESSAGE";

    /**
     * KEY_CONTENT equals CONTENT and GENERAL_CONTENT, so all three read and write one field.
     */
    public static final String KEY_HEADER = "header";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_VERSION = "version";
    public static final String KEY_METHODNAME = "methodName";
    public static final String KEY_CLIENTYPE = "clienType";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_KEY = "key";

    public static final String KEY_KEYS = "keys";
    public static final String KEY_KEY_ARRAY = "key_array";
    public static final String KEY_EFFECNUMBER = "effecNumber";

    public static final String KEY_CODEID = "codeId";
    public static final String KEY_STARTTIME = "startTime";
    public static final String KEY_ENDTIME = "endTime";
    public static final String KEY_OPENTOKEN = "openToken";

    public static final String KEY_VERSIONID = "versionId";
    public static final String KEY_OPENTIME = "openTime";
    public static final String KEY_ENCRYPTSTR = "encryptStr";

    public static final String KEY_VISITORNAME = "visitorName";
    public static final String KEY_VISITORGENDER = "visitorGender";
    public static final String KEY_VISITORISDRIVE = "isDrive";
    public static final String KEY_VISITORPURPOSE = "visitorPurpose";
    public static final String KEY_VISITORS_PURPOSE = "visitorsPurpose";

    /**
     * Ad type codes are not in declaration order: the discount list is 0, home is 1, a single
     * discount 2 and the recommend list 3.
     */
    public static final int AD_TYPE_DISCOUNT_LIST = 0;
    public static final int AD_TYPE_DISCOUNT = 2;
    public static final int AD_TYPE_RECOMMEND_LIST = 3;
    public static final int AD_TYPE_HOME = 1;

    /**
     * Five distinct upper-case cache key strings, one per ad type or list above, for example
     * KEY_CACHE_HOME_AD beside AD_TYPE_HOME.
     */
    public static final String KEY_CACHE_DISCOUNT_LIST = "CACHE_DISCOUNT_LIST";

    public static final String KEY_CACHE_DISCOUNT_AD = "CACHE_DISCOUNT_AD";

    public static final String KEY_CACHE_RECOMMEND_LISTS = "CACHE_RECOMMEND_LISTS";

    public static final String KEY_CACHE_RECOMMEND_AD = "CACHE_RECOMMEND_AD";

    public static final String KEY_CACHE_HOME_AD = "CACHE_HOME_AD";

    /**
     * GENERAL_ keys overlap with others: GENERAL_TITLE equals TITLE, GENERAL_NAME equals KEY_NAME,
     * and GENERAL_KEY_URL is the upper-case "URL".
     */
    public static final String GENERAL_AD_TYPE = "adType";
    public static final String GENERAL_BUSINESS_ID = "businessId";
    public static final String GENERAL_TITLE = "title";
    public static final String GENERAL_CONTENT = "content";
    public static final String GENERAL_KEY_URL = "URL";
    public static final String GENERAL_PRODUCT_ID = "productId";
    public static final String GENERAL_TELEPHONE = "telephone";
    public static final String GENERAL_NAME = "name";
    public static final String GENERAL_RESULT = "result";

    public static final String KEY_LINGLINGID = "lingLingId";
    public static final String KEY_QRID = "qrid";
    public static final String KEY_QRSTR = "qrstr";

    public static final String KEY_OWNERID = "ownerId";
    public static final String KEY_OWNERNAME = "ownerName";

    public static final String KEY_MAKEREASON = "makeReason";
    public static final String KEY_NOTE = "note";

    public static final String KEY_VALID_TIME = "valid_time";
    public static final String KEY_CREATE_DATE = "create_date";

    /**
     * KEY_OWNER_ID ("owner_id") and KEY_OWNERID ("ownerId") are different strings, so each names a
     * different field.
     */
    public static final String KEY_OWNER_ID = "owner_id";
    public static final String KEY_SOURCE = "source";

    public static final String KEY_MAC = "mac";
    public static final String KEY_RESIDENTIALID = "residentialId";

    public static final String KEY_REQ_PARAMS = "requestParam";
    public static final String KEY_RESPONSE_RESULT = "responseResult";

    /**
     * KEY_ADDRESS is the short form "addr".
     */
    public static final String KEY_ADDRESS = "addr";
    public static final String KEY_NAME = "name";

    /**
     * 通知是否已读
     */
    public static final int NOTIFICATION_UNREAD = 0;
    /**
     * Read state flags: 0 unread, 1 read.
     */
    public static final int NOTIFICATION_ISREAD = 1;

    public static final String KEY_RESIDENTIALNAME = "residentialName";
    public static final String KEY_OWNERTELEPHONE = "ownerTelephone";
    public static final String KEY_REGCODE = "regcode";

    public static final String KEY_USER_KEY = "user_key";
    public static final String KEY_START_DATE = "start_date";
    public static final String KEY_EXPIRATION_DATE = "expiration_date";

    public static final String KEY_DEVICEID = "deviceId";
    public static final String KEY_DEVICETYPE = "deviceType";
    
    /**
     * Device type codes: 1 for Bluetooth, 2 for Wi-Fi.
     */
    public static final int DEVICE_TYPE_BLUETOOTH = 1;
    public static final int DEVICE_TYPE_WIFI = 2;


}
