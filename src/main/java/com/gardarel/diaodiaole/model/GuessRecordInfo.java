/*
 * Holds one user's guess entry in an activity, together with its outcome and the delivery details
 * for a shipped prize. The outcome fields (isChampionWin, isNumWin, isSendAward) and the guessed
 * and bounding counts sit beside the champion prize's name and image. The consignee, phone,
 * address and logistics fields describe shipping. All fields are strings passed through plain
 * getters and setters, and the class is Serializable, so a record can be written out with Java
 * serialization.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;

/**
 * 描述：我的竞猜记录
 */

public class GuessRecordInfo implements Serializable {

    /**
     * recordID : 3
     * userID : 6
     * activitiesID : 5
     * countSettingID : 1
     * guessCount : 888
     * headImg : 大奖头像
     * championName : 大奖名称
     * championHeadImg : 大奖头像
     * isChampionWin : 0	//是否中大奖0未命中
     * isNumWin : 0	//是否中实物奖0未命中
     * addTime : 2018-01-29 00:00:00
     * championSettingID
     * minGuessCount
     * maxGuessCount
     * isSendAward:0未兑奖，1已兑奖，2已领取
     */

    private String recordID;
    private String userID;
    private String activitiesID;
    private String countSettingID;
    /**
     * guessCount, minGuessCount and maxGuessCount are text such as "888", so comparing them needs
     * integer parsing: as strings, "999" sorts after "1000".
     */
    private String guessCount;
    /**
     * championSettingID and countSettingID refer to settings by ID only; the settings themselves
     * are not held here.
     */
    private String championSettingID;
    /**
     * headImg and championHeadImg are separate image fields, and nothing here keeps them equal.
     */
    private String headImg;
    private String championName;
    private String championHeadImg;
    /**
     * The win flags are text, with "0" meaning not hit. Calling equals on the literal, as in
     * "0".equals(isNumWin), avoids a NullPointerException when the field is null.
     */
    private String isChampionWin;
    private String isNumWin;
    /**
     * addTime is kept as formatted text and never parsed, so ordering records by time needs
     * parsing with the matching pattern.
     */
    private String addTime;
    private String minGuessCount;
    private String maxGuessCount;
    /**
     * The comment above lists three states, "0", "1" and "2". A switch on this String throws
     * NullPointerException when the value is null.
     */
    private String isSendAward;
    /**
     * nickName and loginName are copies of user data kept on the record; nothing here keeps them
     * in step with any user object.
     */
    private String nickName;
    private String loginName;
    /**
     * In the delivery fields, consignee, telPhone, cityName and addressDetail describe the
     * recipient, logisticsCompany and logisticsNum describe the shipment, and userAddressID refers
     * to a saved address. Each one stays null until it is set.
     */
    private String consignee;
    private String telPhone;
    private String cityName;
    private String addressDetail;
    private String logisticsCompany;
    private String logisticsNum;
    private String userAddressID;

    public String getActivitiesID() {
        return activitiesID;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getChampionHeadImg() {
        return championHeadImg;
    }

    public String getChampionName() {
        return championName;
    }

    public String getChampionSettingID() {
        return championSettingID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCountSettingID() {
        return countSettingID;
    }

    public String getGuessCount() {
        return guessCount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsChampionWin() {
        return isChampionWin;
    }

    public String getIsNumWin() {
        return isNumWin;
    }

    public String getIsSendAward() {
        return isSendAward;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getLogisticsNum() {
        return logisticsNum;
    }

    public String getMaxGuessCount() {
        return maxGuessCount;
    }

    public String getMinGuessCount() {
        return minGuessCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRecordID() {
        return recordID;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getUserAddressID() {
        return userAddressID;
    }

    public String getUserID() {
        return userID;
    }

    public void setActivitiesID(String activitiesID) {
        this.activitiesID = activitiesID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setChampionHeadImg(String championHeadImg) {
        this.championHeadImg = championHeadImg;
    }

    public void setChampionName(String championName) {
        this.championName = championName;
    }

    public void setChampionSettingID(String championSettingID) {
        this.championSettingID = championSettingID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setCountSettingID(String countSettingID) {
        this.countSettingID = countSettingID;
    }

    public void setGuessCount(String guessCount) {
        this.guessCount = guessCount;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsChampionWin(String isChampionWin) {
        this.isChampionWin = isChampionWin;
    }

    public void setIsNumWin(String isNumWin) {
        this.isNumWin = isNumWin;
    }

    public void setIsSendAward(String isSendAward) {
        this.isSendAward = isSendAward;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public void setLogisticsNum(String logisticsNum) {
        this.logisticsNum = logisticsNum;
    }

    public void setMaxGuessCount(String maxGuessCount) {
        this.maxGuessCount = maxGuessCount;
    }

    public void setMinGuessCount(String minGuessCount) {
        this.minGuessCount = minGuessCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setUserAddressID(String userAddressID) {
        this.userAddressID = userAddressID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
