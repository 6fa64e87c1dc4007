/*
 * Plain mutable holder for QR parameters: types, a start time, validity time and count, storey and
 * level authorisation, identify and encrypt strings, a serial list, per-storey authorisations and
 * a base storey. It has no logic. Every field keeps its Java default of 0 or null until a setter
 * is called, and nothing checks that the values agree with each other.
 */
package com.ralrelia.lling.model;

import java.util.List;

public class QRConfiguration {
    private int deviceType;
    private int userType;
    private int operatorType;
    /**
     * The only long field, so it has the range for a millisecond timestamp that an int would
     * overflow.
     */
    private long beginTime;
    private int validTime;
    private int validCount;
    private int authStorey;
    private int authLevel;
    private String identifyStr;
    private String encryptStr;
    /**
     * Stays null until setSns is called, so readers must handle a null list.
     */
    private List<String> sns;
    private List<Integer> storeyAuths;
    private int baseStorey;

    public String getIdentifyStr() {
        return identifyStr;
    }

    public void setIdentifyStr(String identifyStr) {
        this.identifyStr = identifyStr;
    }


    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    public int getValidCount() {
        return validCount;
    }

    public void setValidCount(int validCount) {
        this.validCount = validCount;
    }

    public int getAuthStorey() {
        return authStorey;
    }

    public void setAuthStorey(int authStorey) {
        this.authStorey = authStorey;
    }

    public int getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    public List<String> getSns() {
        return sns;
    }

    /**
     * Stores the caller's list reference as given, and getSns returns that same object, so a
     * change made through either side is visible to both.
     */
    public void setSns(List<String> sns) {
        this.sns = sns;
    }

    public String getEncryptStr() {
        return encryptStr;
    }

    public void setEncryptStr(String encryptStr) {
        this.encryptStr = encryptStr;
    }

    public List<Integer> getStoreyAuths() {
        return storeyAuths;
    }

    /**
     * Like setSns, keeps the given list reference rather than a copy.
     */
    public void setStoreyAuths(List<Integer> storeyAuths) {
        this.storeyAuths = storeyAuths;
    }

    public int getBaseStorey() {
        return baseStorey;
    }

    public void setBaseStorey(int baseStorey) {
        this.baseStorey = baseStorey;
    }
}
