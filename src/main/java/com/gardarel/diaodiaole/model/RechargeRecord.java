/*
 * Stores one recharge record as eight text fields, with getters and setters and no logic. The
 * fields link a userID to an amount, a type, a serial number and a state, plus add and pay times.
 * Every value is text, so callers must parse amounts and times, and a fresh record has all fields
 * null.
 */
package com.gardarel.diaodiaole.model;

/**
 * 充值记录
 * */
public class RechargeRecord {
    private String recordID;
    private String userID;
    private String rechargeAmount;
    private String rechargeType;
    private String rechargeSN;
    /**
     * rechargeState and payTime are set independently. The class never clears or fills payTime
     * when the state changes, so callers keep the two in step.
     */
    private String rechargeState;
    private String addTime;
    private String payTime;

    public String getAddTime() {
        return addTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getRechargeSN() {
        return rechargeSN;
    }

    public String getRechargeState() {
        return rechargeState;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public String getRecordID() {
        return recordID;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRechargeSN(String rechargeSN) {
        this.rechargeSN = rechargeSN;
    }

    public void setRechargeState(String rechargeState) {
        this.rechargeState = rechargeState;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
