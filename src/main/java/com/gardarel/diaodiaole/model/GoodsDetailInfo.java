/*
 * Pairs a goods ID with its detail text; getters and setters pass both strings through unchanged,
 * with no parsing or checks.
 */
package com.gardarel.diaodiaole.model;

/**
 * 描述：商品详情
 */

public class GoodsDetailInfo {

    /**
     * goodsDetail : datal oiv 415646 fyg5edhjbkl0+7*9)(8bvcDHJgvfgbvguyhc9078
     * goodsID : 1
     */

    private String goodsDetail;
    private String goodsID;

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsDetail(String goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }
}
