/*
 * Holds one points-change log entry as text fields with matching getters and setters and no logic.
 * Each entry ties a change to a userID and an orderID and stores the changed amount beside the
 * account total. The class does no arithmetic, so any relation between accountPoints and
 * accountChangePoints is set by the code that fills the record.
 */
package com.gardarel.diaodiaole.model;

/**
 * 积分变化记录表
 */
public class PointChangeRecord {
    private String logID;
    private String userID;
    private String orderID;
    private String changeType;
    /**
     * isIncome is a String flag, not a boolean, so callers compare its text. This class fixes no
     * set of allowed values.
     */
    private String isIncome;
    private String logTitle;
    private String logDesc;
    /**
     * Both point amounts are text, so parse them before any arithmetic. Expect null on a record
     * whose setter was never called.
     */
    private String accountChangePoints;
    private String accountPoints;
    private String memo;
    private String addTime;

    public String getAccountChangePoints() {
        return accountChangePoints;
    }

    public String getAccountPoints() {
        return accountPoints;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getChangeType() {
        return changeType;
    }

    public String getIsIncome() {
        return isIncome;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public String getLogID() {
        return logID;
    }

    public String getLogTitle() {
        return logTitle;
    }

    public String getMemo() {
        return memo;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getUserID() {
        return userID;
    }

    public void setAccountChangePoints(String accountChangePoints) {
        this.accountChangePoints = accountChangePoints;
    }

    public void setAccountPoints(String accountPoints) {
        this.accountPoints = accountPoints;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public void setIsIncome(String isIncome) {
        this.isIncome = isIncome;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public void setLogTitle(String logTitle) {
        this.logTitle = logTitle;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
