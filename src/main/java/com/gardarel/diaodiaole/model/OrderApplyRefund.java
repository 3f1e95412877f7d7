/*
 * Carries the record of one refund or return request on an order: who applied and why, when it was
 * applied, handled and refunded, how it was handled, the amount, and the company and logistics
 * number for goods sent back. Every value, including times, fees and states, is held as a String,
 * so callers compare or parse them themselves and no format is enforced here. The class has only
 * the default constructor and one getter and setter per field, with no rule linking one field to
 * another.
 */
package com.gardarel.diaodiaole.model;

/**
 * 订单申请退款等相关对象
 */
public class OrderApplyRefund {
    private String applyID;
    private String applyReason;
    private String applyTime;
    private String companyName;
    /**
     * dealState and dealStr are separate fields, and setting one does not update the other, so a
     * caller that changes one keeps the other as it was unless it sets both.
     */
    private String dealState;
    private String dealStr;
    private String dealTime;
    private String logisticsNumber;
    private String nowOrderState;
    private String orderID;
    private String payType;
    /**
     * refundAddressID holds only a key; no address data is embedded in this object.
     */
    private String refundAddressID;
    /**
     * refundFees is text, not a number: a value such as 12.50 stays exactly as given, with no
     * rounding or currency handling, and it is null until set.
     */
    private String refundFees;
    private String refundTime;
    private String refundType;
    private String tel;
    private String userID;

    public String getApplyID() {
        return applyID;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDealState() {
        return dealState;
    }

    public String getDealStr() {
        return dealStr;
    }

    public String getDealTime() {
        return dealTime;
    }

    public String getLogisticsNumber() {
        return logisticsNumber;
    }

    public String getNowOrderState() {
        return nowOrderState;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getPayType() {
        return payType;
    }

    public String getRefundAddressID() {
        return refundAddressID;
    }

    public String getRefundFees() {
        return refundFees;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getTel() {
        return tel;
    }

    public String getUserID() {
        return userID;
    }

    public void setApplyID(String applyID) {
        this.applyID = applyID;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public void setDealStr(String dealStr) {
        this.dealStr = dealStr;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public void setLogisticsNumber(String logisticsNumber) {
        this.logisticsNumber = logisticsNumber;
    }

    public void setNowOrderState(String nowOrderState) {
        this.nowOrderState = nowOrderState;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRefundAddressID(String refundAddressID) {
        this.refundAddressID = refundAddressID;
    }

    public void setRefundFees(String refundFees) {
        this.refundFees = refundFees;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
