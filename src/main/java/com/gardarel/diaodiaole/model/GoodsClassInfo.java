/*
 * Carries one goods category, made of its ID, name, image and an ordering weight, all kept as
 * strings behind plain getters and setters.
 */
package com.gardarel.diaodiaole.model;

/**
 * 描述：商品分类
 */
public class GoodsClassInfo {
    /**
     * goodsClassID : 39
     * orderWeight : 50
     * goodsClassName : 测试分类
     */

    private String goodsClassID;
    /**
     * Held as text such as "50", so sorting by weight needs numeric parsing: as strings, "100"
     * sorts before "50".
     */
    private String orderWeight;
    private String goodsClassImg;
    private String goodsClassName;

    public String getGoodsClassID() {
        return goodsClassID;
    }

    public String getGoodsClassImg() {
        return goodsClassImg;
    }

    public String getGoodsClassName() {
        return goodsClassName;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setGoodsClassID(String goodsClassID) {
        this.goodsClassID = goodsClassID;
    }

    public void setGoodsClassImg(String goodsClassImg) {
        this.goodsClassImg = goodsClassImg;
    }

    public void setGoodsClassName(String goodsClassName) {
        this.goodsClassName = goodsClassName;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }
}
