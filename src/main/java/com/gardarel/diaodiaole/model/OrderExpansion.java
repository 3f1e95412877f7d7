/*
 * Holds the shipping and timestamp details of one order: when it was sent, when receipt was
 * confirmed and when it was commented on, the logistics company and number, and a free memo. All
 * seven fields are Strings tied to an order only by orderID, and the accessors store and return
 * them unchanged.
 */
package com.gardarel.diaodiaole.model;

/**
 * 订单物流 评价时间 对象
 */
public class OrderExpansion {
    /**
     * Times are kept as text in whatever format they were set. Nothing here parses them or checks
     * that sendTime comes before confirmReceiptTime or commentTime.
     */
    private String commentTime;//评价时间
    private String confirmReceiptTime;//确认收货时间
    private String logisticsCompany;//物流公司
    private String logisticsNum;//物流单号
    private String memo;
    private String orderID;
    private String sendTime;//配送时间

    public String getCommentTime() {
        return commentTime;
    }

    public String getConfirmReceiptTime() {
        return confirmReceiptTime;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getLogisticsNum() {
        return logisticsNum;
    }

    public String getMemo() {
        return memo;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setConfirmReceiptTime(String confirmReceiptTime) {
        this.confirmReceiptTime = confirmReceiptTime;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public void setLogisticsNum(String logisticsNum) {
        this.logisticsNum = logisticsNum;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
