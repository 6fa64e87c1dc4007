/*
 * Builds the encrypted QR string for opening doors. createQR asks DeviceVerifyUtils for the valid
 * devices among the config's open keys and then picks a format. If any device fails
 * hasSupportQRCode it builds a visitor code from a random UUID and the device fids. Otherwise it
 * builds an owner code from the cached user UUID and the device serials. Both formats are
 * comma-separated text passed through DesJniDeviceUtil.encode, and both set expiry to the current
 * time plus validCount seconds.
 */
package com.ralrelia.qr.handler;

import android.content.Context;

import com.talvelio.api.cache.LCache;
import com.talvelio.api.lling.LLingOpenDoorConfig;
import com.talvelio.api.lling.utils.DeviceVerifyUtils;
import com.talvelio.api.lling.utils.JsonParseUtil;
import com.talvelio.api.lling.utils.L;
import com.talvelio.api.lling.utils.MethodUtils;
import com.ralrelia.lling.model.LLingDevice;
import com.smart.ssm.util.DesJniDeviceUtil;

import java.util.List;
import java.util.UUID;

public class LLingQRHelper {
    Context context = null;
    LCache cache;
    JsonParseUtil parse = null;
    String packName;

    DeviceVerifyUtils deviceVerifyUtils = null;

    /**
     * The cache and the verification helper are created once here and reused by every createQR
     * call.
     */
    public LLingQRHelper(Context context) {
        this.context = context;
        this.parse = JsonParseUtil.getSingle();
        this.cache = LCache.getSingle(context);
        this.packName = MethodUtils.getAppPackName(context);

        deviceVerifyUtils = new DeviceVerifyUtils(context);
    }

    public String createQR(LLingOpenDoorConfig lLingOpenDoorConfig, int validCount) {
        List<LLingDevice> devices = deviceVerifyUtils.getValidDevices(lLingOpenDoorConfig.getOpenKeys(), true);

        // 如果有存在不支持二维码的设备时，设置为访客二维码
        for (LLingDevice d : devices) {
            // One unsupported device switches the whole code to the visitor format. With an empty
            // device list the loop never returns, so an owner code with an empty serial field is
            // built.
            if (!d.hasSupportQRCode()) {
                return getVisitorQR(devices, validCount);
            }
        }

        return getOwnerQR(devices, lLingOpenDoorConfig.getAccounts(), validCount);
    }

    /**
     * 获取机主二维码，各字段以英文逗号分隔：
     * 1.用户UUID（缓存中读取）
     * 2.设备序列号，多个用竖线分隔
     * 3.生效时间(开始时间，毫秒)
     * 4.过期时间(开始时间 + validCount 秒)
     * 5.固定为3
     * 6.固定为0
     * 7.固定为0|
     * 8.版本 V1.2
     * 9.固定为01
     * 10.生效时间
     * 最后经 DES 加密返回。
     */
    private String getOwnerQR(List<LLingDevice> devices, String[] accounts, int validCount) {
        StringBuffer sb = new StringBuffer();
        String userUUID = cache.getUserUUID();
        sb.append(userUUID);
        sb.append(",");
        for (LLingDevice deviceDesc : devices) {
            sb.append(deviceDesc.getSNCode());
            sb.append("|");
        }
        sb.append(",");
        // now is read once and reused for the start time and the final field, so the two always
        // match.
        long now = System.currentTimeMillis();
        sb.append(now);
        sb.append(",");
        // The 1000L makes the multiplication use long, so a validCount of 3,000,000 does not
        // overflow int. A validCount of 60 with now at 1,000 gives 61,000.
        sb.append(validCount * 1000L + now);
        sb.append(",");
        sb.append("3");
        sb.append(",");
        sb.append("0");
        sb.append(",");
        sb.append("0");
        sb.append("|");

        sb.append(",");
        sb.append("V1.2");

        sb.append(",");
        sb.append("01");

        sb.append(",");
        sb.append(now);

        L.i("getOwnerQR:" + sb.toString());
        return DesJniDeviceUtil.encode(sb.toString());
    }

    /**
     * 获取访客二维码，各字段以英文逗号分隔：
     * 1.随机生成的UUID
     * 2.设备FID，多个用竖线分隔
     * 3.生效时间(开始时间，毫秒)
     * 4.过期时间(开始时间 + validCount 秒)
     * 5.固定为1
     * 6.固定为0
     * 7.固定为0|
     * 最后经 DES 加密返回。
     */
    private String getVisitorQR(List<LLingDevice> devices, int validCount) {
        StringBuffer sb = new StringBuffer();
        UUID uuid = UUID.randomUUID();

        sb.append(uuid.toString());
        sb.append(",");

        for (LLingDevice deviceDesc : devices) {
            L.i("deviceDesc.getFid()=" + deviceDesc.getFid());

            // Each fid is followed by "|", so fids "F1" and "F2" give "F1|F2|", trailing bar
            // included.
            sb.append(deviceDesc.getFid());
            sb.append("|");
        }

        sb.append(",");

        long now = System.currentTimeMillis();
        sb.append(now);
        sb.append(",");
        sb.append(validCount * 1000L + now);
        sb.append(",");
        sb.append("1");
        sb.append(",");
        sb.append("0");
        sb.append(",");
        sb.append("0");
        sb.append("|");
        L.i("getVisitorQR:" + sb.toString());
        return DesJniDeviceUtil.encode(sb.toString());
    }

}
