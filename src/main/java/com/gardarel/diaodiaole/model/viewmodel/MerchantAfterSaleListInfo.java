/*
 * Holds one after-sale application and the order it belongs to. On the application side it keeps
 * ID, time, refund type, handling state and refund amount. On the order side it keeps the order's
 * IDs, type, state code and name, pay amount and goods and logistics fee totals, plus its goods
 * lines as a list of MerchantOrderGoodsInfo. All scalar values are strings that start as null, and
 * the goods list is stored and returned by reference. No method relates refundAmount to payAmount
 * or to the fee totals.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.List;

/**
 * Amounts such as refundAmount and payAmount are text, so comparing them needs parsing. new
 * BigDecimal("30.00").compareTo(new BigDecimal("30")) returns 0, whereas String.equals reports the
 * two as different.
 */
public class MerchantAfterSaleListInfo {
    private String goodsTotalFees;
    private String logisticsTotalFees;
    private String dealState;
    private String orderType;
    private String applyRefundType;
    private String applyTime;
    private String orderSN;
    private String orderStateName;
    private String applyID;
    private String refundAmount;
    private String orderID;
    private String payAmount;
    private String orderState;
    private String userID;
    private List<MerchantOrderGoodsInfo> orderGoodsList;

    public String getApplyID() {
        return applyID;
    }

    public String getApplyRefundType() {
        return applyRefundType;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getDealState() {
        return dealState;
    }

    public String getGoodsTotalFees() {
        return goodsTotalFees;
    }

    public String getLogisticsTotalFees() {
        return logisticsTotalFees;
    }

    /**
     * The returned list is the one given to setOrderGoodsList, not a copy; it is null if never
     * set, so loops must check for that first.
     */
    public List<MerchantOrderGoodsInfo> getOrderGoodsList() {
        return orderGoodsList;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public String getOrderState() {
        return orderState;
    }

    /**
     * orderStateName and orderState are set separately, so nothing keeps the display name in step
     * with the state code.
     */
    public String getOrderStateName() {
        return orderStateName;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getUserID() {
        return userID;
    }

    public void setApplyID(String applyID) {
        this.applyID = applyID;
    }

    public void setApplyRefundType(String applyRefundType) {
        this.applyRefundType = applyRefundType;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public void setGoodsTotalFees(String goodsTotalFees) {
        this.goodsTotalFees = goodsTotalFees;
    }

    public void setLogisticsTotalFees(String logisticsTotalFees) {
        this.logisticsTotalFees = logisticsTotalFees;
    }

    public void setOrderGoodsList(List<MerchantOrderGoodsInfo> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
