/*
 * Serializable data holder for merchant-centre screens: one class carries order, activity, fee,
 * write-off, sharing, verification and point values, all as nullable Strings with plain getters
 * and setters and no logic between them. Several list fields use BusinessCenterInfo itself as the
 * element type, so one instance can act as a container whose entries are further instances that
 * fill only the fields they need, while the advert and gallery lists hold AdvertInfo. Nothing is
 * computed or checked here: each getter hands back exactly what its setter stored. Java
 * serialization of an instance succeeds only if every list object and element it holds is
 * serializable too.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商家中心 信息
 */

public class BusinessCenterInfo implements Serializable {

    /**
     * No field has an initializer, so every field starts as null. Amounts, counts and times are
     * text, so code that adds fees or compares times must parse them itself and decide what to do
     * with null or non-numeric input.
     */
    private String accountID;
    private String advertType;
    private String appointmentTime;//预约时间
    private String orderSN;
    private String addTime;
    private String bonusesAmount;
    private String orderID;
    private String activityID;
    private String activityName;
    private String priceID;
    private String changeAmount;
    private String fishAppointNum;
    private String gradeName;
    private String headImg;
    private String keyID;
    private String userID;
    private String recordID;
    private String scalarNum;
    private String signupID;
    private String joinID;
    private String winningUserID;
    private String buyPrice;
    private String rewardFees;
    private String specificationPriceID;
    private String payAmount;
    private String additionalName;
    private String fingerLingName;
    private String specificationName;
    private String endTime;
    private String nickName;
    /**
     * isSignup, isJoin, isEnding and isBId are String flags, not booleans. An unset flag is null
     * rather than false, and a check has to compare text; this class does not limit which values
     * they may hold.
     */
    private String isSignup;
    private String priceNumber;
    private String eachAmount;

    private String isJoin;
    private String titleName;
    private String peopleNum;
    private String joinType;
    private String fingerLingID;
    private String startTime;
    private String activityContent;
    private String initialDeposit;//初始保证金
    private String sourceImg;
    private String betsAmount;//投注积分
    private String isEnding;//活动是否已结束
    private String isBId;
    private String mark;

    private String shareContent;
    private String shareUrl;
    private String shareTitle;
    private String memo;

    private String refundAddressID;
    private String selfAddressID;
    private String noticeNum;

    /**
     * The separate fee strings and totalAmount are stored independently. Nothing here derives the
     * total from the parts, so they agree only if the code filling them made them agree.
     */
    private String memberCostFees;
    private String goodsFees;
    private String memberBuyFees;
    private String fishingFees;
    private String totalAmount;
    private String fishingAdditionalID;
    private String fishingPlatformID;

    /**
     * These nested lists reuse this class as their element type; for example, lsOrder holds one
     * BusinessCenterInfo per order. Each element has the full field set, most of which may stay
     * null.
     */
    private List<BusinessCenterInfo> lsOrder;
    private List<BusinessCenterInfo> lsPlatformOrder;
    private List<BusinessCenterInfo> lsFishPrice;
    private List<BusinessCenterInfo> lsActivityStandardFish;
    private List<BusinessCenterInfo> lsFingerLingSignup;
    /**
     * dtAdvert and lsGallery are the only lists of AdvertInfo; every other list field nests this
     * class.
     */
    private List<AdvertInfo> dtAdvert;
    private List<AdvertInfo> lsGallery;
    /**
     * fishPriceList and lsFishPrice are two unrelated fields of the same type. Setting one leaves
     * the other untouched, so a reader must know which one the data was stored in.
     */
    private List<BusinessCenterInfo> fishPriceList;

    private String AddTime;//大写键名，与 addTime 是不同的字段
    /**
     * Capitalised like AddTime, but unlike AddTime it has accessors. getAdvertTitle and
     * setAdvertTitle read and write this field, so the bean property is advertTitle while the
     * field name is AdvertTitle.
     */
    private String AdvertTitle;
    private String standardFishNum;
    private String totalPayAmount;
    /**
     * noWriteoAmount, writeoAmount and totalPayAmount are held separately, and no method keeps the
     * written-off and not-written-off parts consistent with the total.
     */
    private String noWriteoAmount;
    private String writeoffTime;
    private String writeoAmount;
    private String writeoffSN;
    private String standardFishID;

