/*
 * Holds one row of a live-income list: purchase count, coin change and fish-coin amount, plus the
 * user's ID, nickname and avatar. All values, including the row number, are plain strings.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * 功能：直播用户收益列表
 */
public class LiveIncomeDetailsInfo {
    /**
     * The count is text and is not checked against changeAmount or fishCoin.
     */
    private String buyNum; // 购买次数
    private String changeAmount;// 变更金币
    private String fishCoin;// 钓币
    private String headImg;// 头像
    private String nickName;// 昵称
    /**
     * Kept as text, so any sorting by this value would compare it as a string, not as a number.
     */
    private String rowNum;// 列表标号
    private String userID;// 用户id

    public String getBuyNum() {
        return buyNum;
    }

    public String getChangeAmount() {
        return changeAmount;
    }

    public String getFishCoin() {
        return fishCoin;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRowNum() {
        return rowNum;
    }

    public String getUserID() {
        return userID;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setChangeAmount(String changeAmount) {
        this.changeAmount = changeAmount;
    }

    public void setFishCoin(String fishCoin) {
        this.fishCoin = fishCoin;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
