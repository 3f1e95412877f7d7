/*
 * Represents one trade entry with its add time, order and trade serial numbers, source, type and
 * volume. Every field is a String with a getter and setter. No conversion happens here, so times
 * and amounts leave exactly as the setters received them.
 */
package com.gardarel.diaodiaole.model;

/**
 * ================================================
 * 类描述：交易对象
 * ================================================
 */
public class TradeInfo {
    private String addTime;
    private String orderSN;
    private String tradeID;
    private String tradeSN;
    private String tradeSource;
    private String tradeType;
    /**
     * The volume is text, not a number type, so sums or comparisons need it parsed first, and a
     * null or non-numeric value has to be handled at that point.
     */
    private String tradeVolume;

    public String getAddTime() {
        return addTime;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public String getTradeID() {
        return tradeID;
    }

    public String getTradeSN() {
        return tradeSN;
    }

    public String getTradeSource() {
        return tradeSource;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getTradeVolume() {
        return tradeVolume;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public void setTradeID(String tradeID) {
        this.tradeID = tradeID;
    }

    public void setTradeSN(String tradeSN) {
        this.tradeSN = tradeSN;
    }

    public void setTradeSource(String tradeSource) {
        this.tradeSource = tradeSource;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setTradeVolume(String tradeVolume) {
        this.tradeVolume = tradeVolume;
    }
}
