/*
 * Models a single reply inside a first-level comment; CommentFirstInfo.lsPostComment holds a list
 * of these. It has the same author, content, time and praise fields as the first-level comment. It
 * has no child list and no paging state, but adds pNickName. Every value is a String set directly
 * through its setter.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class CommentSecondInfo {
    private String addTime;
    private String commendContent;
    private String headImg;
    private String isPraise;
    private String nickName;
    /**
     * Stored only as given; nothing in this class derives it from the other fields.
     */
    private String pNickName;
    private String userID;
    private String videoCommendID;
    /**
     * Like isPraise, the praise count is text, so numeric updates need parsing and reformatting by
     * the caller.
     */
    private String videoPraiseCount;

    public String getAddTime() {
        return this.addTime;
    }

    public String getCommendContent() {
        return this.commendContent;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public String getIsPraise() {
        return this.isPraise;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getUserID() {
        return this.userID;
    }

    public String getVideoCommendID() {
        return this.videoCommendID;
    }

    public String getVideoPraiseCount() {
        return this.videoPraiseCount;
    }

    /**
     * The accessor names keep the field's lowercase p, as getpNickName and setpNickName, rather
     * than capitalizing it.
     */
    public String getpNickName() {
        return this.pNickName;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCommendContent(String commendContent) {
        this.commendContent = commendContent;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVideoCommendID(String videoCommendID) {
        this.videoCommendID = videoCommendID;
    }

    public void setVideoPraiseCount(String videoPraiseCount) {
        this.videoPraiseCount = videoPraiseCount;
    }

    public void setpNickName(String pNickName) {
        this.pNickName = pNickName;
    }
}
