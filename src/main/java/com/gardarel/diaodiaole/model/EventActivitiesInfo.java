/*
 * Carries one activity record as a mutable bean: ninety private fields, each read and written
 * through a plain getter and setter that return or overwrite the field with no conversion,
 * validation or copying. Most values are Strings, including ones whose names suggest numbers,
 * times, coordinates or yes/no flags, so parsing and comparison fall to callers. Four list fields
 * hold instances of this same class, so one object can carry a tree of child records. Other lists
 * and two single fields reference separate model types. Nothing is set at construction, so every
 * getter returns null until its setter has run.
 */
package com.gardarel.diaodiaole.model;

import com.gardarel.diaodiaole.model.viewmodel.GuessCountSettingInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets instances pass through Java object serialization. That succeeds
 * only when every non-null object reached from here, list elements and nested models included, is
 * serializable too. With no serialVersionUID declared, the runtime derives one from the class
 * structure, so adding, removing or retyping a field changes it and older serialized forms no
 * longer read back.
 */
public class EventActivitiesInfo implements Serializable
{
    /**
     * Identifiers such as activitiesID, userID and settingId are opaque text. Compare them with
     * equals, since equal ids arriving in separate objects may be different String instances.
     */
    private String activitiesID;
    private String activitiesName;
    private String activityAddress;
    private String activityContent;
    /**
     * activityLat and activityLng are raw strings with no parsing or range check. Code that needs
     * numeric coordinates must parse both and handle null or malformed text itself.
     */
    private String activityLat;
    private String activityLng;
    /**
     * activityState and activityType are free text here. The class defines no allowed values, so
     * any branching on them lives in calling code and must cope with null.
     */
    private String activityState;
    private String activityType;
    /**
     * Every List field starts as null rather than empty. A setter keeps the caller's list itself
     * and the getter returns that same list, so adding to or clearing it from outside changes this
     * object. Iterating a list that was never set throws NullPointerException.
     */
    private List<UserInfo> lsActivitySignUp;
    private List<LiveRecordInfo> lsReward;
    /**
     * lsSignUp and lsSignUpUser share the element type SignUpInfo but are separate fields; filling
     * one leaves the other null.
     */
    private List<SignUpInfo> lsSignUp;
    private List<SignUpInfo> lsSignUpUser;
    /**
     * lsPrice, lsResult, lsChampionSe and lsChampionResult hold instances of this class, forming a
     * nested tree. Serializing or walking the parent descends into every child, and a child's own
     * lists may hold further levels.
     */
    private List<EventActivitiesInfo> lsPrice;
    private List<EventActivitiesInfo> lsResult;
    private List<EventActivitiesInfo> lsChampionSe;
    private List<EventActivitiesInfo> lsChampionResult;
    /**
     * lsChampion holds ChampionSetting objects, a different type from the same-class elements of
     * lsChampionSe, so the two lists are not interchangeable.
     */
    private List<ChampionSetting> lsChampion;
    private List<PrizeSettingInfo> lsPrizeSetting;
    private List<RewardGiftInfo> lsRewardGift;
    private List<GuessCountSettingInfo> lsGuessCount;
    private String addTime;
    private String addressDetail;
    /**
     * Times such as addTime, applyStartTime, applyEndTime, startTime and endTime are unparsed
     * strings. Nothing here checks that a start comes before its end, so ordering rules belong to
     * callers.
     */
    private String applyEndTime;
    private String applyStartTime;
    /**
     * championName, championHeadImg, championPrize, championType and championTel are flat strings
     * beside the champion lists. Nothing in this class keeps them in step with the entries of
     * lsChampion or lsChampionResult.
     */
    private String championName;
    private String championHeadImg;
    private String championPrize;
    private String championType;
    private String consignee;
    private String endTime;
    private String eventActivitiesClassID;
    private String eventActivitiesClassName;
    private String entityDesc;
    /**
     * fishCoin, needFishCoin, userFishCoins, rewardAmount, rewardCount and signUpFees are kept as
     * text. Arithmetic needs parsing first, and a null or non-numeric value fails at that parse,
     * not when it is stored.
     */
    private String fishCoin;
    private String giftGif;
    private String giftImg;
    private String giftName;
    private String guessCount;
    private String guessDesc;
    private String headImg;
    /**
     * The is… fields hold yes/no states as strings rather than booleans. No encoding is fixed in
     * this class, so callers must agree on the values and treat null as a separate case.
     */
    private String isDel;
    private String isDrawNum;
    private String isGuess;
    private String isSignUp;
    private String masteImg;
    /**
     * maxGuessCount and minGuessCount are not tied together here. The setters accept, say, a
     * minimum of "50" alongside a maximum of "10" without complaint, so any bound check must parse
     * and compare both.
     */
    private String maxGuessCount;
    /**
     * maxSignNum and signUpCount are also unrelated in this class. Storing "12" sign-ups against a
     * limit of "10" succeeds, so a capacity check has to happen elsewhere.
     */
    private String maxSignNum;
    private String minGuessCount;
    private String needFishCoin;
    private String nickName;
    /**
     * orderWeight is text, so sorting records on it as Strings orders them lexically: "10" sorts
     * before "9". Parse it to a number before comparing when numeric order is wanted.
     */
    private String orderWeight;
    private String qrCode;
    /**
     * recordID here and recordId further down are two distinct fields whose names differ only in
     * the case of the final letter. Each has its own accessors, and setting one never changes the
     * other.
     */
    private String recordID;
    private String rewardAmount;
    private String rewardCount;
    private String rewardGiftId;
    /**
     * shareUrl, shareTitle, shareContent and qrCode are stored exactly as given, with no format or
     * length check.
     */
    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    private String settingId;
    private String settingType;
    private String signUpCount;
    private String signUpFees;
    private String startTime;
    private String telPhone;
    private String userFishCoins;
    private String userID;
    private String isNumWin;
    private String recordId;
    private String isChampionWin;
    private String championSettingId;
    private String championTel;
    /**
     * userAddressModel and guessModel are single nested objects. Like the lists, they are stored
     * and returned by reference and stay null until set.
     */
    private UserAddressInfo userAddressModel;
    private String isShow;
    private GuessRecordInfo guessModel;
    private String numPrize;
    private String numGuessEntity;
    private String championGuessEntity;
    private String prizeType;
    private String winType;
    private String countSettingId;
    private String guessPlayer;
    private String isOpenChampionGuess;
    private String isOpenNumGuess;
    private String isNoData;
    private String resultCount;
    private String isOpenDrawNum;
    private String joinID;
    private String userDrawNum;
    private String isSendAward;

