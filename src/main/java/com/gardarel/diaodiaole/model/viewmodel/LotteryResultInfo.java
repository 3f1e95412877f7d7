/*
 * Carries the outcome of a lottery draw together with the lists needed to show it. The lists are
 * past winning entries (LotteryRecordInfo) and all configured prizes (LotterySetInfo). Beside them
 * sit the single-result fields such as prize type, prize name, amounts and the draw order ID. All
 * scalar values are strings that start as null, and the two lists are stored and returned by
 * reference, with no copying and no empty-list default. Nothing here links the scalar result
 * fields to any list entry, so matching them is left to the caller.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.List;

/**
 * Built through the implicit no-argument constructor. Until setLsWinningRecord or
 * setLsLuckyDrawPrize is called, the lists are null, so iterating them unchecked throws
 * NullPointerException.
 */
public class LotteryResultInfo {

    /**中奖记录
     *
     */
    private List<LotteryRecordInfo> lsWinningRecord;

    /**所有奖品信息
     *
     */
    private List<LotterySetInfo> lsLuckyDrawPrize;

    /**     winningType	中奖类型 */
    private String winningType;

    /**     winningSource	中奖来源 */
    private String winningSource;

    /**     prizeType	奖项级别 */
    private String prizeType;

    /**     prize	当前第几个奖区 */
    private String prize;

    /**     fishCoinsNum	鱼币数量 */
    private String fishCoinsNum;

    /**     gradeName	等级 */
    private String gradeName;

    /**     redPacketAmount	熊掌数量 */
    private String redPacketAmount;

    /**     memberCardID	会员卡ID */
    private String memberCardID;

    /**     settingID	配置ID */
    private String settingID;

    /**     recordID	记录ID */
    private String recordID;

    /**     addTime	添加时间 */
    private String addTime;

    /**     userID	用户ID */
    private String userID;

    /**     luckyDrawOrderID	抽奖订单ID */
    private String luckyDrawOrderID;

    /**     keyID	主key */
    private String keyID;

    /**     nickName	昵称 */
    private String nickName;

    /**     fishCoins	鱼币 */
    private String fishCoins;

    /**     prizeName	中奖的奖品名称 */
    private String prizeName;

    public String getAddTime() {
        return addTime;
    }

    /**
     * fishCoins and fishCoinsNum are separate fields with separate setters; setting one leaves the
     * other unchanged.
     */
    public String getFishCoins() {
        return fishCoins;
    }

    public String getFishCoinsNum() {
        return fishCoinsNum;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getKeyID() {
        return keyID;
    }

    /**
     * Returns the same list object that was passed to setLsLuckyDrawPrize, so adding or removing
     * elements through either reference changes what the other sees.
     */
    public List<LotterySetInfo> getLsLuckyDrawPrize() {
        return lsLuckyDrawPrize;
    }

    public List<LotteryRecordInfo> getLsWinningRecord() {
        return lsWinningRecord;
    }

    public String getLuckyDrawOrderID() {
        return luckyDrawOrderID;
    }

    public String getMemberCardID() {
        return memberCardID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPrize() {
        return prize;
    }

    public String getPrizeName() {
        return prizeName;
    }

    /**
     * The prize level is text, so ordering prizes with string comparison would put "10" before
     * "2"; parse it before comparing numerically.
     */
    public String getPrizeType() {
        return prizeType;
    }

    public String getRecordID() {
        return recordID;
    }

    public String getRedPacketAmount() {
        return redPacketAmount;
    }

    public String getSettingID() {
        return settingID;
    }

    public String getUserID() {
        return userID;
    }

    public String getWinningSource() {
        return winningSource;
    }

    public String getWinningType() {
        return winningType;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setFishCoins(String fishCoins) {
        this.fishCoins = fishCoins;
    }

    public void setFishCoinsNum(String fishCoinsNum) {
        this.fishCoinsNum = fishCoinsNum;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setLsLuckyDrawPrize(List<LotterySetInfo> lsLuckyDrawPrize) {
        this.lsLuckyDrawPrize = lsLuckyDrawPrize;
    }

    /**
     * Keeps the caller's list reference; a null argument clears the field, and later reads then
     * return null.
     */
    public void setLsWinningRecord(List<LotteryRecordInfo> lsWinningRecord) {
        this.lsWinningRecord = lsWinningRecord;
    }

    public void setLuckyDrawOrderID(String luckyDrawOrderID) {
        this.luckyDrawOrderID = luckyDrawOrderID;
    }

    public void setMemberCardID(String memberCardID) {
        this.memberCardID = memberCardID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setRedPacketAmount(String redPacketAmount) {
        this.redPacketAmount = redPacketAmount;
    }

    public void setSettingID(String settingID) {
        this.settingID = settingID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWinningSource(String winningSource) {
        this.winningSource = winningSource;
    }

    public void setWinningType(String winningType) {
        this.winningType = winningType;
    }
}
