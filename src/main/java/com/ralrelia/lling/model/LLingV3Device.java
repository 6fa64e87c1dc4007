/*
 * Third-generation device model that derives its password from the serial code. Its expiry comes
 * from passing the account creation time and keyDurationVal to MethodUtils.addDay, and names get
 * the prefix "LL".
 */
package com.ralrelia.lling.model;

import com.ralrelia.qr.utils.MethodUtils;

import java.util.Date;

public class LLingV3Device extends LLingDevice {
    private final int VERSION = 3;


    public LLingV3Device(String key, SeriCodeModel seriCodeModel, long createAccountDate, int keyDurationVal) {
        super(key, seriCodeModel.getFid(), seriCodeModel.getType(), "LL" + seriCodeModel.getDeviceName(),
                getPwd(seriCodeModel.getSeriCode()), seriCodeModel.getMac(), seriCodeModel.getSeriCode(),
                MethodUtils.addDay(new Date(createAccountDate), keyDurationVal).getTime());
        this.key = key;
    }


    /**
     * 生成密码：序列号去掉首位后倒序排列
     *
     * @param SNCode 序列号
     */
    private static String getPwd(String SNCode) {
        // Static so it can run inside the super(...) arguments. For "A1234", indices 1 to 4 are
        // prepended in turn, giving "4321".
        StringBuffer sb = new StringBuffer();
        for (int idx = 1; idx < SNCode.length(); idx++) {
            sb.insert(0, SNCode.substring(idx, idx + 1));
        }
        return sb.toString();
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

}
