/*
 * Holds a delivery address for order confirmation: the detailed address, the consignee, a phone
 * number and the address's ID. It implements Serializable because ConfirmOrderCustomInfo stores it
 * as a field and is itself Serializable.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.io.Serializable;

public class ConfirmOrderCustomAddressInfo implements Serializable {
    private String addressDetail;
    private String consignee;
    private String telPhone;
    private String userAddressID;

    public String getAddressDetail() {
        return this.addressDetail;
    }

    public String getConsignee() {
        return this.consignee;
    }

    public String getTelPhone() {
        return this.telPhone;
    }

    public String getUserAddressID() {
        return this.userAddressID;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setUserAddressID(String userAddressID) {
        this.userAddressID = userAddressID;
    }
}
