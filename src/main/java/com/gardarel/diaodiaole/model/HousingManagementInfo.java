/*
 * Holds one link between a user and a streamer over a rental period, as six plain string fields
 * with a getter and setter each. Nothing in the class checks or converts values: times and ids
 * stay text exactly as set, and any field never set reads back as null.
 */
package com.gardarel.diaodiaole.model;

public class HousingManagementInfo {

    private String addTime;//添加时间
    private String anchorUserID;//主播用户id
    private String endTime;//租房结束时间
    private String housingManagerID;//租房-主播关联id
    /**
     * startTime and endTime are independent strings, and nothing here enforces that the start
     * comes before the end.
     */
    private String startTime;//租房开始时间
    private String userID;//用户id

    public String getAddTime() {
        return addTime;
    }

    public String getAnchorUserID() {
        return anchorUserID;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHousingManagerID() {
        return housingManagerID;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAnchorUserID(String anchorUserID) {
        this.anchorUserID = anchorUserID;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHousingManagerID(String housingManagerID) {
        this.housingManagerID = housingManagerID;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
