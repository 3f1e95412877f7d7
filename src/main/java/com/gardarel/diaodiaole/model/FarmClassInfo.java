/*
 * Holds one farm class entry as three String fields with plain getters and setters that store and
 * return values unchanged.
 */
package com.gardarel.diaodiaole.model;

public class FarmClassInfo {

    private String farmClassID;
    private String farmClassName;
    /**
     * Sorting by orderWeight as text is lexical, e.g. "20" before "3", so parse it first.
     */
    private String orderWeight;

    public String getFarmClassID() {
        return farmClassID;
    }

    public void setFarmClassID(String farmClassID) {
        this.farmClassID = farmClassID;
    }

    public String getFarmClassName() {
        return farmClassName;
    }

    public void setFarmClassName(String farmClassName) {
        this.farmClassName = farmClassName;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }
}
