/*
 * Serializable record for one champion entry of an activity, holding an id, a name, a head image
 * and a guess-check flag, all Strings set and read through plain accessors.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;

public class ChampionSetting implements Serializable {

    private String championSettingID;
    private String championName;
    private String activitiesID;
    /**
     * Starts as "0", while the other fields start null, so a new instance reads as not checked
     * until setIsGuessCheck runs. The setter accepts any string, null included.
     */
    private String isGuessCheck = "0";//0，否，1，是
    private String championHeadImg;

    public String getChampionSettingID() {
        return championSettingID;
    }

    public String getChampionName() {
        return championName;
    }

    public String getActivitiesID() {
        return activitiesID;
    }

    public String getIsGuessCheck() {
        return isGuessCheck;
    }

    public String getChampionHeadImg() {
        return championHeadImg;
    }

    public void setChampionSettingID(String championSettingID) {
        this.championSettingID = championSettingID;
    }

    public void setChampionName(String championName) {
        this.championName = championName;
    }

    public void setActivitiesID(String activitiesID) {
        this.activitiesID = activitiesID;
    }

    public void setIsGuessCheck(String isGuessCheck) {
        this.isGuessCheck = isGuessCheck;
    }

    public void setChampionHeadImg(String championHeadImg) {
        this.championHeadImg = championHeadImg;
    }
}
