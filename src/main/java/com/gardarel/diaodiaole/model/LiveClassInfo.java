/*
 * Carries one live-stream category as an id, a display name and an ordering weight, all kept as
 * strings with plain getters and setters.
 */
package com.gardarel.diaodiaole.model;

public class LiveClassInfo {

    private String liveClassID;
    private String liveClassName;
    /**
     * The weight is text, so any sort on it must parse it first; compared as strings, "10" sorts
     * before "9".
     */
    private String orderWeight;//权重

    public String getLiveClassID() {
        return liveClassID;
    }

    public String getLiveClassName() {
        return liveClassName;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setLiveClassID(String liveClassID) {
        this.liveClassID = liveClassID;
    }

    public void setLiveClassName(String liveClassName) {
        this.liveClassName = liveClassName;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }
}
