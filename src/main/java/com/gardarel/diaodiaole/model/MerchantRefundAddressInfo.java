/*
 * Holds one merchant address record, either the default address or the returns address according
 * to addressType, with recipient name and phone, province, city and district ids and names, street
 * detail and coordinates. All fourteen fields are strings handled by plain getters and setters; no
 * method checks that ids and names agree or that coordinates are numeric.
 */
package com.gardarel.diaodiaole.model;

public class MerchantRefundAddressInfo {

    private String addressDetail;//街道
    /**
     * Compare addressType as the string "0" or "1"; any other value is stored unchanged.
     */
    private String addressType;//地址类型 0是商户默认地址1是商户退货地址
    /**
     * Each region level has both an id and a name; setting one does not touch the other, so a
     * caller updating a region must set both to keep them consistent.
     */
    private String cityID;//市
    private String cityName;//city
    private String consignee;//收货人
    private String districtID;//区
    private String districtName;//district
    private String joinID;//商户标识
    private String provinceID;//省份
    private String provinceName;//province
    private String refundAddressID;//退货地址id
    /**
     * Latitude and longitude are text, so distance or map use must parse them and handle null when
     * unset.
     */
    private String refundLat;//商户地址纬度
    private String refundLng;//商户地址经度
    /**
     * Stored unformatted and unchecked.
     */
    private String telPhone;//收货人电话

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAddressType() {
        return addressType;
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

    public String getJoinID() {
        return joinID;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRefundAddressID() {
        return refundAddressID;
    }

    public String getRefundLat() {
        return refundLat;
    }

    public String getRefundLng() {
        return refundLng;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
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

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRefundAddressID(String refundAddressID) {
        this.refundAddressID = refundAddressID;
    }

    public void setRefundLat(String refundLat) {
        this.refundLat = refundLat;
    }

    public void setRefundLng(String refundLng) {
        this.refundLng = refundLng;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }
}
