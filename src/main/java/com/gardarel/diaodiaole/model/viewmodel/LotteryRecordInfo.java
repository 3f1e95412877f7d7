/*
 * Holds one entry of a lottery winning history as plain strings. It records who won (user ID,
 * nickname, avatar, login account) and what they won (type, source, prize zone, fish-coin and
 * red-packet amounts). It also records the claim state, the related card, setting and record IDs,
 * and the delivery contact and address fields. Every field starts as null and changes only through
 * its own setter, and no method reads or combines two fields. LotteryResultInfo keeps a list of
 * these objects as its winning records.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * Uses only the implicit no-argument constructor, so an instance starts empty and is filled
 * through the setters; a field that is never set reads back as null.
 */
public class LotteryRecordInfo {

    /**     userID  	用户ID     */
    private String userID;

    /**     winningType	中奖类型 */
    private String winningType;

    /**     winningSource	中奖来源 */
    private String winningSource;

    /**     winningState	领取状态 */
    private String winningState;

    /**     memberCardID	会员卡ID */
    private String memberCardID;

    /**     settingID	设置信息ID */
    private String settingID;

    /**     gradeName	等级 */
    private String gradeName;

    /**     prize	当前第几个奖区 */
    private String prize;

    /**     fishCoinsNum	鱼币数量 */
    private String fishCoinsNum;

    /**     redPacketAmount	熊掌数量 */
    private String redPacketAmount;

    /**     winningRecordID	中奖记录ID */
    private String winningRecordID;

    /**     keyID	钥匙ID */
    private String keyID;

    /**     addTime	添加时间 */
    private String addTime;

    /**     addressID	收货地址ID */
    private String addressID;

    /**     nickName	昵称 */
    private String nickName;

    /**     headImg	头像 */
    private String headImg;

    /**     recordID	记录ID */
    private String recordID;

    /**     consignee	收货人 */
    private String consignee;

    /**     telPhone	联系电话 */
    private String telPhone;

    /**     loginName	登录账号 */
    private String loginName;

    /**     addressDetail	详细地址 */
    private String addressDetail;

    public String getAddTime() {
        return addTime;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAddressID() {
        return addressID;
    }

    public String getConsignee() {
        return consignee;
    }

    /**
     * The amount is kept as text, so arithmetic needs a parse first. Integer.parseInt on an unset
     * field receives null and throws NumberFormatException, and a value such as "12.5" also throws
     * there.
     */
    public String getFishCoinsNum() {
        return fishCoinsNum;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMemberCardID() {
        return memberCardID;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The zone position is text, so comparing zones as strings puts "10" before "2"; parse it
     * before ordering.
     */
    public String getPrize() {
        return prize;
    }

    public String getRecordID() {
        return recordID;
    }

    /**
     * Stored as a string with no format check, like the fish-coin count, so a caller summing
     * amounts must handle null and non-numeric text itself.
     */
    public String getRedPacketAmount() {
        return redPacketAmount;
    }

    public String getSettingID() {
        return settingID;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getUserID() {
        return userID;
    }

    public String getWinningRecordID() {
        return winningRecordID;
    }

    public String getWinningSource() {
        return winningSource;
    }

    /**
     * The claim state is an opaque string; no method here compares it to known states, so whatever
     * the setter receives is kept as is.
     */
    public String getWinningState() {
        return winningState;
    }

    public String getWinningType() {
        return winningType;
    }

    /**
     * Setters do no validation or trimming: passing null, an empty string or whitespace stores
     * exactly that value.
     */
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setFishCoinsNum(String fishCoinsNum) {
        this.fishCoinsNum = fishCoinsNum;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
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

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setRedPacketAmount(String redPacketAmount) {
        this.redPacketAmount = redPacketAmount;
    }

    public void setSettingID(String settingID) {
        this.settingID = settingID;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWinningRecordID(String winningRecordID) {
        this.winningRecordID = winningRecordID;
    }

    public void setWinningSource(String winningSource) {
        this.winningSource = winningSource;
    }

    public void setWinningState(String winningState) {
        this.winningState = winningState;
    }

    public void setWinningType(String winningType) {
        this.winningType = winningType;
    }
}
