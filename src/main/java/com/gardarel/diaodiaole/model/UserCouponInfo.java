/*
 * Holds one coupon owned by a user: its amounts, thresholds, validity times, merchant and owner
 * links, state and descriptive text. All values are stored as strings behind getter and setter
 * pairs. The class performs no calculation, so whether a coupon applies, is still valid or how
 * much it takes off is decided by code that reads these fields. It is Serializable, so an instance
 * can be written out whole.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;

/**
 * ================================================
 * 类描述：我的优惠券对象
 * ================================================
 */
public class UserCouponInfo implements Serializable
{
    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Any added,
     * removed or renamed field changes it, and previously serialized coupons then fail to
     * deserialize with InvalidClassException.
     */
    private String addTime;
    /**
     * couponAmount and discountAmount are separate fields, and no rule in this class links them or
     * chooses between them.
     */
    private String couponAmount;
    private String couponDetails;
    private String couponID;
    private String couponName;
    private String couponType;
    private String discountAmount;
    /**
     * effectiveTime, startTime and endTime are plain text in whatever format the setter received.
     * Checking them against the current time requires parsing them first, since string order
     * matches time order only for fixed-width formats.
     */
    private String effectiveTime;
    private String endTime;
    private String isVirtual;
    private String joinID;
    private String joinName;
    /**
     * limitAmount and needAmount are both text, and nothing in this class compares either one
     * against an order total.
     */
    private String limitAmount;
    private String needAmount;
    private String startTime;
    private String suitMechantID;
    /**
     * Use state is stored as text with no values defined here, so any filtering of coupons by
     * state compares the raw string.
     */
    private String useState;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponDetails() {
        return couponDetails;
    }

    public String getCouponID() {
        return couponID;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsVirtual() {
        return isVirtual;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getLimitAmount() {
        return limitAmount;
    }

    public String getNeedAmount() {
        return needAmount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSuitMechantID() {
        return suitMechantID;
    }

    public String getUseState() {
        return useState;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponDetails(String couponDetails) {
        this.couponDetails = couponDetails;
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

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsVirtual(String isVirtual) {
        this.isVirtual = isVirtual;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    public void setNeedAmount(String needAmount) {
        this.needAmount = needAmount;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSuitMechantID(String suitMechantID) {
        this.suitMechantID = suitMechantID;
    }

    public void setUseState(String useState) {
        this.useState = useState;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
