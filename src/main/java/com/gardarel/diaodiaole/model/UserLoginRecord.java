/*
 * Stores one login record of a user: device details, login address, IP, time and record and user
 * identifiers. All eight fields are strings with matching getter and setter pairs. They start as
 * null and are never validated or derived from each other.
 */
package com.gardarel.diaodiaole.model;

/**
 * ================================================
 * 类描述：用户登陆记录对象
 * ================================================
 */
public class UserLoginRecord {
    /**
     * deviceInfo, deviceType and userDevice are three independent fields. None is filled from the
     * others, so each must be set on its own.
     */
    private String deviceInfo;
    private String deviceType;
    private String loginAddress;
    /**
     * Login time is raw text, so ordering records by time requires parsing, because string order
     * matches time order only for fixed-width formats.
     */
    private String loginTime;
    private String recordID;
    private String userDevice;
    private String userID;
    private String userIP;

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLoginAddress() {
        return loginAddress;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getRecordID() {
        return recordID;
    }

    public String getUserDevice() {
        return userDevice;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserIP() {
        return userIP;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLoginAddress(String loginAddress) {
        this.loginAddress = loginAddress;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setUserDevice(String userDevice) {
        this.userDevice = userDevice;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }
}
