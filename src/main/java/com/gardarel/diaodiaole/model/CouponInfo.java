/*
 * Carries one coupon's fields as a plain mutable bean: each private String field has a getter that
 * returns it unchanged and a setter that overwrites it, with no parsing, checks or links between
 * fields.
 */
package com.gardarel.diaodiaole.model;

/**
 * Unlike ClubNoticeRecordInfo this class does not implement Serializable, so it cannot be written
 * to Java object streams as it stands.
 */
public class CouponInfo {
    private String addTime;
    /**
     * Amounts such as this and limitAmount are kept as text, so any arithmetic or comparison needs
     * the caller to parse them first; a new instance holds null in every field.
     */
    private String couponAmount;
    private String couponID;
    private String couponName;
    private String couponType;
    private String effectiveTime;
    private String isVirtual;
    private String limitAmount;
    private String suitMechantID;

    public String getAddTime() {
        return this.addTime;
    }

    public String getCouponAmount() {
        return this.couponAmount;
    }

    public String getCouponID() {
        return this.couponID;
    }

    public String getCouponName() {
        return this.couponName;
    }

    public String getCouponType() {
        return this.couponType;
    }

    public String getEffectiveTime() {
        return this.effectiveTime;
    }

    public String getIsVirtual() {
        return this.isVirtual;
    }

    public String getLimitAmount() {
        return this.limitAmount;
    }

    public String getSuitMechantID() {
        return this.suitMechantID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setIsVirtual(String isVirtual) {
        this.isVirtual = isVirtual;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    public void setSuitMechantID(String suitMechantID) {
        this.suitMechantID = suitMechantID;
    }
}
