/*
 * Holds one fishing-platform order with its venue, the joining user, payment, timing and weather
 * details, exposed through one getter and one setter per field. Apart from the isChoosed flag,
 * every scalar is a String, so amounts, counts, times, coordinates and temperatures are neither
 * parsed nor checked here. Its lists hold additional items, fish records and further
 * FishingPlatformOrderInfo objects (lsGround, lsFishiingGround). All lists are stored and returned
 * by reference, so the caller and this object share them. This class does not implement
 * Serializable, so Java object serialization of an instance throws NotSerializableException.
 */
package com.gardarel.diaodiaole.model;

import java.util.List;

/**
 * All fields except isChoosed have no initializer and no constructor sets them, so they read as
 * null until their setters run. That includes fishingType, which is declared further down.
 */
public class FishingPlatformOrderInfo {
    private String activityID;
    private String addTime;
    private String additionalName;
    private String addressDetail;
    private String contactsName;
    private String contactsTel;
    private String distance;
    private String endTime;
    private String expectedArrivalTime;
    private String fingerLingName;
    private String fishingPlatformClassName;
    private String fishingPlatformID;
    private String giantFishID;
    /**
     * Stored as text like the other numeric-looking fields. Any arithmetic on it needs a parse
     * that can fail on null or non-numeric input.
     */
    private String giantJinNumber;
    private String groupPriceID;
    /**
     * groupType and groupTypeInt are two independent strings. Setting one leaves the other
     * unchanged, so code that reads both must set both.
     */
    private String groupType;
    private String groupTypeInt;
    private String headImg;
    /**
     * hourNumber is not linked to startTime or endTime. Nothing here derives one from the others
     * or checks that they agree.
     */
    private String hourNumber;
    private String isHaveGiant;
    private String isLive;
    private String isOpenLive;
    private String joinHeadImg;
    private String joinID;
    private String joinName;
    private String joinNickName;
    private String joinUserID;
    /**
     * Latitude and longitude are separate strings with no range check. A missing one stays null
     * while the other is set.
     */
    private String latitude;
    private String liveAddressUrl;
    private String liveImg;
    private String liveRecordID;
    private String logoImg;
    private String longitude;
    private String maxPrice;
    private String minPrice;
    private String nickName;
    private String nowDate;
    private String nowYear;
    /**
     * orderAmount, payAmount, price, orderCount and totalReturnFees are unrelated fields here. For
     * example, setting price "10" and orderCount "3" does not produce an orderAmount of "30"; the
     * caller must supply it.
     */
    private String orderAmount;
    private String orderCount;
    private String payAmount;
    private String payTime;
    private String payType;
    private String platformName;
    private String platformOrderID;
    private String platformOrderSN;
    /**
     * Order state is free text. No transition rules are enforced, so any string can replace any
     * other at any time.
     */
    private String platformOrderState;
    private String price;
    private String qrCode;
    private String scheduleDesc;
    private String score;
    private String startTime;
    private String totalReturnFees;
    private String unPayCount;
    private String useMemo;
    private String userID;
    private String userCouponID;
    private String weatherBrief;
    private String weatherCode;
    private String weatherDetails;
    /**
     * weatherHigh and weatherLow are independent strings. Nothing ensures the low does not exceed
     * the high.
     */
    private String weatherHigh;
    private String weatherLow;
    private String weatherText;
    private String noticeType;
    /**
     * The only primitive field and the only one with a non-null starting value. Its explicit false
     * matches Java's default, so a new order starts unselected.
     */
    private boolean isChoosed = false;
    /**
     * Stays null until setLsFishingAddtional is called. Callers iterating it must handle null
     * separately from an empty list.
     */
    private List<FishingPlatformAdditionalInfo> lsFishingAddtional;
    /**
     * Both lists hold further FishingPlatformOrderInfo objects, so orders can nest. Recursive
     * traversal must guard against an instance that contains itself, since nothing here prevents
     * it.
     */
    private List<FishingPlatformOrderInfo> lsGround;
    private List<FishingPlatformOrderInfo>lsFishiingGround;
    private List<FishSpeciesInfo> lsFishOrderRecord;

