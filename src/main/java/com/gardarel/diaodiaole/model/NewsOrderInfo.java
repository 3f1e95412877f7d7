/*
 * Holds one sign-up or booking made against a news item, linked by newsID, with the user, contact
 * name and phone, quantity, an address split into province, city and district ids and names plus
 * street detail, and the time of entry. All fourteen fields are strings with plain accessors, so
 * quantities and ids are never parsed or checked here.
 */
package com.gardarel.diaodiaole.model;

public class NewsOrderInfo {

    private String addTime;//报名时间
    private String addressDetail;//街道
    /**
     * buyNum is text; arithmetic on it needs parsing, and an empty or non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String buyNum;//预定数
    /**
     * Region ids and names are set separately, so the caller must keep each id paired with its
     * name.
     */
    private String cityID;//市区id
    private String cityName;//city
    private String contactsName;//联系人
    /**
     * The phone number is stored as given, without format checks.
     */
    private String contactsTel;//电话号码
    private String districtID;//县id
    private String districtName;//district
    /**
     * newsID holds the same kind of key as NewsInfo.newsID, tying the sign-up to an item, while
     * newsOrderID identifies the sign-up itself.
     */
    private String newsID;//置顶标识
    private String newsOrderID;//报名标识
    private String provinceID;//省份id
    private String provinceName;//province
    private String userID;//用户id

    public String getAddTime() {
        return addTime;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsTel() {
        return contactsTel;
    }

    public String getDistrictID() {
        return districtID;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getNewsID() {
        return newsID;
    }

    public String getNewsOrderID() {
        return newsOrderID;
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

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public void setContactsTel(String contactsTel) {
        this.contactsTel = contactsTel;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public void setNewsOrderID(String newsOrderID) {
        this.newsOrderID = newsOrderID;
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
