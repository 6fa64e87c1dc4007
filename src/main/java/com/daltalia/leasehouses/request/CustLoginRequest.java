/*
 * Sets up a SOAP call to the ownerLogin operation at the user WSDL URL. Phone number, ID number,
 * MAC and IMEI go into "requestParam", and the signature and token go into "header". Both maps are
 * serialized by Gson into one JSON string sent as the MESSAGE parameter. A wrapping listener turns
 * an empty or "null" response into a failure before the caller's listener sees it.
 */
package com.daltalia.leasehouses.request;

import android.content.Context;
import android.text.TextUtils;

import com.daltalia.leasehouses.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/*
 * 用户登陆
 */
public class CustLoginRequest extends LLingHttpRequest {
    private Context context;
    private String teleNumber;
    private String idenNumber;
    private String mac;

    /*
     * 根据用户 登陆号码,身份证,MAC地址请求登陆
     */
    public CustLoginRequest(Context context, String teleNumber, String idenNumber, String mac, String IMEI, final OnHttpConnectListener connListener) {
        this.context = context;
        this.teleNumber = teleNumber;
        this.idenNumber = idenNumber;
        this.mac = mac;
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("loginTelephone", teleNumber);
        requestMap.put("loginIden", idenNumber);
        requestMap.put("mac", mac);
        requestMap.put("IMEI", IMEI);
        HashMap<String, String> headerMap = new HashMap<String,String>();
        headerMap.put("signature", HttpConfigs.TOKEY_SIGNATURE);
        headerMap.put("token", HttpConfigs.TOKEY_TOKEN);
        // Resulting JSON shape:
        // {"requestParam":{"loginTelephone":…,"loginIden":…,"mac":…,"IMEI":…},"header":{"signature":…,"token":…}}.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("requestParam", requestMap);
        map.put("header", headerMap);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MESSAGE", GsonUtils.objectToJson(map));
        init(HttpConnectHelper.CONNECT_TYPE_SOAP, HttpConfigs.SERVER_USER_WSDL_URL,
                "ownerLogin", paramMap, new OnHttpConnectListener() {

                    @Override
                    public void onSuccess(String result) {
                        // A blank body, or the literal text null in any letter case (for example
                        // "NULL"), is reported to the caller as a failure with the message 请求失败.
                        if (TextUtils.isEmpty(result) || "null".equals(result.toLowerCase())) {
                            connListener.onFaild(new Exception("请求失败"));
                        } else {
                            if (connListener != null) {
                                connListener.onSuccess(result);
                            }
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        // The exception is printed, then passed to the caller unchanged.
                        e.printStackTrace();
                        connListener.onFaild(e);
                    }
                });
    }
}
