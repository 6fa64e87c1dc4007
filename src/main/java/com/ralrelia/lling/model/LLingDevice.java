/*
 * Abstract model of a paired lock device. It holds the device's key, identifiers, password, serial
 * code and key expiry time, and each subclass fixes the version number and the name prefix.
 * effecDate is an absolute time in milliseconds. The key checks compare it with the system clock
 * on every call, so their results change over time without any setter being called. QR support
 * depends on the serial code: its first character is read as a hex digit and compared with a
 * threshold.
 */
package com.ralrelia.lling.model;

import android.text.TextUtils;

import com.talvelio.api.lling.utils.Constants;
import com.talvelio.api.lling.utils.L;

public abstract class LLingDevice {

    protected String key;

    protected String fid;
    protected int type = 0;
    protected String name;
    protected String pwd;
    protected String mac;
    protected String SNCode;
    protected long effecDate;


    public LLingDevice(String key, String fid, int type, String name, String pwd, String mac, String SNCode, long effecDate) {
        this.key = key;

        this.fid = fid;
        this.type = type;
        this.name = name;
        this.pwd = pwd;
        this.mac = mac;
        this.SNCode = SNCode;
        this.effecDate = effecDate;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSNCode() {
        return SNCode;
    }

    public void setSNCode(String SNCode) {
        this.SNCode = SNCode;
    }

    public long getEffecDate() {
        return effecDate;
    }

    public void setEffecDate(long effecDate) {
        this.effecDate = effecDate;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * True only while effecDate is strictly later than now, so a key that expires at the current
     * millisecond already counts as invalid.
     */
    public boolean isKeyValidState() {
        return effecDate > System.currentTimeMillis();
    }

    /**
     * Also true after the key has expired, because the difference becomes negative. For example,
     * an effecDate 5,000 ms ahead is flagged whenever the warning constant is larger than 5,000.
     */
    public boolean isKeySoonVerify() {
        return effecDate - System.currentTimeMillis() < Constants.OPEN_KEY_VALID_WARN_TIME;
    }

    /**
     * 设备是否支持二维码（序列号首位十六进制值不小于2）
     */
    public boolean hasSupportQRCode() {
        L.i("hasSupportQRCode:" + SNCode);
        // TextUtils.isEmpty is checked before substring, so a null or empty serial returns false
        // and is never parsed. For example, "1F3C" parses to 1 and is rejected, while "2A00"
        // parses to 2 and is accepted.
        if (TextUtils.isEmpty(SNCode) || Integer.parseInt(SNCode.substring(0, 1), 16) < 2) {
            L.e("hasSupportQRCode Exception!!!" + SNCode);
            return false;
        }
        return true;
    }


    /**
     * Each subclass returns a fixed constant here.
     */
    public abstract int getVersion();


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("key:" + key);
        sb.append(",fid:" + fid);
        sb.append(",type:" + type);
        sb.append(",name:" + name);
        sb.append(",pwd:" + pwd);
        sb.append(",mac:" + mac);
        sb.append(",SNCode:" + SNCode);
        sb.append(",effecDate:" + effecDate);
        return super.toString();
    }

}
