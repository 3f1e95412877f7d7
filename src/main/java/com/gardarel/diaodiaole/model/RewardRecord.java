/*
 * Records one reward as text, with getters and setters only: a rewardGiftID, a rewardNum, a
 * fishCoin figure, a userID, an addTime, and the keyID and rewardType it is attached to. Nothing
 * multiplies rewardNum by a gift value, so fishCoin holds whatever the setter was given.
 */
package com.gardarel.diaodiaole.model;

//打赏记录
public class RewardRecord {
    private String rewardRecordID;
    private String keyID;
    private String rewardType;
    private String rewardGiftID;
    /**
     * rewardNum and fishCoin are both text, so parse them before any arithmetic. Expect null where
     * a setter was never called.
     */
    private String rewardNum;
    private String fishCoin;
    private String userID;
    private String addTime;

    public String getFishCoin() {
        return fishCoin;
    }

    public void setFishCoin(String fishCoin) {
        this.fishCoin = fishCoin;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getRewardGiftID() {
        return rewardGiftID;
    }

    public String getRewardNum() {
        return rewardNum;
    }

    public String getRewardRecordID() {
        return rewardRecordID;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setRewardGiftID(String rewardGiftID) {
        this.rewardGiftID = rewardGiftID;
    }

    public void setRewardNum(String rewardNum) {
        this.rewardNum = rewardNum;
    }

    public void setRewardRecordID(String rewardRecordID) {
        this.rewardRecordID = rewardRecordID;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