    public String getActivitiesID()
    {
        return activitiesID;
    }

    public void setActivitiesID(String activitiesID)
    {
        this.activitiesID = activitiesID;
    }

    public String getActivitiesName()
    {
        return activitiesName;
    }

    public void setActivitiesName(String activitiesName)
    {
        this.activitiesName = activitiesName;
    }

    public String getActivityAddress()
    {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress)
    {
        this.activityAddress = activityAddress;
    }

    public String getActivityContent()
    {
        return activityContent;
    }

    public void setActivityContent(String activityContent)
    {
        this.activityContent = activityContent;
    }

    public String getActivityLat()
    {
        return activityLat;
    }

    public void setActivityLat(String activityLat)
    {
        this.activityLat = activityLat;
    }

    public String getActivityLng()
    {
        return activityLng;
    }

    public void setActivityLng(String activityLng)
    {
        this.activityLng = activityLng;
    }

    public String getActivityState()
    {
        return activityState;
    }

    public void setActivityState(String activityState)
    {
        this.activityState = activityState;
    }

    public String getActivityType()
    {
        return activityType;
    }

    public void setActivityType(String activityType)
    {
        this.activityType = activityType;
    }

    /**
     * Returns the stored list itself, or null if none was set; callers receive no defensive copy.
     */
    public List<UserInfo> getLsActivitySignUp()
    {
        return lsActivitySignUp;
    }

    /**
     * Passing null puts the field back to its initial unset state.
     */
    public void setLsActivitySignUp(List<UserInfo> lsActivitySignUp)
    {
        this.lsActivitySignUp = lsActivitySignUp;
    }

    public List<LiveRecordInfo> getLsReward()
    {
        return lsReward;
    }

    public void setLsReward(List<LiveRecordInfo> lsReward)
    {
        this.lsReward = lsReward;
    }

    public List<SignUpInfo> getLsSignUp()
    {
        return lsSignUp;
    }

    public void setLsSignUp(List<SignUpInfo> lsSignUp)
    {
        this.lsSignUp = lsSignUp;
    }

    public String getAddTime()
    {
        return addTime;
    }

    public void setAddTime(String addTime)
    {
        this.addTime = addTime;
    }

    public String getAddressDetail()
    {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail)
    {
        this.addressDetail = addressDetail;
    }

