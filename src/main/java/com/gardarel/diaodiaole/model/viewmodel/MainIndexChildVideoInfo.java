/*
 * Describes one video or post: media URL, cover image and size, title, theme, author details, like
 * and comment counters, play count, city, an optional image gallery and a linked goods ID. All
 * values are strings, including the sizes and counters, and the gallery list is kept by reference.
 * Every field is null until its setter is called. MainIndexChildAllInfo holds both a list of these
 * and a single featured one.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.GalleryInfo;

import java.util.List;

/**
 * Width and height are strings, so an aspect ratio needs both parsed first. For example, "720" and
 * "1280" parse to 720 and 1280, giving 720/1280 = 0.5625 when divided as doubles, while integer
 * division would give 0.
 */
public class MainIndexChildVideoInfo {

    private String videoID;
    private String videoImg;
    private String videoHeight;
    private String videoUrl;
    private String videoWidth;
    private String videoTitle;
    private String themeID;
    private String addTime;
    private String userID;
    /**     isPraise	当前用户是否点赞 */
    private String isPraise;
    /**     themeName	话题名称 */
    private String themeName;
    /**     nickName	昵称 */
    private String nickName;
    /**     headImg	头像 */
    private String headImg;
    /**     commentCount	评论数 */
    private String commentCount;
    /**     praiseNum	点赞数 */
    private String praiseNum;
    private String playTimes;
    private String joinID;
    private String joinType;
    private String cityName;
    /**     galleryList 图片列表*/
    private List<GalleryInfo> galleryList;
    /**     goodsID 商品ID*/
    private String goodsID;

    public String getAddTime() {
        return addTime;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCommentCount() {
        return commentCount;
    }

    /**
     * Returns the stored gallery list itself, not a copy; a post whose gallery was never set
     * returns null rather than an empty list, so check before iterating.
     */
    public List<GalleryInfo> getGalleryList() {
        return galleryList;
    }

    public String getHeadImg() {
        return headImg;
    }

    /**
     * The like flag is a string, not a boolean; with no default, an unset value reads as null and
     * must be handled apart from whatever text marks liked or not liked.
     */
    public String getIsPraise() {
        return isPraise;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getJoinType() {
        return joinType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    /**
     * Counters are stored as text and no method here updates them, so after a like the caller has
     * to write the new count with setPraiseNum itself.
     */
    public String getPraiseNum() {
        return praiseNum;
    }

    public String getThemeID() {
        return themeID;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getUserID() {
        return userID;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setGalleryList(List<GalleryInfo> galleryList) {
        this.galleryList = galleryList;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setThemeID(String themeID) {
        this.themeID = themeID;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    /**
     * goodsID is read and written independently of the other fields; leaving it unset keeps it
     * null.
     */
    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }
}
