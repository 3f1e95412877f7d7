/*
 * Holds one purchased product awaiting a review: the order and product it belongs to, the
 * product's name, image and chosen specification, and the reviewing user. Six string fields with
 * plain accessors; nothing validates them.
 */
package com.gardarel.diaodiaole.model;

public class OrderAddCommentGoodsInfo {

    private String goodsID;//商品标识
    /**
     * goodsImg is a plain string and reads as null if never set.
     */
    private String goodsImg;//商品图片
    private String goodsName;//商品名称
    private String orderID;//订单标识
    private String specificationName;//规格名称
    /**
     * userID is stored alongside orderID with no check that the two belong together.
     */
    private String userID;//用户id

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public String getUserID() {
        return userID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
