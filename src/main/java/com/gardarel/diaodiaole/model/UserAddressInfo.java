/*
 * Describes one delivery address of a user: consignee, phone, detail line, a default flag, and the
 * province, city and district, each as an identifier plus a name. All values are strings behind
 * getter and setter pairs without validation. The class is Serializable, so an instance can be
 * written out and read back whole through Java serialization.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;

/**
 * ================================================
 * 类描述：用户收货地址对象
 * ================================================
 */
public class UserAddressInfo implements Serializable
{
    /**
     * No serialVersionUID is declared, so Java derives one from the class structure. Adding,
     * removing or renaming a field changes that value, and data serialized before the change then
     * fails to deserialize with InvalidClassException.
     */
    private String addTime;
    private String addressDetail;
    /**
     * Each region level keeps its identifier and its name in separate fields, and setting one
     * never updates its partner. Code that changes cityID must also set cityName itself if the two
     * are to match; the same holds for province and district.
     */
    private String cityID;
    private String cityName;
    private String consignee;
    private String districtID;
    private String districtName;
    /**
     * The default flag is stored as text, not boolean, so callers interpret its value themselves.
     */
    private String isDefault;
    private String provinceID;
    private String provinceName;
    private String telPhone;
    private String userAddressID;
    private String userID;

    public String getAddTime() {
        return addTime;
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

    public String getConsignee() {
        return consignee;
    }

    public String getDistrictID() {
        return districtID;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public String getProvinceName() {
        return provinceName;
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

    public void setAddTime(String addTime) {
        this.addTime = addTime;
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

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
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
