/*
 * Pairs a list of live records with the total profit, kept as a string and not computed from the
 * list.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.LiveRecordInfo;

import java.util.List;

/**
 * 功能：直播收益集合类
 */

public class LiveIncomeGatherInfo {
    private List<LiveRecordInfo> liveRecordList;
    private String totalProfit;// 总收益

    public List<LiveRecordInfo> getLiveRecordList() {
        return liveRecordList;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setLiveRecordList(List<LiveRecordInfo> liveRecordList) {
        this.liveRecordList = liveRecordList;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }
}
