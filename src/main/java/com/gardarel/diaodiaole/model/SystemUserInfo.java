/*
 * Data holder for one system message: id, title, content, read flag, time, type, logo and link.
 * Only the read flag has a setter, so a message can be marked read in place while everything else
 * stays as loaded.
 */
package com.gardarel.diaodiaole.model;

/**
 * 系统消息
 */
public class SystemUserInfo {
    private String infoID;
    private String title;
    private String content;
    /** 1:已读 */
    private String isRead;
    private String addTime;
    /** 消息类型，决定点击后打开的页面 */
    private String type;
    private String logoID;
    private String infoUrl;

    public String getInfoID() {
        return infoID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getType() {
        return type;
    }

    public String getLogoID() {
        return logoID;
    }

    public String getInfoUrl() {
        return infoUrl;
    }
}
