/*
 * Describes one entry in a follow relationship: two user identifiers, profile fields such as
 * nickname, head image and sex, and flags for following and live status. Every field is a String
 * with a plain getter and setter and starts as null.
 */
package com.gardarel.diaodiaole.model;

/**
 * ================================================
 * 类描述：粉丝对象
 * ================================================
 */
public class UserFollowInfo {
    private String addTime;
    private String followID;
    /**
     * userID and followedUserID are stored side by side. Nothing here records which of the two the
     * profile fields describe, so callers have to keep that convention consistent.
     */
    private String followedUserID;
    private String headImg;
    /**
     * isFollow and isLive hold flag values as strings rather than booleans, so callers compare the
     * text. A null means the setter was never called.
     */
    private String isFollow;
    private String isLive;
    private String nickName;
    private String sex;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getFollowID() {
        return followID;
    }

    public String getFollowedUserID() {
        return followedUserID;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setFollowID(String followID) {
        this.followID = followID;
    }

    public void setFollowedUserID(String followedUserID) {
        this.followedUserID = followedUserID;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