    private String platformName;

//    验证信息
    private String verificationState;
    /**
     * Stored independently of verificationState; nothing here ties a type to a state.
     */
    private String verificationType;


//    数量
    private String orderRefundNum;
    private String orderWaitDealNum;//待处理 订单总数
//    数量 结束

    private String totalPoint;
    private String todayPoint;//今日积分

    /**
     * Each getter below returns its field unchanged, with no default, trimming or parsing.
     */
    public String getAccountID() {
        return accountID;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public String getActivityID() {
        return activityID;
    }

    public String getActivityName() {
        return activityName;
    }

    /**
     * Returns the lowercase addTime. The capitalised AddTime field is not read or written by any
     * accessor in this class, so a value placed there cannot be reached through getAddTime.
     */
    public String getAddTime() {
        return addTime;
    }

    public String getAdditionalName() {
        return additionalName;
    }

    /**
     * advertID is declared further down the class. A Java method body may use a field declared
     * later, so the field's position does not matter.
     */
    public String getAdvertID() {
        return advertID;
    }

    public String getAdvertTitle() {
        return AdvertTitle;
    }

    public String getAdvertType() {
        return advertType;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getBetsAmount() {
        return betsAmount;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getBonusesAmount() {
        return bonusesAmount;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public String getChangeAmount() {
        return changeAmount;
    }

    /**
     * Returns the list object itself rather than a copy, so adding or removing entries through the
     * result changes this instance; the same holds for every list getter here. The result is null
     * until setDtAdvert is called.
     */
    public List<AdvertInfo> getDtAdvert() {
        return dtAdvert;
    }

    public String getEachAmount() {
        return eachAmount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFingerLingID() {
        return fingerLingID;
    }

    public String getFingerLingImg() {
        return fingerLingImg;
    }

    public String getFingerLingName() {
        return fingerLingName;
    }

    public String getFishAppointNum() {
        return fishAppointNum;
    }

    public String getFishNum() {
        return fishNum;
    }

    public List<BusinessCenterInfo> getFishPriceList() {
        return fishPriceList;
    }

    public String getFishingAdditionalID() {
        return fishingAdditionalID;
    }

    public String getFishingFees() {
        return fishingFees;
    }

    public String getFishingPlatformID() {
        return fishingPlatformID;
    }

    public String getGoodsFees() {
        return goodsFees;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getInitialDeposit() {
        return initialDeposit;
    }

    /**
     * Named getIsBId because the field is a String rather than a boolean, so JavaBeans
     * introspection reports a property called isBId.
     */
    public String getIsBId() {
        return isBId;
    }

    public String getIsEnding() {
        return isEnding;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public String getIsSignup() {
        return isSignup;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getJoinType() {
        return joinType;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<BusinessCenterInfo> getLsActivityStandardFish() {
        return lsActivityStandardFish;
    }

    public List<BusinessCenterInfo> getLsFingerLingSignup() {
        return lsFingerLingSignup;
    }

    public List<BusinessCenterInfo> getLsFishPrice() {
        return lsFishPrice;
    }

    public List<AdvertInfo> getLsGallery() {
        return lsGallery;
    }

    public List<BusinessCenterInfo> getLsOrder() {
        return lsOrder;
    }

    public List<BusinessCenterInfo> getLsPlatformOrder() {
        return lsPlatformOrder;
    }

    public String getMark() {
        return mark;
    }

    public String getMemberBuyFees() {
        return memberBuyFees;
    }

    public String getMemberCostFees() {
        return memberCostFees;
    }

    public String getMemo() {
        return memo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNoWriteoAmount() {
        return noWriteoAmount;
    }

    public String getNoticeNum() {
        return noticeNum;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderRefundNum() {
        return orderRefundNum;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public String getOrderWaitDealNum() {
        return orderWaitDealNum;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPriceID() {
        return priceID;
    }

    public String getPriceNumber() {
        return priceNumber;
    }

    public String getRecordID() {
        return recordID;
    }

    public String getRefundAddressID() {
        return refundAddressID;
    }

    public String getRewardFees() {
        return rewardFees;
    }

    public String getScalarNum() {
        return scalarNum;
    }

    public String getSelfAddressID() {
        return selfAddressID;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSignupID() {
        return signupID;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public String getSpecificationPriceID() {
        return specificationPriceID;
    }

    public String getStandardFishID() {
        return standardFishID;
    }

    public String getStandardFishNum() {
        return standardFishNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitleName() {
        return titleName;
    }

    /**
     * todayPoint and totalPoint are separate strings. getTodayPoint reads neither totalPoint nor
     * any date, so the daily figure is only whatever was stored last.
     */
    public String getTodayPoint() {
        return todayPoint;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalPayAmount() {
        return totalPayAmount;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public String getUserID() {
        return userID;
    }

    public String getVerificationState() {
        return verificationState;
    }

    public String getVerificationType() {
        return verificationType;
    }

    public String getWinningUserID() {
        return winningUserID;
    }

    public String getWriteoAmount() {
        return writeoAmount;
    }

    public String getWriteoffSN() {
        return writeoffSN;
    }

    public String getWriteoffTime() {
        return writeoffTime;
    }

    /**
     * These five fields sit below the getters that read them. Declaration order has no effect on
     * how the accessors above and the setters below reach them.
     */
    private String advertID;
    private String linkUrl;
    private String bigImg;
    private String fingerLingImg;
    private String fishNum;//渔获量

    /**
     * Each setter below stores its argument as given, with no validation, trimming or copying;
     * passing null clears the value.
     */
    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Writes only the lowercase addTime; AddTime keeps whatever it held.
     */
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAdditionalName(String additionalName) {
        this.additionalName = additionalName;
    }

    public void setAdvertID(String advertID) {
        this.advertID = advertID;
    }

    /**
     * The parameter name differs in case from the AdvertTitle field, so the plain assignment needs
     * no this qualifier and still targets the field.
     */
    public void setAdvertTitle(String advertTitle) {
        AdvertTitle = advertTitle;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setBetsAmount(String betsAmount) {
        this.betsAmount = betsAmount;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setBonusesAmount(String bonusesAmount) {
        this.bonusesAmount = bonusesAmount;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setChangeAmount(String changeAmount) {
        this.changeAmount = changeAmount;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * through getDtAdvert; the same applies to every list setter here.
     */
    public void setDtAdvert(List<AdvertInfo> dtAdvert) {
        this.dtAdvert = dtAdvert;
    }

    public void setEachAmount(String eachAmount) {
        this.eachAmount = eachAmount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFingerLingID(String fingerLingID) {
        this.fingerLingID = fingerLingID;
    }

    public void setFingerLingImg(String fingerLingImg) {
        this.fingerLingImg = fingerLingImg;
    }

    public void setFingerLingName(String fingerLingName) {
        this.fingerLingName = fingerLingName;
    }

    public void setFishAppointNum(String fishAppointNum) {
        this.fishAppointNum = fishAppointNum;
    }

    public void setFishNum(String fishNum) {
        this.fishNum = fishNum;
    }

    public void setFishPriceList(List<BusinessCenterInfo> fishPriceList) {
        this.fishPriceList = fishPriceList;
    }

    public void setFishingAdditionalID(String fishingAdditionalID) {
        this.fishingAdditionalID = fishingAdditionalID;
    }

    public void setFishingFees(String fishingFees) {
        this.fishingFees = fishingFees;
    }

    public void setFishingPlatformID(String fishingPlatformID) {
        this.fishingPlatformID = fishingPlatformID;
    }

    public void setGoodsFees(String goodsFees) {
        this.goodsFees = goodsFees;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setInitialDeposit(String initialDeposit) {
        this.initialDeposit = initialDeposit;
    }

    /**
     * Pairs with getIsBId to form the isBId bean property; the argument is stored as plain text
     * with no conversion.
     */
    public void setIsBId(String isBId) {
        this.isBId = isBId;
    }

    public void setIsEnding(String isEnding) {
        this.isEnding = isEnding;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    public void setIsSignup(String isSignup) {
        this.isSignup = isSignup;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLsActivityStandardFish(List<BusinessCenterInfo> lsActivityStandardFish) {
        this.lsActivityStandardFish = lsActivityStandardFish;
    }

    public void setLsFingerLingSignup(List<BusinessCenterInfo> lsFingerLingSignup) {
        this.lsFingerLingSignup = lsFingerLingSignup;
    }

    public void setLsFishPrice(List<BusinessCenterInfo> lsFishPrice) {
        this.lsFishPrice = lsFishPrice;
    }

    public void setLsGallery(List<AdvertInfo> lsGallery) {
        this.lsGallery = lsGallery;
    }

    /**
     * An element of lsOrder may carry its own lsOrder or other lists, since the element type is
     * this class, and nothing limits that nesting.
     */
    public void setLsOrder(List<BusinessCenterInfo> lsOrder) {
        this.lsOrder = lsOrder;
    }

    public void setLsPlatformOrder(List<BusinessCenterInfo> lsPlatformOrder) {
        this.lsPlatformOrder = lsPlatformOrder;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setMemberBuyFees(String memberBuyFees) {
        this.memberBuyFees = memberBuyFees;
    }

    public void setMemberCostFees(String memberCostFees) {
        this.memberCostFees = memberCostFees;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNoWriteoAmount(String noWriteoAmount) {
        this.noWriteoAmount = noWriteoAmount;
    }

    public void setNoticeNum(String noticeNum) {
        this.noticeNum = noticeNum;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderRefundNum(String orderRefundNum) {
        this.orderRefundNum = orderRefundNum;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    /**
     * Stored as given. Nothing here updates it when lsOrder changes, so the count and the list can
     * disagree.
     */
    public void setOrderWaitDealNum(String orderWaitDealNum) {
        this.orderWaitDealNum = orderWaitDealNum;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setPriceID(String priceID) {
        this.priceID = priceID;
    }

    public void setPriceNumber(String priceNumber) {
        this.priceNumber = priceNumber;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setRefundAddressID(String refundAddressID) {
        this.refundAddressID = refundAddressID;
    }

    public void setRewardFees(String rewardFees) {
        this.rewardFees = rewardFees;
    }

    public void setScalarNum(String scalarNum) {
        this.scalarNum = scalarNum;
    }

    public void setSelfAddressID(String selfAddressID) {
        this.selfAddressID = selfAddressID;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSignupID(String signupID) {
        this.signupID = signupID;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public void setSpecificationPriceID(String specificationPriceID) {
        this.specificationPriceID = specificationPriceID;
    }

    public void setStandardFishID(String standardFishID) {
        this.standardFishID = standardFishID;
    }

    public void setStandardFishNum(String standardFishNum) {
        this.standardFishNum = standardFishNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTodayPoint(String todayPoint) {
        this.todayPoint = todayPoint;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    /**
     * Stores the total without touching todayPoint, so a caller updating both must call both
     * setters.
     */
    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVerificationState(String verificationState) {
        this.verificationState = verificationState;
    }

    public void setVerificationType(String verificationType) {
        this.verificationType = verificationType;
    }

    public void setWinningUserID(String winningUserID) {
        this.winningUserID = winningUserID;
    }

    public void setWriteoAmount(String writeoAmount) {
        this.writeoAmount = writeoAmount;
    }

    public void setWriteoffSN(String writeoffSN) {
        this.writeoffSN = writeoffSN;
    }

    /**
     * writeoffTime is text like the other times here and is stored without any format check.
     */
    public void setWriteoffTime(String writeoffTime) {
        this.writeoffTime = writeoffTime;
    }

}