    public String getActivityID() {
        return activityID;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAdditionalName() {
        return additionalName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsTel() {
        return contactsTel;
    }

    public String getDistance() {
        return distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExpectedArrivalTime() {
        return expectedArrivalTime;
    }

    public String getFingerLingName() {
        return fingerLingName;
    }

    public String getFishingPlatformClassName() {
        return fishingPlatformClassName;
    }

    public String getFishingPlatformID() {
        return fishingPlatformID;
    }

    public String getGiantFishID() {
        return giantFishID;
    }

    public String getGiantJinNumber() {
        return giantJinNumber;
    }
    /**
     * Returns groupTypeInt as stored. It is not computed from groupType, so the two can differ.
     */
    public String getGroupTypeInt() {
        return groupTypeInt;
    }
    public String getGroupType() {
        return groupType;
    }

    public String getGroupPriceID() {
        return groupPriceID;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHourNumber() {
        return hourNumber;
    }

    public String getIsHaveGiant() {
        return isHaveGiant;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getIsOpenLive() {
        return isOpenLive;
    }

    public String getJoinHeadImg() {
        return joinHeadImg;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getJoinNickName() {
        return joinNickName;
    }

    public String getJoinUserID() {
        return joinUserID;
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

    public String getNoticeType() {
        return noticeType;
    }

    public String getNowDate() {
        return nowDate;
    }

    public String getNowYear() {
        return nowYear;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPlatformOrderID() {
        return platformOrderID;
    }

    public String getPlatformOrderSN() {
        return platformOrderSN;
    }

    public String getPlatformOrderState() {
        return platformOrderState;
    }

    public String getPrice() {
        return price;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getScheduleDesc() {
        return scheduleDesc;
    }

    public String getScore() {
        return score;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTotalReturnFees() {
        return totalReturnFees;
    }

    public String getUnPayCount() {
        return unPayCount;
    }

    public String getUseMemo() {
        return useMemo;
    }

    public String getUserCouponID() {
        return userCouponID;
    }

    public String getUserID() {
        return userID;
    }

    public List<FishingPlatformAdditionalInfo> getLsFishingAddtional() {
        return lsFishingAddtional;
    }

    public String getWeatherBrief() {
        return weatherBrief;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWeatherDetails() {
        return weatherDetails;
    }

    public String getWeatherHigh() {
        return weatherHigh;
    }

    public String getWeatherLow() {
        return weatherLow;
    }

    public String getWeatherText() {
        return weatherText;
    }
    /**
     * Returns the fish record list itself, not a copy. Changing it changes this order's state.
     */
    public List<FishSpeciesInfo> getLsFishOrderRecord() {
        return lsFishOrderRecord;
    }

    /**
     * lsGround and lsFishiingGround are separate fields. Each getter returns only its own list,
     * and each may be null independently.
     */
    public List<FishingPlatformOrderInfo> getLsGround() {
        return lsGround;
    }

    public List<FishingPlatformOrderInfo> getLsFishiingGround() {
        return lsFishiingGround;
    }

    /**
     * Reads fishingType, which is declared just below. Java resolves fields regardless of
     * declaration order, so this compiles, and it returns null until setFishingType runs.
     */
    public String getFishingType() {
        return fishingType;
    }

    private String fishingType;

    /**
     * Under JavaBeans naming this boolean getter, paired with setChoosed, exposes a property
     * called "choosed". The String flags, by contrast, use getIs... names.
     */
    public boolean isChoosed() {
        return isChoosed;
    }

    /**
     * The parameter name differs from the field name, so the plain assignment writes the field
     * without needing this.
     */
    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAdditionalName(String additionalName) {
        this.additionalName = additionalName;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public void setContactsTel(String contactsTel) {
        this.contactsTel = contactsTel;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExpectedArrivalTime(String expectedArrivalTime) {
        this.expectedArrivalTime = expectedArrivalTime;
    }

    public void setFingerLingName(String fingerLingName) {
        this.fingerLingName = fingerLingName;
    }

    public void setFishingPlatformClassName(String fishingPlatformClassName) {
        this.fishingPlatformClassName = fishingPlatformClassName;
    }

    public void setFishingPlatformID(String fishingPlatformID) {
        this.fishingPlatformID = fishingPlatformID;
    }

    public void setGiantFishID(String giantFishID) {
        this.giantFishID = giantFishID;
    }

    public void setGiantJinNumber(String giantJinNumber) {
        this.giantJinNumber = giantJinNumber;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setGroupPriceID(String groupPriceID) {
        this.groupPriceID = groupPriceID;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHourNumber(String hourNumber) {
        this.hourNumber = hourNumber;
    }

    public void setIsHaveGiant(String isHaveGiant) {
        this.isHaveGiant = isHaveGiant;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public void setIsOpenLive(String isOpenLive) {
        this.isOpenLive = isOpenLive;
    }

    public void setJoinHeadImg(String joinHeadImg) {
        this.joinHeadImg = joinHeadImg;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setJoinNickName(String joinNickName) {
        this.joinNickName = joinNickName;
    }

    public void setJoinUserID(String joinUserID) {
        this.joinUserID = joinUserID;
    }

    /**
     * Updates only groupTypeInt. groupType keeps whatever setGroupType last stored.
     */
    public void setGroupTypeInt(String groupTypeInt) {
        this.groupTypeInt = groupTypeInt;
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

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public void setNowYear(String nowYear) {
        this.nowYear = nowYear;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setPlatformOrderID(String platformOrderID) {
        this.platformOrderID = platformOrderID;
    }

    public void setPlatformOrderSN(String platformOrderSN) {
        this.platformOrderSN = platformOrderSN;
    }

    public void setPlatformOrderState(String platformOrderState) {
        this.platformOrderState = platformOrderState;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setScheduleDesc(String scheduleDesc) {
        this.scheduleDesc = scheduleDesc;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTotalReturnFees(String totalReturnFees) {
        this.totalReturnFees = totalReturnFees;
    }

    public void setUnPayCount(String unPayCount) {
        this.unPayCount = unPayCount;
    }

    public void setUseMemo(String useMemo) {
        this.useMemo = useMemo;
    }

    public void setUserCouponID(String userCouponID) {
        this.userCouponID = userCouponID;
    }

    /**
     * Sets the ordering user's ID. joinUserID is a separate field and is not changed here.
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Keeps the caller's list reference. Later edits through either reference are shared, and
     * passing null clears the field.
     */
    public void setLsFishingAddtional(List<FishingPlatformAdditionalInfo> lsFishingAddtional) {
        this.lsFishingAddtional = lsFishingAddtional;
    }

    public void setWeatherBrief(String weatherBrief) {
        this.weatherBrief = weatherBrief;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public void setWeatherDetails(String weatherDetails) {
        this.weatherDetails = weatherDetails;
    }

    public void setWeatherHigh(String weatherHigh) {
        this.weatherHigh = weatherHigh;
    }

    public void setWeatherLow(String weatherLow) {
        this.weatherLow = weatherLow;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    /**
     * Stores the nested order list as given, with no copy and no null check, replacing any earlier
     * list.
     */
    public void setLsGround(List<FishingPlatformOrderInfo> lsGround) {
        this.lsGround = lsGround;
    }
    /**
     * Independent of setLsGround: setting this list leaves lsGround unchanged.
     */
    public void setLsFishiingGround(List<FishingPlatformOrderInfo> lsFishiingGround) {
        this.lsFishiingGround = lsFishiingGround;
    }

    /**
     * Assigns fishingType, the field declared after its getter. No other field depends on it.
     */
    public void setFishingType(String fishingType) {
        this.fishingType = fishingType;
    }

    /**
     * Replaces the whole fish record list reference. Passing null makes getLsFishOrderRecord
     * return null.
     */
    public void setLsFishOrderRecord(List<FishSpeciesInfo> lsFishOrderRecord) {
        this.lsFishOrderRecord = lsFishOrderRecord;
    }
}
