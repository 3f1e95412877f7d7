/*
 * Holds one page of theme search results, together with the result counts for goods, live, theme
 * and video searches. The counts are plain strings, kept apart from themeList, and are not derived
 * from its size.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.List;

/**
 * 功能：搜索视频专栏实体类
 */
public class IndexSearchThemeAllInfo {
    private String goodsNum;
    private String liveNum;
    /**
     * Each entry is an IndexSearchThemeInfo; the list is null until set, and the getter returns
     * the stored reference as is.
     */
    private List<IndexSearchThemeInfo> themeList;
    private String themeNum;
    private String videoNum;

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getLiveNum() {
        return liveNum;
    }

    public List<IndexSearchThemeInfo> getThemeList() {
        return themeList;
    }

    public String getThemeNum() {
        return themeNum;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setLiveNum(String liveNum) {
        this.liveNum = liveNum;
    }

    public void setThemeList(List<IndexSearchThemeInfo> themeList) {
        this.themeList = themeList;
    }

    public void setThemeNum(String themeNum) {
        this.themeNum = themeNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }
}
