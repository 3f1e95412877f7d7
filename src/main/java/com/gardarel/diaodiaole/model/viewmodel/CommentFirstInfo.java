/*
 * Models a top-level comment together with its replies, which are CommentSecondInfo items in
 * lsPostComment. Two int fields track how the reply area is shown: a display state and a reply
 * page index. getTempLsPostComment derives the visible replies from the display state. The praise
 * count, the child comment count and the praise flag are kept as strings.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.ArrayList;
import java.util.List;

public class CommentFirstInfo {
    private String addTime;
    private String childCommentCount;
    private String commendContent;
    private String headImg;
    private String isPraise;
    /**
     * Must be set before getTempLsPostComment is called. Both of its branches read this list
     * directly, and neither branch checks for null.
     */
    private List<CommentSecondInfo> lsPostComment;
    private String nickName;
    /**
     * Defaults to 0. Only the value 1 changes what getTempLsPostComment returns; every other value
     * yields all replies.
     */
    private int secondCommentBottomShowState;
    /**
     * Starts at 0 and changes only through the setter, so paging logic elsewhere must update it.
     */
    private int secondPageIndex = 0;
    private String userID;
    private String videoCommendID;
    private String videoPraiseCount;

    public String getAddTime() {
        return this.addTime;
    }

    public String getChildCommentCount() {
        return this.childCommentCount;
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

    public List<CommentSecondInfo> getLsPostComment() {
        return this.lsPostComment;
    }

    public String getNickName() {
        return this.nickName;
    }

    public int getSecondCommentBottomShowState() {
        return this.secondCommentBottomShowState;
    }

    public int getSecondPageIndex() {
        return this.secondPageIndex;
    }

    // In state 1 only the first three second-level comments are shown.
    public List<CommentSecondInfo> getTempLsPostComment() {
        // In state 1 this empty list is thrown away and replaced by the subList.
        List<CommentSecondInfo> tempList = new ArrayList<>();
        if (1 == this.secondCommentBottomShowState) {
            List<CommentSecondInfo> comments = this.lsPostComment;
            // subList returns a view backed by lsPostComment, not a copy. Writes through it reach
            // the original list, and structurally changing lsPostComment later makes the view
            // unusable. With 5 replies, min(3, 5) = 3, so indices 0 to 2 are returned. With 2
            // replies, min(3, 2) = 2, so both are returned and no index error occurs.
            tempList = comments.subList(0, Math.min(3, comments.size()));
        } else {
            // Outside state 1, a new ArrayList copy is returned, so adding to or removing from the
            // result leaves lsPostComment unchanged.
            tempList.addAll(this.lsPostComment);
        }
        return tempList;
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

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setChildCommentCount(String childCommentCount) {
        this.childCommentCount = childCommentCount;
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

    public void setLsPostComment(List<CommentSecondInfo> lsPostComment) {
        this.lsPostComment = lsPostComment;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSecondCommentBottomShowState(int secondCommentBottomShowState) {
        this.secondCommentBottomShowState = secondCommentBottomShowState;
    }

    public void setSecondPageIndex(int secondPageIndex) {
        this.secondPageIndex = secondPageIndex;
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
}
