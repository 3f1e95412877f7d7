/*
 * Holds one fishing platform's details as plain mutable fields plus lists of related records, read
 * and written through one accessor per field. Every scalar, including coordinates, prices, score
 * and flag-like values such as isLive, is kept as a String with no parsing or validation, so
 * callers convert and check values themselves. No method computes anything or depends on another
 * being called first. The class is Serializable, so an instance can go through Java serialization,
 * and that succeeds only if the objects in its lists are serializable too. The field
 * lsFishiingGroundList is reachable through two getter/setter pairs.
 */
package com.gardarel.diaodiaole.model;

import com.gardarel.diaodiaole.model.viewmodel.FishCardInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantGoodsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor or field initializer exists, so every field starts as null, and each getter
 * returns null until its setter has been called with a value.
 */
public class FishingPlatformInfo implements Serializable {
    private String activityID;
    private String addTime;
    private String addressDetail;
    private String auditState;
    private String clubDesc;
    private String distance;
    private String fishingPlatformClassID;
    private String fishingPlatformClassName;
    private String fishingPlatformID;
    private String groupID;
    private String groupName;
    private String headImg;
    private String isAppointment;
    private String isLive;
    private String isOpenDrawNum;
    private String isOpenLotteryDraw;
    private String joinID;
    private String joinName;
    /**
     * Coordinates are stored as text, so any distance or map calculation must parse them. A null
     * or non-numeric value only fails at that parse, not when it is set here.
     */
    private String latitude;
    private String liveAddressUrl;
    private String liveImg;
    private String liveRecordID;
    private String logoImg;
    private String longitude;
    /**
     * maxPrice and minPrice are independent strings. Nothing here keeps minPrice at or below
     * maxPrice, or requires that both are present.
     */
    private String maxPrice;
    private String minPrice;
    private String nickName;
    private String noPassReason;
    private String platformName;
    private String platformTimeType;
    private String scheduleDesc;
    private String score;
    private String unPayCount;
    private String useMemo;
    private String userID;
    private String userJoinState;
    /**
     * List fields hold whatever reference the setter received. They are null until set, and an
     * empty list is stored as-is rather than being replaced.
     */
    private List<FishingPlatformAdditionalInfo> lsAdditonalName;
    /**
     * Elements are further FishingPlatformInfo objects, so instances can nest. Code that walks
     * this list recursively must bound itself, because nothing stops an instance from appearing in
     * its own list.
     */
    private List<FishingPlatformInfo> lsFishingPlatform;
    private List<AdvertInfo> lsUserJoinGallery;
    /**
     * This field and lsFishingGroupPrice share an element type but are separate fields, so setting
     * one never changes the other.
     */
    private List<FishingPlatformGroundInfo> lsFishiingGroundList;
    private List<FishingPlatformGroundInfo> lsFishingGroupPrice;
    private List<FishCardInfo> lsCard;
    private List<FarmCameraInfo> lsFarmCamer;
    private List<MerchantGoodsInfo> lsFarmGoods;
    private List<MerchantGoodsInfo> lsFishingGoods;

