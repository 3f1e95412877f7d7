/*
 * Carries the data for one start page entry: three image addresses, a link, two type fields,
 * identifiers and an update time. Every field is a string behind a getter and setter pair. The
 * class has no behaviour; fields start as null and each setter overwrites its field without
 * checks.
 */
package com.gardarel.diaodiaole.model;

/**
 * ================================================
 * 类描述：启动页
 * ================================================
 */
public class StartPageInfo {
    /**
     * bigImg, sourceImg and thumbImg are stored independently, so setting one image address never
     * fills or changes the other two.
     */
    private String bigImg;
    /**
     * A flag-like value kept as text, so callers compare or parse the string instead of reading a
     * boolean.
     */
    private String isChange;
    private String keyID;
    private String linkUrl;
    private String sourceImg;
    private String startPageID;
    /**
     * startType and type are two distinct fields with their own setters, and neither is derived
     * from the other.
     */
    private String startType;
    private String thumbImg;
    private String type;
    private String updateTime;

    public String getBigImg() {
        return bigImg;
    }

    public String getIsChange() {
        return isChange;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getStartPageID() {
        return startPageID;
    }

    public String getStartType() {
        return startType;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setIsChange(String isChange) {
        this.isChange = isChange;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setStartPageID(String startPageID) {
        this.startPageID = startPageID;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
