/*
 * Logs one share as five text fields: a shareID, the keyID and shareType it refers to, the userID
 * and a shareTime. Each field has a plain getter and setter. No equals or hashCode is defined, so
 * two records with the same fields are still distinct keys in sets and maps.
 */
package com.gardarel.diaodiaole.model;

/**
 * 分享记录表
 * */

public class ShareRecordInfo {
    private String shareID;
    private String keyID;
    private String shareType;
    private String userID;
    private String shareTime;

    public String getKeyID() {
        return keyID;
    }

    public String getShareID() {
        return shareID;
    }

    public String getShareTime() {
        return shareTime;
    }

    public String getShareType() {
        return shareType;
    }

    public String getUserID() {
        return userID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setShareID(String shareID) {
        this.shareID = shareID;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
