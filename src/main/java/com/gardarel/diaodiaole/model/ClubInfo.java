/*
 * Serializable description of a club: its id, name, introduction, logo, member count and address,
 * the current user's join and audit status, and two image lists. Every scalar is a String that
 * starts null, and both lists are stored and returned by reference.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;
import java.util.List;

public class ClubInfo implements Serializable {

    private String joinID;
    private String joinName;
    private String clubDesc;//------------------------ 单位简介
    private String logoImg;//------------------------ Logo图片
    private String isJoin;//是否加入过俱乐部
    private String auditState;//审核状态

    /**
     * Kept as text, so no member count is computed here, and an unset count is null rather than 0.
     */
    private String memberNumber;//成员数量
    private String addressName;

    /**
     * galleryList holds UserJoinGalleryInfo while userJoinImgList holds AdvertInfo. The two are
     * filled separately, and neither is derived from the other.
     */
    private List<UserJoinGalleryInfo> galleryList;

    private List<AdvertInfo> userJoinImgList;

    public String getAddressName() {
        return addressName;
    }

    public String getAuditState() {
        return auditState;
    }

    public String getClubDesc() {
        return clubDesc;
    }

    /**
     * Returns the stored list itself, so changes made through the result alter this instance; the
     * result is null until setGalleryList is called.
     */
    public List<UserJoinGalleryInfo> getGalleryList() {
        return galleryList;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public List<AdvertInfo> getUserJoinImgList() {
        return userJoinImgList;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public void setClubDesc(String clubDesc) {
        this.clubDesc = clubDesc;
    }

    public void setGalleryList(List<UserJoinGalleryInfo> galleryList) {
        this.galleryList = galleryList;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }

    /**
     * Stores the caller's list, so later changes to it show up through getUserJoinImgList.
     * Serializing this object requires that list and its AdvertInfo elements to be serializable.
     */
    public void setUserJoinImgList(List<AdvertInfo> userJoinImgList) {
        this.userJoinImgList = userJoinImgList;
    }
}
