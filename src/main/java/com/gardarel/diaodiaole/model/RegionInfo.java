/*
 * Describes one region entry as text: its regionID and name, a parentID, a layerID, a childCount,
 * an initial letter and an isOpen flag. The class has getters and setters only and keeps no child
 * list. Any hierarchy therefore comes from comparing parentID with the regionID of other
 * instances.
 */
package com.gardarel.diaodiaole.model;

/**
 * 省市区model
 * */

public class RegionInfo {
    private String initialLetter;
    private String layerID;
    /**
     * childCount is text and is not tied to any list here, so it can differ from the number of
     * regions actually loaded.
     */
    private String childCount;
    private String isOpen;
    private String parentID;
    private String regionID;
    private String regionName;

    public String getChildCount() {
        return childCount;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getLayerID() {
        return layerID;
    }

    public String getParentID() {
        return parentID;
    }

    public String getRegionID() {
        return regionID;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setLayerID(String layerID) {
        this.layerID = layerID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setRegionID(String regionID) {
        this.regionID = regionID;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
