/*
 * Holds the details of one completed scan payment, such as the amount paid, coupon amount, payment
 * time and type, record id and user id, all as Strings. Accessors only store and return values;
 * nothing here computes one amount from another or checks any amount.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class UserScanPaySuccessInfo {

    private String payNumber;
    /**
     * couponAmount and payAmount are separate text values; this class does no arithmetic between
     * them, so any total or discount must be parsed and computed by callers.
     */
    private String couponAmount;
    private String payAmount;
    private String payTime;
    private String payType;
    private String recordID;
    private String joinName;
    private String userID;

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayNumber() {
        return payNumber;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getRecordID() {
        return recordID;
    }

    public String getUserID() {
        return userID;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayNumber(String payNumber) {
        this.payNumber = payNumber;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
