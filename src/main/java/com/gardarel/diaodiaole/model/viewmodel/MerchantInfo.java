/*
 * Describes a merchant through text fields for identity, type, address, distance, score and sales
 * counts, plus a list of GoodsInfo items. Every value is stored as given and the class holds no
 * logic, so numeric ordering by distance or score requires the caller to parse the values.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.GoodsInfo;

import java.util.List;

public class MerchantInfo {

    /* 商户ID*/
    private String joinID;

    /* 商户名称*/
    private String joinName;

    /* 商家类型 0.垂钓馆 1.港口商家 2.平台地址*/
    private String joinType;

    /* logo图 */
    private String logoImg;

    /* 地址详情 */
    private String addressDetail;

    /* 距离 */
    private String distance;

    /* 好评率*/
    private String score;

    /* 累计销量*/
    private String saleNum;

    /* 在售数量*/
    private String onSaleCount;

    /* 商品*/
    private List<GoodsInfo> lsGoods;

    public String getAddressDetail() {
        return addressDetail;
    }

    /**
     * Sorting these strings directly puts "10" before "9"; parse them to numbers first, and treat
     * null or empty as having no value.
     */
    public String getDistance() {
        return distance;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getJoinType() {
        return joinType;
    }

    public String getLogoImg() {
        return logoImg;
    }

    /**
     * Returns the list reference itself; onSaleCount and saleNum are separate strings and need not
     * match its size.
     */
    public List<GoodsInfo> getLsGoods() {
        return lsGoods;
    }

    public String getOnSaleCount() {
        return onSaleCount;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getScore() {
        return score;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    /**
     * Keeps the caller's list without copying it.
     */
    public void setLsGoods(List<GoodsInfo> lsGoods) {
        this.lsGoods = lsGoods;
    }

    public void setOnSaleCount(String onSaleCount) {
        this.onSaleCount = onSaleCount;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
