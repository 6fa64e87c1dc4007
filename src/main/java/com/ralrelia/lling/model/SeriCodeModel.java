/*
 * Identity data for one device: fid, MAC, serial code, name and type. The V2 and V3 device
 * constructors read it to fill their base fields.
 */
package com.ralrelia.lling.model;

/**
 * 设备辨识标识
 */
public class SeriCodeModel {
    private String fid;
    private String mac;
    private String seriCode;
    private String deviceName;
    /**
     * Defaults to 1, so a model whose type is never set still passes 1 into a device.
     */
    private int type = 1;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSeriCode() {
        return seriCode;
    }

    public void setSeriCode(String seriCode) {
        this.seriCode = seriCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Newline-separated dump for logging. The type is not included.
        String str = "fid:" + fid;
        str += "\nmac:" + mac;
        str += "\ndeviceName:" + deviceName;
        str += "\nseriCode:" + seriCode;
        return str;
    }
}
