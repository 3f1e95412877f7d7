/*
 * Describes one purchased item inside a merchant group: its cart entry, goods identity and image,
 * chosen specification, quantity and charges. Every value, including prices and quantity, is a
 * String, so any arithmetic must first parse these. No field is derived from another.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.io.Serializable;

public class ConfirmOrderCustomMerchantGoodsInfo implements Serializable {
    /**
     * The quantity is text. A line total, such as specificationPrice times buyNum, is not computed
     * here.
     */
    private String buyNum;
    /**
     * Links this item back to a cart entry, separately from goodsID.
     */
    private String cartID;
    /**
     * freight and logisticsFee are two independent strings, and setting one leaves the other
     * unchanged.
     */
    private String freight;
    private String goodsID;
    private String goodsImg;
    private String goodsName;
    /**
     * A flag kept as text; this class does not interpret its values.
     */
    private String isCharge;
    private String logisticsFee;
    /**
     * The specification is described by three fields: a name, a price and a price ID. They are set
     * independently, so the caller must keep them matching.
     */
    private String specificationName;
    private String specificationPrice;
    private String specificationPriceID;

    public String getBuyNum() {
        return this.buyNum;
    }

    public String getCartID() {
        return this.cartID;
    }

    public String getFreight() {
        return this.freight;
    }

    public String getGoodsID() {
        return this.goodsID;
    }

    public String getGoodsImg() {
        return this.goodsImg;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getIsCharge() {
        return this.isCharge;
    }

    public String getLogisticsFee() {
        return this.logisticsFee;
    }

    public String getSpecificationName() {
        return this.specificationName;
    }

    public String getSpecificationPrice() {
        return this.specificationPrice;
    }

    public String getSpecificationPriceID() {
        return this.specificationPriceID;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setCartID(String cartID) {
        this.cartID = cartID;
    }

    public void setFreight(String freight) {
        this.freight = freight;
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

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public void setLogisticsFee(String logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public void setSpecificationPrice(String specificationPrice) {
        this.specificationPrice = specificationPrice;
    }

    public void setSpecificationPriceID(String specificationPriceID) {
        this.specificationPriceID = specificationPriceID;
    }
}
