/*
 * Holds the new comment's ID and its add time, both as strings.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class CommentSuccessInfo {
    private String addTime;
    private String videoCommendID;

    public String getAddTime() {
        return this.addTime;
    }

    public String getVideoCommendID() {
        return this.videoCommendID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setVideoCommendID(String videoCommendID) {
        this.videoCommendID = videoCommendID;
    }
}
