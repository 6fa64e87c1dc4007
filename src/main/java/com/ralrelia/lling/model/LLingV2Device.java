/*
 * Second-generation device model that adds a registration code and prefixes the device name with
 * "LLING". It can be built from a SeriCodeModel or from raw fields. It raises the QR threshold and
 * catches parse failures so they do not escape.
 */
package com.ralrelia.lling.model;

import android.text.TextUtils;

import com.talvelio.api.lling.utils.Constants;
import com.talvelio.api.lling.utils.L;

public class LLingV2Device extends LLingDevice {
    private final int VERSION = 2;

    private String regcode;


    public LLingV2Device(SeriCodeModel seriCodeModel, String key, String pwd, long effecDate, String regcode) {
        // Name, fid, type, MAC and serial are taken from the SeriCodeModel, so a device name "A1"
        // becomes "LLINGA1".
        super(key, seriCodeModel.getFid(), seriCodeModel.getType(), "LLING" + seriCodeModel.getDeviceName(), pwd, seriCodeModel.getMac(), seriCodeModel.getSeriCode(), effecDate);
        this.regcode = regcode;
    }

    public LLingV2Device(String key, String fid, int type, String name, String pwd, String mac, String SNCode, long effecDate, String regcode) {
        super(key, fid, type, "LLING" + name, pwd, mac, SNCode, effecDate);
        this.regcode = regcode;
    }

    public String getRegcode() {
        return regcode;
    }

    public void setRegcode(String regcode) {
        this.regcode = regcode;
    }


    @Override
    public boolean isKeyValidState() {
        return effecDate > System.currentTimeMillis();
    }

    @Override
    public boolean isKeySoonVerify() {
        return effecDate - System.currentTimeMillis() < Constants.OPEN_KEY_VALID_WARN_TIME;
    }

    /**
     * 设备是否支持二维码（序列号首位十六进制值不小于7）
     */
    @Override
    public boolean hasSupportQRCode() {
        L.i("hasSupportQRCode:" + SNCode);
        L.i("hasSupportQRCode:" + key);

        try {
            // A first character outside 0-9 and A-F makes valueOf throw. The catch logs it and the
            // method falls through to false, so "G1" and "6F" both give false while "7F" gives
            // true.
            if (!TextUtils.isEmpty(SNCode) && (Integer.valueOf(SNCode.substring(0, 1), 16) >= 7)) {
                return true;
            }
        } catch (Exception e) {
            L.i("V2 hasSupportQRCode exception");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getVersion() {
        // Always 2 for this class.
        return VERSION;
    }

}
