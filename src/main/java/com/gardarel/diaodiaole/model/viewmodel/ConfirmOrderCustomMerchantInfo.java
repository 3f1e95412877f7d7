/*
 * Groups one merchant's part of an order: merchant identity and logo, its goods list, coupon and
 * points usage, a memo, and money totals. Several fields start with fixed defaults. These make a
 * new instance report zero amounts, no coupon, points off and an empty memo rather than null.
 * Totals are stored as strings and are not recalculated when the goods list or the coupon changes.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderCustomMerchantInfo implements Serializable {
    /**
     * Unlike the money fields below, deductionAmount and deductionPoint have no default and are
     * null until set.
     */
    private String deductionAmount;
    private String deductionPoint;
    /**
     * Starts as "0.00", as do totalPrice and useCouponAmount, so a merchant with no priced goods
     * still shows a formatted zero.
     */
    private String goodsTotalPrice = "0.00";
    /**
     * Defaults to "0", so points usage is off unless a setter changes it.
     */
    private String isUsePoints = "0";
    private String joinID;
    private String joinName;
    /**
     * Has no default, unlike the other amounts, so it stays null until set.
     */
    private String logisticsFee;
    private String logoImg;
    /**
     * Defaults to the empty string rather than null, so the memo can be sent or shown without a
     * null check.
     */
    private String memo = "";
    /**
     * Null until set. The setter stores the caller's list reference, and the getter returns it
     * unchanged.
     */
    private List<ConfirmOrderCustomMerchantGoodsInfo> merchantGoodsInfos;
    /**
     * Not derived from goodsTotalPrice, logisticsFee or useCouponAmount; the caller must set it
     * after changing any of those.
     */
    private String totalPrice = "0.00";
    private String useCouponAmount = "0.00";
    /**
     * Defaults to "0" alongside useCouponAmount "0.00". Together they describe the state with no
     * coupon applied.
     */
    private String useCouponID = "0";

    public String getDeductionAmount() {
        return this.deductionAmount;
    }

    public String getDeductionPoint() {
        return this.deductionPoint;
    }

    public String getGoodsTotalPrice() {
        return this.goodsTotalPrice;
    }

    public String getIsUsePoints() {
        return this.isUsePoints;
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

    public String getMemo() {
        return this.memo;
    }

    public List<ConfirmOrderCustomMerchantGoodsInfo> getMerchantGoodsInfos() {
        return this.merchantGoodsInfos;
    }

    public String getTotalPrice() {
        return this.totalPrice;
    }

    public String getUseCouponAmount() {
        return this.useCouponAmount;
    }

    public String getUseCouponID() {
        return this.useCouponID;
    }

    public void setDeductionAmount(String deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public void setDeductionPoint(String deductionPoint) {
        this.deductionPoint = deductionPoint;
    }

    public void setGoodsTotalPrice(String goodsTotalPrice) {
        this.goodsTotalPrice = goodsTotalPrice;
    }

    public void setIsUsePoints(String isUsePoints) {
        this.isUsePoints = isUsePoints;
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

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMerchantGoodsInfos(List<ConfirmOrderCustomMerchantGoodsInfo> merchantGoodsInfos) {
        this.merchantGoodsInfos = merchantGoodsInfos;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUseCouponAmount(String useCouponAmount) {
        this.useCouponAmount = useCouponAmount;
    }

    public void setUseCouponID(String useCouponID) {
        this.useCouponID = useCouponID;
    }
}
