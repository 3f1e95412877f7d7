/*
 * Stores four String fields, each read and replaced through its own getter and setter with no
 * checks; all start as null.
 */
package com.gardarel.diaodiaole.model;

public class EventActivitiesClassInfo {
    private String classType;
    private String eventActivitiesClassID;
    private String eventActivitiesClassName;
    /**
     * Kept as text, so sorting on it as a string compares character by character: "10" sorts
     * before "9" unless the caller parses it to a number first.
     */
    private String orderWeight;

    public String getClassType() {
        return this.classType;
    }

    public String getEventActivitiesClassID() {
        return this.eventActivitiesClassID;
    }

    public String getEventActivitiesClassName() {
        return this.eventActivitiesClassName;
    }

    public String getOrderWeight() {
        return this.orderWeight;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setEventActivitiesClassID(String eventActivitiesClassID) {
        this.eventActivitiesClassID = eventActivitiesClassID;
    }

    public void setEventActivitiesClassName(String eventActivitiesClassName) {
        this.eventActivitiesClassName = eventActivitiesClassName;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }
}
