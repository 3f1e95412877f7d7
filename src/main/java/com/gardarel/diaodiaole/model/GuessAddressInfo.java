/*
 * Stores the prize-claim address a user gave for one activity. Province, city and district are
 * each kept as an ID plus a display name, alongside a free-text detail line and a logistics
 * company name. All values are strings moved through plain getters and setters, and nothing checks
 * that a name matches its ID or that the three levels nest.
 */
package com.gardarel.diaodiaole.model;

/**
 * 描述：兑奖地址
 */

public class GuessAddressInfo {

    /**
     * guessAddressID : 1
     * activitiesID : 1
     * userID : 4
     * provinceID : 17
     * provinceName
     * cityID : 230
     * cityName
     * districtID : 2304
     * districtName
     * addressDetail
     * guessLogisticsCompany : 顺丰快递
     */

    private String guessAddressID;
    /**
     * activitiesID ties the address to one activity and userID ties it to its owner; neither is
     * checked against other records here.
     */
    private String activitiesID;
    private String userID;
    /**
     * Each region ID is stored apart from its name, and setting one of a pair leaves the other as
     * it was, so both must be updated together to stay consistent.
     */
    private String provinceID;
    private String provinceName;
    private String cityID;
    private String cityName;
    private String districtID;
    private String districtName;
    private String addressDetail;
    /**
     * Stored as the company's display text, such as a courier name, not as an ID.
     */
    private String guessLogisticsCompany;

    public String getActivitiesID() {
        return activitiesID;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictID() {
        return districtID;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getGuessAddressID() {
        return guessAddressID;
    }

    public String getGuessLogisticsCompany() {
        return guessLogisticsCompany;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getUserID() {
        return userID;
    }

    public void setActivitiesID(String activitiesID) {
        this.activitiesID = activitiesID;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setGuessAddressID(String guessAddressID) {
        this.guessAddressID = guessAddressID;
    }

    public void setGuessLogisticsCompany(String guessLogisticsCompany) {
        this.guessLogisticsCompany = guessLogisticsCompany;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
