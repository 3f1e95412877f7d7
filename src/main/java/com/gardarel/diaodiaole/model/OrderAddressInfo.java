/*
 * Holds one order's delivery address as plain text properties: province, city and district codes
 * and names, the street detail, contact name and phone, and the keys tying the address to an order
 * and a user. Every field is a String with a public getter and setter and nothing else, so no
 * value is parsed, checked or linked to another. The ID and the name at each level are set
 * independently and may disagree.
 */
package com.gardarel.diaodiaole.model;

/**
 * 订单地址对象
 */
public class OrderAddressInfo {
    private String addressDetail;//详细地址
    private String cityID;
    private String cityName;
    private String consignee;//联系人
    private String districtID;
    private String districtName;
    /**
     * The field is spelled iD but its accessors are getID and setID. Bean introspection derives
     * the property name ID from them, so tools that read fields see iD while tools that read
     * accessors see ID.
     */
    private String iD;//主键
    private String orderID;
    private String provinceID;
    private String provinceName;
    private String telphone;//电话
    private String userID;

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getDistrictID() {
        return districtID;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
