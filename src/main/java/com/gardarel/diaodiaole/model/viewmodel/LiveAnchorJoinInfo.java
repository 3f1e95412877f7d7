/*
 * Holds the join details of a live streamer: a join ID and four names, one each for club, farm,
 * fish and float. All values are plain strings with no checks.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * 功能：直播主播入驻资料实体类
 */

public class LiveAnchorJoinInfo {
    private String clubName;
    private String farmName;
    private String fishName;
    private String floatName;
    /**
     * The link between this ID and the four names is not checked here.
     */
    private String joinID;

    public String getClubName() {
        return clubName;
    }

    public String getFarmName() {
        return farmName;
    }

    public String getFishName() {
        return fishName;
    }

    public String getFloatName() {
        return floatName;
    }

    public String getJoinID() {
        return joinID;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public void setFarmName(String farmName) {
        this.farmName = farmName;
    }

    public void setFishName(String fishName) {
        this.fishName = fishName;
    }

    public void setFloatName(String floatName) {
        this.floatName = floatName;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }
}
