/*
 * Holds the tracking data of one order: goods image and count, carrier name, tracking number,
 * order ID and the list of tracking events. All scalar values are plain strings.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.List;

/**
 * 功能：标准物流信息
 */
public class LogisticsAllInfo {
    private String goodsImg;
    private String goodsNum;
    /**
     * Each entry is a LogisticsInfo holding a station and a time. The list is null until set, and
     * the class does not sort it.
     */
    private List<LogisticsInfo> infoList;
    private String logisticsCompany;
    private String logisticsNum;
    private String orderID;

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public List<LogisticsInfo> getInfoList() {
        return infoList;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getLogisticsNum() {
        return logisticsNum;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setInfoList(List<LogisticsInfo> infoList) {
        this.infoList = infoList;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public void setLogisticsNum(String logisticsNum) {
        this.logisticsNum = logisticsNum;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
