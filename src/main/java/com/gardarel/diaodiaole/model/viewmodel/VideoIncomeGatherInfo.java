/*
 * Pairs a totalProfit string with a list of UserVideoInfo entries; totalProfit is stored as given
 * and never recomputed from the list, so the two can disagree.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.UserVideoInfo;

import java.util.List;

public class VideoIncomeGatherInfo {
    private String totalProfit;

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    private List<UserVideoInfo> videoList;

    public List<UserVideoInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<UserVideoInfo> videoList) {
        this.videoList = videoList;
    }
}
