/*
 * Bundles the text of one push message, with a plain getter and setter for each field: the
 * lsUserDevice string, a type, an infoID and infoUrl, a title, a logoID and the content. No field
 * is required or checked, so any of them may be null when read. The class builds nothing from
 * these values and only holds them.
 */
package com.gardarel.diaodiaole.model;

/**
 * 消息推送model
 * */
public class PushMsgModel {
    /**
     * lsUserDevice holds a single String, and the class neither parses nor splits it.
     */
    private String lsUserDevice;
    private String type;
    private String infoID;
    private String title;
    private String infoUrl;
    private String logoID;
    private String content;

    public String getContent() {
        return content;
    }

    public String getInfoID() {
        return infoID;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getLogoID() {
        return logoID;
    }

    public String getLsUserDevice() {
        return lsUserDevice;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public void setLogoID(String logoID) {
        this.logoID = logoID;
    }

    public void setLsUserDevice(String lsUserDevice) {
        this.lsUserDevice = lsUserDevice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
