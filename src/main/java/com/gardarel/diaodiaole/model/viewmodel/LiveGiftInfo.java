/*
 * Pairs the list of gifts that can be sent in a live room with the user's fish-coin balance, kept
 * as a string.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.RewardGiftInfo;

import java.util.List;

/**
 * 功能：直播送礼物实体类
 */

public class LiveGiftInfo {
    private List<RewardGiftInfo> rewardGiftList;
    private String userFishCoin;

    public List<RewardGiftInfo> getRewardGiftList() {
        return rewardGiftList;
    }

    public String getUserFishCoin() {
        return userFishCoin;
    }

    public void setRewardGiftList(List<RewardGiftInfo> rewardGiftList) {
        this.rewardGiftList = rewardGiftList;
    }

    public void setUserFishCoin(String userFishCoin) {
        this.userFishCoin = userFishCoin;
    }
}
