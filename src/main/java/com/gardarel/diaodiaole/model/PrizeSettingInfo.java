/*
 * Describes one prize setting as six text fields tied to an activitiesID, with getters and setters
 * only. It implements Serializable and every field is a String, so default Java serialization
 * writes the whole object. A fresh instance has all fields null.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;

public class PrizeSettingInfo implements Serializable {
    private String settingID;
    private String prizeType;
    private String activitiesID;
    private String settingType;
    /**
     * Nothing in the class ties couponID or entityDesc to prizeType or settingType. Any
     * combination can be set, including all null.
     */
    private String couponID;
    private String entityDesc;

    public String getActivitiesID() {
        return activitiesID;
    }

    public String getCouponID() {
        return couponID;
    }

    public String getEntityDesc() {
        return entityDesc;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public String getSettingID() {
        return settingID;
    }

    public String getSettingType() {
        return settingType;
    }

    public void setActivitiesID(String activitiesID) {
        this.activitiesID = activitiesID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public void setEntityDesc(String entityDesc) {
        this.entityDesc = entityDesc;
    }

    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }

    public void setSettingID(String settingID) {
        this.settingID = settingID;
    }

    public void setSettingType(String settingType) {
        this.settingType = settingType;
    }
}
