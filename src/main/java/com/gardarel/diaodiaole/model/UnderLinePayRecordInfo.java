/*
 * Records one offline payment: the payer, the amounts paid and credited by coupon, the coupon and
 * key identifiers, and the payment state and times, all as strings with matching getters and
 * setters. The class only stores values. It does not compute the net amount or link its user,
 * coupon or key identifiers to other objects, so any relation between them is left to the caller.
 */
package com.gardarel.diaodiaole.model;

/**
 * ================================================
 * 类描述：线下支付记录对象
 * ================================================
 */
public class UnderLinePayRecordInfo {
    private String addTime;
    /**
     * couponAmount and payAmount are independent strings. Nothing here subtracts one from the
     * other or checks that they agree, so any total has to be derived by the caller after parsing
     * both.
     */
    private String couponAmount;
    private String joinName;
    private String keyID;
    /**
     * keyID and keyType are set separately, and nothing checks that the pair matches.
     */
    private String keyType;
    private String payAmount;
    private String payNumber;
    /**
     * Payment state is stored as raw text. Its possible values are not defined in this class, so
     * callers compare the string directly.
     */
    private String payState;
    private String payTime;
    private String payType;
    private String recordID;
    private String userCouponID;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayNumber() {
        return payNumber;
    }

    public String getPayState() {
        return payState;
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

    public String getUserCouponID() {
        return userCouponID;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayNumber(String payNumber) {
        this.payNumber = payNumber;
    }

    public void setPayState(String payState) {
        this.payState = payState;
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

    public void setUserCouponID(String userCouponID) {
        this.userCouponID = userCouponID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
