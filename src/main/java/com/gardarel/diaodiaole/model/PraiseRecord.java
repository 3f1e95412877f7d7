/*
 * Records one like as five text fields: a record ID, the keyID and praiseType it refers to, the
 * userID and addTime. Getters and setters pass values through with no checks. equals is not
 * overridden, so two records with the same fields count as different objects.
 */
package com.gardarel.diaodiaole.model;

//点赞记录
public class PraiseRecord {
    private String praiseRecordID;
    private String keyID;
    private String praiseType;
    private String userID;
    private String addTime;

    public String getAddTime() {
        return addTime;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getPraiseRecordID() {
        return praiseRecordID;
    }

    public String getPraiseType() {
        return praiseType;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setPraiseRecordID(String praiseRecordID) {
        this.praiseRecordID = praiseRecordID;
    }

    public void setPraiseType(String praiseType) {
        this.praiseType = praiseType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
