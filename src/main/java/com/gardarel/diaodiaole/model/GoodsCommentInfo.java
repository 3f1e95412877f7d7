/*
 * Holds one user comment on a goods item: the author, score, text, type and time, the author's
 * avatar and nickname, and a list of GoodsCommentGallery images. That list links the comment to
 * its image objects. Those objects are Serializable as well, so the whole comment can go through
 * Java serialization as long as the List implementation stored here is serializable.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;
import java.util.List;

public class GoodsCommentInfo implements Serializable {

    /**
     * commentID : 47
     * goodsID : 12
     * userID : 4
     * commentScore : 4
     * commentContent : sdfsd
     * commentType : 2
     * addTime : 2018-01-05
     */

    private String commentID;
    private String goodsID;
    private String userID;
    /**
     * The score is text such as "4", so showing it as a number needs parsing, and Integer.parseInt
     * throws on a null or empty value.
     */
    private String commentScore;
    private String commentContent;
    private String commentType;
    private String addTime;
    private String headImg;
    private String nickName;
    /**
     * Null until set. The getter hands back this same list, so any edit a caller makes changes
     * this comment's images.
     */
    private List<GoodsCommentGallery> lsCommentGallery;

    public String getAddTime() {
        return addTime;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentID() {
        return commentID;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public String getCommentType() {
        return commentType;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getHeadImg() {
        return headImg;
    }

    public List<GoodsCommentGallery> getLsCommentGallery() {
        return lsCommentGallery;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCommentScore(String commentScore) {
        this.commentScore = commentScore;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setLsCommentGallery(List<GoodsCommentGallery> lsCommentGallery) {
        this.lsCommentGallery = lsCommentGallery;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
