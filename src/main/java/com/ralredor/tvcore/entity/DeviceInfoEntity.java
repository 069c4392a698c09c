/*
 * Describes one device and its user as mixed text and int fields, with an EngineerInfo nested
 * under sfInfo; each field has a plain getter and setter and none is checked.
 */
package com.ralredor.tvcore.entity;

public class DeviceInfoEntity {

    public String c;
    public String deviceId;
    /**
     * This int field and the other int fields below read 0 when never set, so 0 cannot be told
     * apart from a missing value.
     */
    public int deviceIdentity;
    public String deviceType;
    public int isTide;
    public int loginType;
    public EngineerInfo sfInfo;
    public int userIdentity;
    public String userType;

    public String getC() {
        return c;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceIdentity() {
        return deviceIdentity;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getIsTide() {
        return isTide;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Returns the stored EngineerInfo itself, not a copy, so edits made through it change this
     * object; it is null until setSfInfo runs.
     */
    public EngineerInfo getSfInfo() {
        return sfInfo;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public String getUserType() {
        return userType;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceIdentity(int deviceIdentity) {
        this.deviceIdentity = deviceIdentity;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsTide(int isTide) {
        this.isTide = isTide;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setSfInfo(EngineerInfo sfInfo) {
        this.sfInfo = sfInfo;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
