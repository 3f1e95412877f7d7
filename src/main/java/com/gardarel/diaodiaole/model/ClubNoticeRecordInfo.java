/*
 * Holds one club notice record as a mutable bean: every field is private and is read and written
 * only through its matching getter and setter, with no validation or conversion in between. Most
 * values are kept as strings, showType is an int, and two lists carry nested records of this same
 * type and gallery entries, so one instance can form a tree of notices. No method depends on
 * another, so setters may be called in any order.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets instances be written to Java object streams, but that only works if the lists
 * given to lsNotice and lsNoticeGallery, and every element in them, are serializable too;
 * otherwise writing throws NotSerializableException.
 */
public class ClubNoticeRecordInfo implements Serializable {

    private String addTime;
    private String clubID;
    private String clubNoticeID;
    private String isExpired;
    /**
     * The only field with an explicit default: a new instance reports "0" here until
     * setIsSettedNoticeMe is called, while the other String fields start as null; passing null to
     * the setter replaces the default with null.
     */
    private String isSettedNoticeMe = "0";
    private String isSubscribe;
    private String joinID;
    private String joinName;
    private String lastNum;
    private String logoImg;
    /**
     * Child records of this same type, which is what lets one record nest others; null until a
     * list is set.
     */
    private List<ClubNoticeRecordInfo> lsNotice;
    private List<GalleryInfo> lsNoticeGallery;
    private String noticeContent;
    private String noticeDesc;
    private String noticeID;
    private String noticeTitle;
    private String noticeType;
    private String releaseFishTime;
    private String showDeadLineTime;
    /**
     * Unlike the other scalar fields this is a primitive int, so it reads 0, not null, when never
     * set, and a caller cannot tell an unset value from an explicit 0.
     */
    private int showType;
    private String userID;
    private String videoImg;
    private String videoUrl;

    public String getAddTime() {
        return this.addTime;
    }

    public String getClubID() {
        return this.clubID;
    }

    public String getClubNoticeID() {
        return this.clubNoticeID;
    }

    public String getIsExpired() {
        return this.isExpired;
    }

    public String getIsSettedNoticeMe() {
        return this.isSettedNoticeMe;
    }

    public String getIsSubscribe() {
        return this.isSubscribe;
    }

    public String getJoinID() {
        return this.joinID;
    }

    public String getJoinName() {
        return this.joinName;
    }

    public String getLastNum() {
        return this.lastNum;
    }

    public String getLogoImg() {
        return this.logoImg;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this record's children; returns null when no list was set.
     */
    public List<ClubNoticeRecordInfo> getLsNotice() {
        return this.lsNotice;
    }

    public List<GalleryInfo> getLsNoticeGallery() {
        return this.lsNoticeGallery;
    }

    public String getNoticeContent() {
        return this.noticeContent;
    }

    public String getNoticeDesc() {
        return this.noticeDesc;
    }

    public String getNoticeID() {
        return this.noticeID;
    }

    public String getNoticeTitle() {
        return this.noticeTitle;
    }

    public String getNoticeType() {
        return this.noticeType;
    }

    public String getReleaseFishTime() {
        return this.releaseFishTime;
    }

    public String getShowDeadLineTime() {
        return this.showDeadLineTime;
    }

    public int getShowType() {
        return this.showType;
    }

    public String getUserID() {
        return this.userID;
    }

    public String getVideoImg() {
        return this.videoImg;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setClubID(String clubID) {
        this.clubID = clubID;
    }

    public void setClubNoticeID(String clubNoticeID) {
        this.clubNoticeID = clubNoticeID;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
    }

    public void setIsSettedNoticeMe(String isSettedNoticeMe) {
        this.isSettedNoticeMe = isSettedNoticeMe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setLastNum(String lastNum) {
        this.lastNum = lastNum;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show through getLsNotice.
     */
    public void setLsNotice(List<ClubNoticeRecordInfo> lsNotice) {
        this.lsNotice = lsNotice;
    }

    public void setLsNoticeGallery(List<GalleryInfo> lsNoticeGallery) {
        this.lsNoticeGallery = lsNoticeGallery;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeDesc(String noticeDesc) {
        this.noticeDesc = noticeDesc;
    }

    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setReleaseFishTime(String releaseFishTime) {
        this.releaseFishTime = releaseFishTime;
    }

    public void setShowDeadLineTime(String showDeadLineTime) {
        this.showDeadLineTime = showDeadLineTime;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
