/*
 * Carries one owner's door-access record: owner and device ids, owner name, opening key,
 * registration code, phone, area, QR refresh interval, and the time-window and visitor-permission
 * flags. Gson fills it from JSON through the @SerializedName keys, the column constants name the
 * owners_t table, and Serializable lets the whole object be written out as one. There is only the
 * implicit no-argument constructor, so every value arrives through Gson or the setters and leaves
 * through the getters.
 */
package com.daltalia.leasehouses.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 业主信息
 */
public class Owners implements Serializable {
    public static final String TABLE_NAME = "owners_t";

    /**
     * Column names, JSON keys and field names are three separate sets of names here. For example,
     * field key is JSON encryptStr and column open_key, and field isTimeLimit is JSON isTime and
     * column time_limit.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_LINGLINGID = "lingling_id";
    public static final String COLUMN_OWNERID = "ownerId";
    /**
     * COLUMN_OWNERNAME is "name", but the JSON key "name" fills deviceName, while the owner's name
     * arrives as ownerName, so the two must not be swapped when mapping between rows and JSON.
     */
    public static final String COLUMN_OWNERNAME = "name";
    public static final String COLUMN_OPENKEY = "open_key";
    public static final String COLUMN_DEVICEID = "device_id";
    public static final String COLUMN_REGISTERCODE = "register_code";
    public static final String COLUMN_PHONENUMBER = "phone_number";
    public static final String COLUMN_DEVICETYPE = "device_type";
    public static final String COLUMN_AREANAME = "area_name";
    public static final String COLUMN_RESIDENTIALID = "residentialId";
    public static final String COLUMN_QRREFRESHDELAY = "qr_refresh_delay";
    public static final String COLUMN_ISTIMELIMIT = "time_limit";
    public static final String COLUMN_BEGINLIMITTIME = "begin_limit_time";
    public static final String COLUMN_ENDLIMITTIME = "end_limit_time";
    public static final String COLUMN_DEVICENAME = "device_name";
    public static final String COLUMN_ISVISITORSHARED = "visitor_shared";

    /**
     * Declared explicitly, so Java serialization does not derive a version id from the class
     * shape, and stored forms stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID(本地)，本地数据库自增id
     */
    private int id;

    /**
     * 业主Id，创建业主对应的id。
     */
    @SerializedName("ownerId")
    @Expose
    private int ownerId;

    /**
     * 业主名字，业主的名字。
     */
    @SerializedName("ownerName")
    @Expose
    private String name;

    /**
     * 开门密钥，对应业主的开门密钥，用于门体识别业主。
     */
    @SerializedName("encryptStr")
    @Expose
    private String key;

    /**
     * 设备Id，业主所使用的门体的设备Id。
     */
    @SerializedName("deviceId")
    @Expose
    private int deviceId;

    /**
     * 验证码，业主开通的验证码，用于激活业主密钥（仅在激活业主时需要）。
     */
    @SerializedName("regcode")
    @Expose
    private String registerCode;

    /**
     * 业主手机号码。
     */
    @SerializedName("ownerTelephone")
    @Expose
    private String phoneNumber;

    /**
     * 设备类型，设备的类型
     */
    @SerializedName("deviceType")
    @Expose
    private int deviceType;

    /**
     * 服务区域名称。
     */
    @SerializedName("residentialName")
    @Expose
    private String areaName;

    /**
     * 服务区域Id，业主所在小区的Id。
     */
    @SerializedName("residentialId")
    @Expose
    private String residentialId;

    /**
     * 二维码刷新间隔。
     */
    @SerializedName("qrRefreshInterval")
    @Expose
    private String qrRefreshDelay;

    /**
     * 是否在指定时间内访问，1－是  0－否（默认）。
     */
    @SerializedName("isTime")
    @Expose
    private String isTimeLimit;

    /**
     * 开始生效时间，指定时间内访问时生效时间。
     */
    @SerializedName("startTime")
    @Expose
    private String beginLimitTime;

    /**
     * 截止时间，指定时间内访问时的失效时间。
     */
    @SerializedName("endTime")
    @Expose
    private String endLimitTime;

    /**
     * 玲玲开门ID，user唯一标识
     */
    @SerializedName("lingLingId")
    @Expose
    private String lingLingId;

    /**
     * 访客权限，1-有，0-无
     */
    @SerializedName("visitorAuthority")
    @Expose
    private String isVisitorShared;

    /**
     * 设备名称
     */
    @SerializedName("name")
    @Expose
    private String deviceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the opening key string as received under encryptStr; nothing here decodes or checks
     * it.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public void setRegisterCode(String registerCode) {
        this.registerCode = registerCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getResidentialId() {
        return residentialId;
    }

    public void setResidentialId(String residentialId) {
        this.residentialId = residentialId;
    }

    /**
     * The refresh interval is kept as the raw string from qrRefreshInterval, so any numeric
     * parsing, and its unit, are left to callers.
     */
    public String getQrRefreshDelay() {
        return qrRefreshDelay;
    }

    public void setQrRefreshDelay(String qrRefreshDelay) {
        this.qrRefreshDelay = qrRefreshDelay;
    }

    /**
     * Per the field comment, "1" limits access to the begin/end window and "0", the default, does
     * not. The value is a String, so compare it with equals, not ==.
     */
    public String getIsTimeLimit() {
        return isTimeLimit;
    }

    public void setIsTimeLimit(String isTimeLimit) {
        this.isTimeLimit = isTimeLimit;
    }

    /**
     * Begin and end times are raw strings, unlike Visitor, which holds its window as longs.
     */
    public String getBeginLimitTime() {
        return beginLimitTime;
    }

    public void setBeginLimitTime(String beginLimitTime) {
        this.beginLimitTime = beginLimitTime;
    }

    public String getEndLimitTime() {
        return endLimitTime;
    }

    public void setEndLimitTime(String endLimitTime) {
        this.endLimitTime = endLimitTime;
    }

    public String getLingLingId() {
        return lingLingId;
    }

    public void setLingLingId(String lingLingId) {
        this.lingLingId = lingLingId;
    }

    /**
     * Visitor permission is also a String flag, "1" for granted and "0" for none, per the field
     * comment.
     */
    public String getIsVisitorShared() {
        return isVisitorShared;
    }

    public void setIsVisitorShared(String isVisitorShared) {
        this.isVisitorShared = isVisitorShared;
    }

    /**
     * The device name comes from the JSON key "name", not from a key called deviceName.
     */
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
