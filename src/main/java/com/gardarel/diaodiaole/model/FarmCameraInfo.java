/*
 * Holds one camera entry as five String fields with plain getters and setters. It implements
 * Serializable so instances can pass through Java object serialization; values are stored
 * unchanged and are null until set.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;

public class FarmCameraInfo implements Serializable {
    private String farmCameraID;
    private String farmCameraName;
    /**
     * farmCameraUrl is kept as raw text with no format check.
     */
    private String farmCameraUrl;
    private String liveRecordID;
    /**
     * orderWeight is a String, so sorting on it directly puts "10" before "9"; parse it for
     * numeric order.
     */
    private String orderWeight;

    public String getFarmCameraID() {
        return farmCameraID;
    }

    public void setFarmCameraID(String farmCameraID) {
        this.farmCameraID = farmCameraID;
    }

    public String getFarmCameraName() {
        return farmCameraName;
    }

    public void setFarmCameraName(String farmCameraName) {
        this.farmCameraName = farmCameraName;
    }

    public String getFarmCameraUrl() {
        return farmCameraUrl;
    }

    public void setFarmCameraUrl(String farmCameraUrl) {
        this.farmCameraUrl = farmCameraUrl;
    }

    public String getLiveRecordID() {
        return liveRecordID;
    }

    public void setLiveRecordID(String liveRecordID) {
        this.liveRecordID = liveRecordID;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }
}
