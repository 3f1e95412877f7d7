/*
 * Holds one sign-up record for an activity as a mutable bean of eighteen String fields, each with
 * a plain getter and setter that store or return the value unchanged. Unlike the activity bean, it
 * does not implement Serializable. Writing it through Java object serialization, directly or
 * inside another serialized object, therefore throws NotSerializableException. Every field is null
 * until set.
 */
package com.gardarel.diaodiaole.model;

public class EventActivitiesSignUpInfo {
    private String activitiesID;
    private String activitiesName;
    private String activityAddress;
    private String addTime;
    private String endTime;
    private String isDel;
    private String masteImg;
    /**
     * payAmount is text. Parse it before any sum or comparison, and expect a null or malformed
     * value to fail there rather than when stored.
     */
    private String payAmount;
    /**
     * payState, payType and isDel carry no fixed set of values in this class, so callers decide
     * what each string means and how to treat null.
     */
    private String payState;
    private String payTime;
    private String payType;
    /**
     * signUpID and signUpSN are independent fields; setting one does not fill the other.
     */
    private String signUpID;
    private String signUpSN;
    private String startTime;
    private String userID;
    private String activityState;
    /**
     * surplusTime is stored as given, not computed from startTime or endTime. It reflects whatever
     * value was last set and is not refreshed as time passes.
     */
    private String surplusTime;
    private String activityType;

    public String getActivitiesID() {
        return activitiesID;
    }

    public void setActivitiesID(String activitiesID) {
        this.activitiesID = activitiesID;
    }

    public String getActivitiesName() {
        return activitiesName;
    }

    public void setActivitiesName(String activitiesName) {
        this.activitiesName = activitiesName;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getMasteImg() {
        return masteImg;
    }

    public void setMasteImg(String masteImg) {
        this.masteImg = masteImg;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getSignUpID() {
        return signUpID;
    }

    public void setSignUpID(String signUpID) {
        this.signUpID = signUpID;
    }

    public String getSignUpSN() {
        return signUpSN;
    }

    public void setSignUpSN(String signUpSN) {
        this.signUpSN = signUpSN;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getActivityState() {
        return activityState;
    }

    public void setActivityState(String activityState) {
        this.activityState = activityState;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getSurplusTime()
    {
        return surplusTime;
    }

    public void setSurplusTime(String surplusTime)
    {
        this.surplusTime = surplusTime;
    }
}