    public String getActivityID() {
        return activityID;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAuditState() {

        return auditState;
    }

    public String getClubDesc() {
        return clubDesc;
    }

    public String getDistance() {
        return distance;
    }

    public String getFishingPlatformClassID() {
        return fishingPlatformClassID;
    }

    public String getFishingPlatformClassName() {
        return fishingPlatformClassName;
    }

    public String getFishingPlatformID() {
        return fishingPlatformID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsAppointment() {
        return isAppointment;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getIsOpenDrawNum() {
        return isOpenDrawNum;
    }

    public String getIsOpenLotteryDraw() {
        return isOpenLotteryDraw;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLiveAddressUrl() {
        return liveAddressUrl;
    }

    public String getLiveImg() {
        return liveImg;
    }

    public String getLiveRecordID() {
        return liveRecordID;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPlatformTimeType() {
        return platformTimeType;
    }

    public String getScheduleDesc() {
        return scheduleDesc;
    }

    public String getScore() {
        return score;
    }

    public String getUnPayCount() {
        return unPayCount;
    }

    public String getUseMemo() {
        return useMemo;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserJoinState() {
        return userJoinState;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing elements through the result
     * changes this object's state for every other holder of the reference.
     */
    public List<FishingPlatformAdditionalInfo> getLsAdditonalName() {
        return lsAdditonalName;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public void setClubDesc(String clubDesc) {
        this.clubDesc = clubDesc;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFishingPlatformClassID(String fishingPlatformClassID) {
        this.fishingPlatformClassID = fishingPlatformClassID;
    }

    public void setFishingPlatformClassName(String fishingPlatformClassName) {
        this.fishingPlatformClassName = fishingPlatformClassName;
    }

    public void setFishingPlatformID(String fishingPlatformID) {
        this.fishingPlatformID = fishingPlatformID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsAppointment(String isAppointment) {
        this.isAppointment = isAppointment;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public void setIsOpenDrawNum(String isOpenDrawNum) {
        this.isOpenDrawNum = isOpenDrawNum;
    }

    public void setIsOpenLotteryDraw(String isOpenLotteryDraw) {
        this.isOpenLotteryDraw = isOpenLotteryDraw;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLiveAddressUrl(String liveAddressUrl) {
        this.liveAddressUrl = liveAddressUrl;
    }

    public void setLiveImg(String liveImg) {
        this.liveImg = liveImg;
    }

    public void setLiveRecordID(String liveRecordID) {
        this.liveRecordID = liveRecordID;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNoPassReason(String noPassReason) {
        this.noPassReason = noPassReason;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setPlatformTimeType(String platformTimeType) {
        this.platformTimeType = platformTimeType;
    }

    public void setScheduleDesc(String scheduleDesc) {
        this.scheduleDesc = scheduleDesc;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setUnPayCount(String unPayCount) {
        this.unPayCount = unPayCount;
    }

    public void setUseMemo(String useMemo) {
        this.useMemo = useMemo;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserJoinState(String userJoinState) {
        this.userJoinState = userJoinState;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here. Passing null clears the field.
     */
    public void setLsAdditonalName(List<FishingPlatformAdditionalInfo> lsAdditonalName) {
        this.lsAdditonalName = lsAdditonalName;
    }

    /**
     * Reads the same field as getLsFishingGroup, so the two getters return the identical list
     * object.
     */
    public List<FishingPlatformGroundInfo> getLsFishiingGroundList() {
        return lsFishiingGroundList;
    }

    /**
     * Alias of getLsFishiingGroundList: both return lsFishiingGroundList, so a change made through
     * either result is visible through the other.
     */
    public List<FishingPlatformGroundInfo> getLsFishingGroup() {
        return lsFishiingGroundList;
    }

    /**
     * Unlike the pair above, this getter reads its own field, lsFishingGroupPrice.
     */
    public List<FishingPlatformGroundInfo> getLsFishingGroupPrice() {
        return lsFishingGroupPrice;
    }

    public List<AdvertInfo> getLsUserJoinGallery() {
        return lsUserJoinGallery;
    }

    /**
     * Returns the nested platform list by reference. It is null unless setLsFishingPlatform was
     * called.
     */
    public List<FishingPlatformInfo> getLsFishingPlatform() {
        return lsFishingPlatform;
    }

    public void setLsFishingPlatform(List<FishingPlatformInfo> lsFishingPlatform) {
        this.lsFishingPlatform = lsFishingPlatform;
    }

    /**
     * Shares its target field with setLsFishingGroup, so whichever of the two setters runs last
     * decides the stored list. For example, setLsFishiingGroundList(a) followed by
     * setLsFishingGroup(b) leaves both getters returning b.
     */
    public void setLsFishiingGroundList(List<FishingPlatformGroundInfo> lsFishiingGroundList) {
        this.lsFishiingGroundList = lsFishiingGroundList;
    }

    /**
     * Writes lsFishiingGroundList, the same field as setLsFishiingGroundList, and never touches
     * lsFishingGroupPrice.
     */
    public void setLsFishingGroup(List<FishingPlatformGroundInfo> lsFishiingGroundList) {
        this.lsFishiingGroundList = lsFishiingGroundList;
    }

    public void setLsFishingGroupPrice(List<FishingPlatformGroundInfo> lsFishingGroupPrice) {
        this.lsFishingGroupPrice = lsFishingGroupPrice;
    }

    public void setLsUserJoinGallery(List<AdvertInfo> lsUserJoinGallery) {
        this.lsUserJoinGallery = lsUserJoinGallery;
    }

    /**
     * Returns the card list by reference, so changes made through the result affect this object.
     */
    public List<FishCardInfo> getLsCard() {
        return lsCard;
    }

    public void setLsCard(List<FishCardInfo> lsCard) {
        this.lsCard = lsCard;
    }

    /**
     * Returns the camera list by reference, or null if it was never set.
     */
    public List<FarmCameraInfo> getLsFarmCamer() {
        return lsFarmCamer;
    }

    public void setLsFarmCamer(List<FarmCameraInfo> lsFarmCamer) {
        this.lsFarmCamer = lsFarmCamer;
    }

    /**
     * Fishing goods and farm goods use the same element type but are kept in separate fields, so
     * filling one leaves the other null or unchanged.
     */
    public List<MerchantGoodsInfo> getLsFishingGoods() {
        return lsFishingGoods;
    }

    public void setLsFishingGoods(List<MerchantGoodsInfo> lsFishingGoods) {
        this.lsFishingGoods = lsFishingGoods;
    }

    public List<MerchantGoodsInfo> getLsFarmGoods() {
        return lsFarmGoods;
    }

    /**
     * Stores the farm goods list reference as given, with no copy and no null check.
     */
    public void setLsFarmGoods(List<MerchantGoodsInfo> lsFarmGoods) {
        this.lsFarmGoods = lsFarmGoods;
    }
}
