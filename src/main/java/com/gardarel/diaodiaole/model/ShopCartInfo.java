/*
 * Holds one shopping-cart line as text, with getters and setters only. The fields are the goods
 * (ID, name, image, price, specification), the quantity, the buyer userID, the merchantUserID, a
 * source type and source user, and the add time. No totals are computed, so a line total means
 * parsing buyNum and goodsPrice and multiplying them.
 */
package com.gardarel.diaodiaole.model;

/**
 * 购物车
 */
public class ShopCartInfo {

    private String cartID;
    private String goodsID;
    /**
     * buyNum is text. For example, buyNum 2 with goodsPrice 9.90 gives a line total of 19.80 only
     * after the caller parses both, and null or non-numeric text makes that parse fail.
     */
    private String buyNum;
    private String goodsName;
    /**
     * sourceType and sourceUserID are set independently, and the class does not require
     * sourceUserID when sourceType is set.
     */
    private String sourceType;
    private String sourceUserID;
    private String specificationName;
    private String goodsImg;
    private String goodsPrice;
    private String userID;
    private String merchantUserID;
    private String addTime;

    public String getAddTime() {
        return addTime;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getCartID() {
        return cartID;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getMerchantUserID() {
        return merchantUserID;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceUserID() {
        return sourceUserID;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setCartID(String cartID) {
        this.cartID = cartID;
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

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setMerchantUserID(String merchantUserID) {
        this.merchantUserID = merchantUserID;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceUserID(String sourceUserID) {
        this.sourceUserID = sourceUserID;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
