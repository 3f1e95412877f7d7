/*
 * Holds one recommended-goods entry as text, with getters and setters only. The fields are a
 * recommend ID and type, a goodsID with a goodsInfo string, a share profit rate, an order weight,
 * an add time and a userID. Nothing in the class sorts by weight or applies the rate.
 */
package com.gardarel.diaodiaole.model;

// 推荐商品
public class RecommendGoodsInfo {
    private String recommendID;
    private String recommendType;
    private String goodsID;
    /**
     * goodsInfo is a single String that the class never parses, so callers read any structure
     * inside it.
     */
    private String goodsInfo;
    /**
     * shareProfitRate and orderWeight are text, so sorting or computing with them needs a parse
     * first. Compared as Strings, "10" sorts before "9".
     */
    private String shareProfitRate;
    private String orderWeight;
    private String addTime;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public String getRecommendID() {
        return recommendID;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public String getShareProfitRate() {
        return shareProfitRate;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    public void setRecommendID(String recommendID) {
        this.recommendID = recommendID;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public void setShareProfitRate(String shareProfitRate) {
        this.shareProfitRate = shareProfitRate;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
