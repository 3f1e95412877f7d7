/*
 * Carries a flat order-confirmation row: goods name, image and specification, together with the
 * merchant's ID, name and logo, and the amounts for that row. Unlike the ConfirmOrderCustom
 * classes, it does not implement Serializable and has no nested lists. Every value is a String
 * that is set directly and never derived.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class ConfirmOrderGoodsInfo {
    private String deductionAmount;
    private String goodsImg;
    private String goodsName;
    /**
     * joinID, joinName and logoImg repeat merchant details on each goods row, so two rows from one
     * merchant carry the same values separately.
     */
    private String joinID;
    private String joinName;
    private String logisticsFee;
    private String logoImg;
    private String specificationName;
    /**
     * specificationPrice, logisticsFee, deductionAmount and totalPrice are independent strings.
     * totalPrice is not computed from the others.
     */
    private String specificationPrice;
    private String totalPrice;
    /**
     * A points value held as text, next to deductionAmount; the class does not relate the two.
     */
    private String userPoint;

    public String getDeductionAmount() {
        return this.deductionAmount;
    }

    public String getGoodsImg() {
        return this.goodsImg;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getJoinID() {
        return this.joinID;
    }

    public String getJoinName() {
        return this.joinName;
    }

    public String getLogisticsFee() {
        return this.logisticsFee;
    }

    public String getLogoImg() {
        return this.logoImg;
    }

    public String getSpecificationName() {
        return this.specificationName;
    }

    public String getSpecificationPrice() {
        return this.specificationPrice;
    }

    public String getTotalPrice() {
        return this.totalPrice;
    }

    public String getUserPoint() {
        return this.userPoint;
    }

    public void setDeductionAmount(String deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setLogisticsFee(String logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public void setSpecificationPrice(String specificationPrice) {
        this.specificationPrice = specificationPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserPoint(String userPoint) {
        this.userPoint = userPoint;
    }
}
