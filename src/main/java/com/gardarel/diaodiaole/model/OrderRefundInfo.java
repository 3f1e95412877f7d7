/*
 * Holds one refund request for an order line as text fields plus a list of gallery items, with one
 * getter and one setter per field and no other logic. Every value is a String, including
 * coordinates, fees and times, so parsing and checking fall to the code that fills or reads the
 * object. Nothing is validated or given a default, so a new instance has every field null until
 * its setter runs.
 */
package com.gardarel.diaodiaole.model;

import java.util.List;

/**
 * 订单退款
 *
 */
public class OrderRefundInfo {

    private String companyName;
    private String logisticsNumber;
    private String refundConsignee;
    private String refundTel;
    /**
     * Longitude and latitude stay as text, so a caller that needs numbers must parse both. Either
     * may be null or unparsable, since no setter checks them.
     */
    private String refundLng;
    private String refundLat;
    private String refundAddress;
    private String applyReason;
    private String dealState;
    private String dealStr;
    private String dealTime;
    private String applyTime;
    /**
     * refundFees is text, not a number, so sums or comparisons need a parse first. No rounding or
     * number format is enforced here.
     */
    private String refundFees;
    private String orderGoodsID;
    private String refundType;
    /**
     * The list reference is stored and returned as is. Editing the list after passing it to
     * setRefundGalleryList, or editing the list returned by getRefundGalleryList, changes what
     * this object holds. The field stays null unless it is set.
     */
    private List<GoodsCommentGallery> refundGalleryList;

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

    public String getOrderGoodsID() {
        return orderGoodsID;
    }

    public String getRefundAddress() {
        return refundAddress;
    }

    public String getRefundConsignee() {
        return refundConsignee;
    }

    public String getRefundFees() {
        return refundFees;
    }

    public List<GoodsCommentGallery> getRefundGalleryList() {
        return refundGalleryList;
    }

    public String getRefundLat() {
        return refundLat;
    }

    public String getRefundLng() {
        return refundLng;
    }

    public String getRefundTel() {
        return refundTel;
    }

    public String getRefundType() {
        return refundType;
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

    public void setOrderGoodsID(String orderGoodsID) {
        this.orderGoodsID = orderGoodsID;
    }

    public void setRefundAddress(String refundAddress) {
        this.refundAddress = refundAddress;
    }

    public void setRefundConsignee(String refundConsignee) {
        this.refundConsignee = refundConsignee;
    }

    public void setRefundFees(String refundFees) {
        this.refundFees = refundFees;
    }

    public void setRefundGalleryList(List<GoodsCommentGallery> refundGalleryList) {
        this.refundGalleryList = refundGalleryList;
    }

    public void setRefundLat(String refundLat) {
        this.refundLat = refundLat;
    }

    public void setRefundLng(String refundLng) {
        this.refundLng = refundLng;
    }

    public void setRefundTel(String refundTel) {
        this.refundTel = refundTel;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }
}