    public String getApplyEndTime()
    {
        return applyEndTime;
    }

    public void setApplyEndTime(String applyEndTime)
    {
        this.applyEndTime = applyEndTime;
    }

    public String getApplyStartTime()
    {
        return applyStartTime;
    }

    public void setApplyStartTime(String applyStartTime)
    {
        this.applyStartTime = applyStartTime;
    }

    public String getChampionName()
    {
        return championName;
    }

    public void setChampionName(String championName)
    {
        this.championName = championName;
    }

    public String getChampionHeadImg()
    {
        return championHeadImg;
    }

    public void setChampionHeadImg(String championHeadImg)
    {
        this.championHeadImg = championHeadImg;
    }

    public String getChampionPrize()
    {
        return championPrize;
    }

    public void setChampionPrize(String championPrize)
    {
        this.championPrize = championPrize;
    }

    public String getConsignee()
    {
        return consignee;
    }

    public void setConsignee(String consignee)
    {
        this.consignee = consignee;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public String getEventActivitiesClassID()
    {
        return eventActivitiesClassID;
    }

    public void setEventActivitiesClassID(String eventActivitiesClassID)
    {
        this.eventActivitiesClassID = eventActivitiesClassID;
    }

    public String getEventActivitiesClassName()
    {
        return eventActivitiesClassName;
    }

    public void setEventActivitiesClassName(String eventActivitiesClassName)
    {
        this.eventActivitiesClassName = eventActivitiesClassName;
    }

    public String getEntityDesc()
    {
        return entityDesc;
    }

    public void setEntityDesc(String entityDesc)
    {
        this.entityDesc = entityDesc;
    }

    public String getFishCoin()
    {
        return fishCoin;
    }

    public void setFishCoin(String fishCoin)
    {
        this.fishCoin = fishCoin;
    }

    public String getGiftGif()
    {
        return giftGif;
    }

    public void setGiftGif(String giftGif)
    {
        this.giftGif = giftGif;
    }

    public String getGiftImg()
    {
        return giftImg;
    }

    public void setGiftImg(String giftImg)
    {
        this.giftImg = giftImg;
    }

    public String getGiftName()
    {
        return giftName;
    }

    public void setGiftName(String giftName)
    {
        this.giftName = giftName;
    }

    public String getGuessCount()
    {
        return guessCount;
    }

    public void setGuessCount(String guessCount)
    {
        this.guessCount = guessCount;
    }

    public String getGuessDesc()
    {
        return guessDesc;
    }

    public void setGuessDesc(String guessDesc)
    {
        this.guessDesc = guessDesc;
    }

    public String getHeadImg()
    {
        return headImg;
    }

    public void setHeadImg(String headImg)
    {
        this.headImg = headImg;
    }

    public String getIsDel()
    {
        return isDel;
    }

    /**
     * Stores the flag text exactly as given, with no trimming or case folding, so " 1" and "1"
     * remain different values.
     */
    public void setIsDel(String isDel)
    {
        this.isDel = isDel;
    }

    public String getIsSignUp()
    {
        return isSignUp;
    }

    public void setIsSignUp(String isSignUp)
    {
        this.isSignUp = isSignUp;
    }

    public String getMasteImg()
    {
        return masteImg;
    }

    public void setMasteImg(String masteImg)
    {
        this.masteImg = masteImg;
    }

    public String getMaxGuessCount()
    {
        return maxGuessCount;
    }

    public void setMaxGuessCount(String maxGuessCount)
    {
        this.maxGuessCount = maxGuessCount;
    }

    public String getMaxSignNum()
    {
        return maxSignNum;
    }

    public void setMaxSignNum(String maxSignNum)
    {
        this.maxSignNum = maxSignNum;
    }

    public String getMinGuessCount()
    {
        return minGuessCount;
    }

    public void setMinGuessCount(String minGuessCount)
    {
        this.minGuessCount = minGuessCount;
    }

    public String getNeedFishCoin()
    {
        return needFishCoin;
    }

    public void setNeedFishCoin(String needFishCoin)
    {
        this.needFishCoin = needFishCoin;
    }

    public String getOrderWeight()
    {
        return orderWeight;
    }

    public void setOrderWeight(String orderWeight)
    {
        this.orderWeight = orderWeight;
    }

    public String getQrCode()
    {
        return qrCode;
    }

    public void setQrCode(String qrCode)
    {
        this.qrCode = qrCode;
    }

    /**
     * Reads recordID only; getRecordId reads the other, lower-case-d field.
     */
    public String getRecordID()
    {
        return recordID;
    }

    public void setRecordID(String recordID)
    {
        this.recordID = recordID;
    }

    public String getRewardAmount()
    {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount)
    {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardCount()
    {
        return rewardCount;
    }

    public void setRewardCount(String rewardCount)
    {
        this.rewardCount = rewardCount;
    }

    public String getRewardGiftId()
    {
        return rewardGiftId;
    }

    public void setRewardGiftId(String rewardGiftId)
    {
        this.rewardGiftId = rewardGiftId;
    }

    public String getShareContent()
    {
        return shareContent;
    }

    public void setShareContent(String shareContent)
    {
        this.shareContent = shareContent;
    }

    public String getShareTitle()
    {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle)
    {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl()
    {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl)
    {
        this.shareUrl = shareUrl;
    }

    public String getSignUpCount()
    {
        return signUpCount;
    }

    public void setSignUpCount(String signUpCount)
    {
        this.signUpCount = signUpCount;
    }

    public String getSignUpFees()
    {
        return signUpFees;
    }

    public void setSignUpFees(String signUpFees)
    {
        this.signUpFees = signUpFees;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public String getTelPhone()
    {
        return telPhone;
    }

    public void setTelPhone(String telPhone)
    {
        this.telPhone = telPhone;
    }

    public String getUserFishCoins()
    {
        return userFishCoins;
    }

    public void setUserFishCoins(String userFishCoins)
    {
        this.userFishCoins = userFishCoins;
    }

    public String getUserID()
    {
        return userID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public List<EventActivitiesInfo> getLsPrice()
    {
        return lsPrice;
    }

    /**
     * Each element of the given list carries its own full set of fields and may hold nested lists
     * of its own.
     */
    public void setLsPrice(List<EventActivitiesInfo> lsPrice)
    {
        this.lsPrice = lsPrice;
    }

    public List<EventActivitiesInfo> getLsResult()
    {
        return lsResult;
    }

    public void setLsResult(List<EventActivitiesInfo> lsResult)
    {
        this.lsResult = lsResult;
    }

    public List<EventActivitiesInfo> getLsChampionSe()
    {
        return lsChampionSe;
    }

    public void setLsChampionSe(List<EventActivitiesInfo> lsChampionSe)
    {
        this.lsChampionSe = lsChampionSe;
    }

    public List<EventActivitiesInfo> getLsChampionResult()
    {
        return lsChampionResult;
    }

    public void setLsChampionResult(List<EventActivitiesInfo> lsChampionResult)
    {
        this.lsChampionResult = lsChampionResult;
    }

    public List<ChampionSetting> getLsChampion()
    {
        return lsChampion;
    }

    public void setLsChampion(List<ChampionSetting> lsChampion)
    {
        this.lsChampion = lsChampion;
    }

    public String getIsNumWin()
    {
        return isNumWin;
    }

    public void setIsNumWin(String isNumWin)
    {
        this.isNumWin = isNumWin;
    }

    public String getRecordId()
    {
        return recordId;
    }

    public void setRecordId(String recordId)
    {
        this.recordId = recordId;
    }

    public String getIsChampionWin()
    {
        return isChampionWin;
    }

    public void setIsChampionWin(String isChampionWin)
    {
        this.isChampionWin = isChampionWin;
    }

    public String getChampionSettingId()
    {
        return championSettingId;
    }

    public void setChampionSettingId(String championSettingId)
    {
        this.championSettingId = championSettingId;
    }

    public String getChampionType()
    {
        return championType;
    }

    public void setChampionType(String championType)
    {
        this.championType = championType;
    }

    public String getChampionTel()
    {
        return championTel;
    }

    public void setChampionTel(String championTel)
    {
        this.championTel = championTel;
    }

    public List<SignUpInfo> getLsSignUpUser()
    {
        return lsSignUpUser;
    }

    public void setLsSignUpUser(List<SignUpInfo> lsSignUpUser)
    {
        this.lsSignUpUser = lsSignUpUser;
    }

    /**
     * Returns null when no address object was attached, so chained calls on the result need a null
     * check first.
     */
    public UserAddressInfo getUserAddressModel()
    {
        return userAddressModel;
    }

    public void setUserAddressModel(UserAddressInfo userAddressModel)
    {
        this.userAddressModel = userAddressModel;
    }

    public List<PrizeSettingInfo> getLsPrizeSetting()
    {
        return lsPrizeSetting;
    }

    public void setLsPrizeSetting(List<PrizeSettingInfo> lsPrizeSetting)
    {
        this.lsPrizeSetting = lsPrizeSetting;
    }

    public List<RewardGiftInfo> getLsRewardGift()
    {
        return lsRewardGift;
    }

    public void setLsRewardGift(List<RewardGiftInfo> lsRewardGift)
    {
        this.lsRewardGift = lsRewardGift;
    }

    public String getIsShow()
    {
        return isShow;
    }

    public void setIsShow(String isShow)
    {
        this.isShow = isShow;
    }

    public String getSettingId()
    {
        return settingId;
    }

    public void setSettingId(String settingId)
    {
        this.settingId = settingId;
    }

    public String getSettingType()
    {
        return settingType;
    }

    public void setSettingType(String settingType)
    {
        this.settingType = settingType;
    }

    /**
     * Returns null when no guess record was attached; check before reading its members.
     */
    public GuessRecordInfo getGuessModel()
    {
        return guessModel;
    }

    public void setGuessModel(GuessRecordInfo guessModel)
    {
        this.guessModel = guessModel;
    }

    public String getNumPrize()
    {
        return numPrize;
    }

    public void setNumPrize(String numPrize)
    {
        this.numPrize = numPrize;
    }

    public String getNumGuessEntity()
    {
        return numGuessEntity;
    }

    public void setNumGuessEntity(String numGuessEntity)
    {
        this.numGuessEntity = numGuessEntity;
    }

    public String getChampionGuessEntity()
    {
        return championGuessEntity;
    }

    public void setChampionGuessEntity(String championGuessEntity)
    {
        this.championGuessEntity = championGuessEntity;
    }

    public String getPrizeType()
    {
        return prizeType;
    }

    public void setPrizeType(String prizeType)
    {
        this.prizeType = prizeType;
    }

    public String getWinType()
    {
        return winType;
    }

    public void setWinType(String winType)
    {
        this.winType = winType;
    }

    public String getCountSettingId()
    {
        return countSettingId;
    }

    public void setCountSettingId(String countSettingId)
    {
        this.countSettingId = countSettingId;
    }

    public List<GuessCountSettingInfo> getLsGuessCount()
    {
        return lsGuessCount;
    }

    public void setLsGuessCount(List<GuessCountSettingInfo> lsGuessCount)
    {
        this.lsGuessCount = lsGuessCount;
    }

    public String getGuessPlayer()
    {
        return guessPlayer;
    }

    public void setGuessPlayer(String guessPlayer)
    {
        this.guessPlayer = guessPlayer;
    }

    public String getIsOpenChampionGuess()
    {
        return isOpenChampionGuess;
    }

    public void setIsOpenChampionGuess(String isOpenChampionGuess)
    {
        this.isOpenChampionGuess = isOpenChampionGuess;
    }

    public String getIsOpenNumGuess()
    {
        return isOpenNumGuess;
    }

    public void setIsOpenNumGuess(String isOpenNumGuess)
    {
        this.isOpenNumGuess = isOpenNumGuess;
    }

    public String getIsGuess()
    {
        return isGuess;
    }

    public void setIsGuess(String isGuess)
    {
        this.isGuess = isGuess;
    }

    public String getIsNoData()
    {
        return isNoData;
    }

    public void setIsNoData(String isNoData)
    {
        this.isNoData = isNoData;
    }

    public String getResultCount()
    {
        return resultCount;
    }

    public void setResultCount(String resultCount)
    {
        this.resultCount = resultCount;
    }

    public String getIsOpenDrawNum()
    {
        return isOpenDrawNum;
    }

    public void setIsOpenDrawNum(String isOpenDrawNum)
    {
        this.isOpenDrawNum = isOpenDrawNum;
    }

    public String getIsDrawNum()
    {
        return isDrawNum;
    }

    public void setIsDrawNum(String isDrawNum)
    {
        this.isDrawNum = isDrawNum;
    }

    public String getJoinID()
    {
        return joinID;
    }

    public void setJoinID(String joinID)
    {
        this.joinID = joinID;
    }

    public String getUserDrawNum()
    {
        return userDrawNum;
    }

    public void setUserDrawNum(String userDrawNum)
    {
        this.userDrawNum = userDrawNum;
    }

    public String getIsSendAward()
    {
        return isSendAward;
    }

    public void setIsSendAward(String isSendAward)
    {
        this.isSendAward = isSendAward;
    }
}
