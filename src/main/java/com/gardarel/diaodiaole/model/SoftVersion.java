/*
 * Holds the fields of one software version record as plain strings, each with a getter and setter
 * and no logic between them. Nothing is checked or converted. Every field stays null until its
 * setter runs, and a setter simply replaces the earlier value.
 */
package com.gardarel.diaodiaole.model;

/**
 * ================================================
 * 类描述：软件版本对象
 * ================================================
 */
public class SoftVersion {
    private String category;
    /**
     * Kept as text rather than a boolean, so code deciding whether an update is required has to
     * interpret the string itself; null means it was never set.
     */
    private String isMustUpdate;
    private String itunesUrl;
    private String updateContent;
    private String updateTime;
    private String versionID;
    private String versionName;
    /**
     * The version number is a String, so ordering two versions needs numeric parsing:
     * String.compareTo puts "10" before "9" because it compares character by character.
     */
    private String versionNum;

    public String getCategory() {
        return category;
    }

    public String getIsMustUpdate() {
        return isMustUpdate;
    }

    public String getItunesUrl() {
        return itunesUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVersionID() {
        return versionID;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIsMustUpdate(String isMustUpdate) {
        this.isMustUpdate = isMustUpdate;
    }

    public void setItunesUrl(String itunesUrl) {
        this.itunesUrl = itunesUrl;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionID(String versionID) {
        this.versionID = versionID;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
