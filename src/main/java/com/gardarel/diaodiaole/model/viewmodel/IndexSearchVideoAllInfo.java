/*
 * Holds one page of video search results, together with the result counts for goods, live, theme
 * and video searches. The counts are plain strings, kept apart from videoList, and are not derived
 * from its size.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.List;

/**
 * 功能：搜索视频实体类
 */
public class IndexSearchVideoAllInfo {
    private String goodsNum;
    private String liveNum;
    private String themeNum;
    /**
     * Each entry is a MainIndexChildVideoInfo; the list is null until set.
     */
    private List<MainIndexChildVideoInfo> videoList;
    private String videoNum;

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getLiveNum() {
        return liveNum;
    }

    public String getThemeNum() {
        return themeNum;
    }

    public List<MainIndexChildVideoInfo> getVideoList() {
        return videoList;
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

    public void setThemeNum(String themeNum) {
        this.themeNum = themeNum;
    }

    public void setVideoList(List<MainIndexChildVideoInfo> videoList) {
        this.videoList = videoList;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }
}
