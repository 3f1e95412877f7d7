/*
 * Describes one lottery prize setting together with the draw-order context it belongs to. That
 * covers prize level, name, rate and per-prize limits, the time window, the open switch, the order
 * and payment fields, and member details. The only constructor takes four values (prize type,
 * name, max prize count, rate), and every other field is null until its setter runs. An instance
 * can hold a nested list of further LotterySetInfo objects, so one object can carry a list of
 * prize entries of its own type. LotteryResultInfo also keeps a list of this type.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.List;

/**
 * Declares only the four-argument constructor, so Java supplies no no-argument one; code that
 * needs an otherwise empty instance has to call it with those four values, null if need be.
 */
public class LotterySetInfo {
    /**     prizeType 	奖项级别 */
    private String prizeType;

    /**     prizeName 	奖品名称    */
    private String prizeName;

    /**     maxPrizeNum 	最大可被抽奖次数    */
    private String maxPrizeNum;

    /**     prizeRate  	中奖概率    */
    private String prizeRate;

    /**     startTime 	时间段开始时间    */
    private String startTime;

    /**     endTime 	时间段结束时间    */
    private String endTime;

    /**     maxDrawNum 	最大抽奖次数 */
    private String maxDrawNum;

    /**     fishCoins 	鱼币数量 */
    private String fishCoins;

    /**     redPacketAmount 	熊掌数量    */
    private String redPacketAmount;

    /**     isOpenLotteryDraw  	是否开启抽奖    */
    private String isOpenLotteryDraw;

    /**     settingID  	配置ID    */
    private String settingID;

    /**     luckyDrawOrderID  	抽奖订单ID    */
    private String luckyDrawOrderID;

    /**     orderAmount  	订单交易额    */
    private String orderAmount;

    /**     memberCardID  	会员卡ID    */
    private String memberCardID;

    /**     orderState  	订单状态    */
    private String orderState;

    /**     payState  	付款状态    */
    private String payState;

    /**     orderID  	订单ID    */
    private String orderID;

    /**     orderSN  	订单编号    */
    private String orderSN;

    /**     gradeName  	等级    */
    private String gradeName;


    /**     joinID  	会员ID    */
    private String joinID;

    /**    lsLuckyDrawPrize 奖品集合*/
    private List<LotterySetInfo> lsLuckyDrawPrize;

    /**
     * Stores the four arguments as given, with no parsing or range check. For example, new
     * LotterySetInfo("1", "Prize", "10", "0.05") keeps all four as text, while the remaining
     * fields, including the nested list, stay null.
     */
    public LotterySetInfo(String prizeType, String prizeName, String maxPrizeNum, String prizeRate) {
        this.prizeType = prizeType;
        this.prizeName = prizeName;
        this.maxPrizeNum = maxPrizeNum;
        this.prizeRate = prizeRate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFishCoins() {
        return fishCoins;
    }

    public String getGradeName() {
        return gradeName;
    }

    /**
     * The switch is a string rather than a boolean, so checks must compare text and must treat
     * null (never set) on their own.
     */
    public String getIsOpenLotteryDraw() {
        return isOpenLotteryDraw;
    }

    public String getJoinID() {
        return joinID;
    }

    /**
     * Returns the stored nested list by reference. Its entries are of the same type, so code
     * walking them recursively must stop on a null or empty list, and a list that contains its own
     * owner would recurse without end.
     */
    public List<LotterySetInfo> getLsLuckyDrawPrize() {
        return lsLuckyDrawPrize;
    }

    public String getLuckyDrawOrderID() {
        return luckyDrawOrderID;
    }

    public String getMaxDrawNum() {
        return maxDrawNum;
    }

    public String getMaxPrizeNum() {
        return maxPrizeNum;
    }

    public String getMemberCardID() {
        return memberCardID;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getPayState() {
        return payState;
    }

    public String getPrizeName() {
        return prizeName;
    }

    /**
     * The rate is text and no code here converts it, so a caller must parse it and know the scale
     * used by whatever set it.
     */
    public String getPrizeRate() {
        return prizeRate;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public String getRedPacketAmount() {
        return redPacketAmount;
    }

    public String getSettingID() {
        return settingID;
    }

    /**
     * Start and end times are independent strings; nothing checks that the start comes before the
     * end or that either is set.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFishCoins(String fishCoins) {
        this.fishCoins = fishCoins;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setIsOpenLotteryDraw(String isOpenLotteryDraw) {
        this.isOpenLotteryDraw = isOpenLotteryDraw;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setLsLuckyDrawPrize(List<LotterySetInfo> lsLuckyDrawPrize) {
        this.lsLuckyDrawPrize = lsLuckyDrawPrize;
    }

    public void setLuckyDrawOrderID(String luckyDrawOrderID) {
        this.luckyDrawOrderID = luckyDrawOrderID;
    }

    public void setMaxDrawNum(String maxDrawNum) {
        this.maxDrawNum = maxDrawNum;
    }

    public void setMaxPrizeNum(String maxPrizeNum) {
        this.maxPrizeNum = maxPrizeNum;
    }

    public void setMemberCardID(String memberCardID) {
        this.memberCardID = memberCardID;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeRate(String prizeRate) {
        this.prizeRate = prizeRate;
    }

    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }

    public void setRedPacketAmount(String redPacketAmount) {
        this.redPacketAmount = redPacketAmount;
    }

    public void setSettingID(String settingID) {
        this.settingID = settingID;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
