/*
 * Holds one member or user entry for a list: member and user IDs, type, names, two image fields,
 * and shared-friend data with a relation type. Every value is a string that stays null until its
 * setter is called. MainIndexChildAllInfo keeps lists of this type.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * headImg and logoImg are separate fields although both are commented as the avatar, so which one
 * to show is the caller's choice; setting one never fills the other.
 */
public class MainIndexChildFishInfo {

    /**     joinID	会员ID    */
    private String joinID;
    /**     joinType	会员类型    */
    private String joinType;
    /**     userID	会员用户ID    */
    private String userID;
    /**     headImg	会员头像    */
    private String headImg;
    /**     nickName	会员昵称    */
    private String nickName;
    /**     joinName	会员名称    */
    private String joinName;
    /**     logoImg	会员头像    */
    private String logoImg;
    /**     ourFriendsNum	共友数    */
    private String ourFriendsNum;
    /**     ourFriendsNicaName	共友昵称    */
    private String ourFriendsNicaName;
    /**     relationType	关系类型    */
    private String relationType;

    public String getHeadImg() {
        return headImg;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getJoinType() {
        return joinType;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOurFriendsNicaName() {
        return ourFriendsNicaName;
    }

    /**
     * The shared-friend count is text, so Integer.parseInt(getOurFriendsNum()) throws
     * NumberFormatException when it is unset or holds non-digits.
     */
    public String getOurFriendsNum() {
        return ourFriendsNum;
    }

    /**
     * The relation type is stored as given; no method here maps it to a meaning or checks it
     * against allowed values.
     */
    public String getRelationType() {
        return relationType;
    }

    public String getUserID() {
        return userID;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOurFriendsNicaName(String ourFriendsNicaName) {
        this.ourFriendsNicaName = ourFriendsNicaName;
    }

    public void setOurFriendsNum(String ourFriendsNum) {
        this.ourFriendsNum = ourFriendsNum;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
