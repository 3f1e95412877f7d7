/*
 * Groups several blocks of content for one display entry. It holds lists of videos, member
 * entries, live records, goods, events and brand entries, plus a single featured video with its
 * theme title and an integer showType. Each list and object is stored by reference and is null
 * until set, while showType defaults to 0. No method ties showType to which blocks are filled, so
 * callers decide which fields to read.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.LiveRecordInfo;

import java.util.List;

/**
 * fishList and brandList share the item type MainIndexChildFishInfo, so an entry can be placed in
 * either list and the object itself cannot tell which role it has.
 */
public class MainIndexChildAllInfo {
    /**     视频列表*/
    private List<MainIndexChildVideoInfo> videoList;
    private List<MainIndexChildFishInfo> fishList;
    /**     直播列表*/
    private List<LiveRecordInfo> liveList;
    /**     商品列表*/
    private List<GoodsInfo> goodsList;
    /**     赛事列表*/
    private List<EventActivitiesInfo> matchList;
    /**     品牌推荐*/
    private List<MainIndexChildFishInfo> brandList;
    /**     专题视频*/
    private MainIndexChildVideoInfo videoInfo;
    /**     专题标题*/
    private IndexSearchThemeInfo themeInfo;
    /**     展示类型*/
    private int showType;

    public List<MainIndexChildFishInfo> getBrandList() {
        return brandList;
    }

    public List<MainIndexChildFishInfo> getFishList() {
        return fishList;
    }

    public List<GoodsInfo> getGoodsList() {
        return goodsList;
    }

    public List<LiveRecordInfo> getLiveList() {
        return liveList;
    }

    public List<EventActivitiesInfo> getMatchList() {
        return matchList;
    }

    /**
     * Returns 0 when setShowType has never been called, since an int field starts at zero rather
     * than null; a caller cannot tell an unset type from an explicit 0.
     */
    public int getShowType() {
        return showType;
    }

    public IndexSearchThemeInfo getThemeInfo() {
        return themeInfo;
    }

    public MainIndexChildVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public List<MainIndexChildVideoInfo> getVideoList() {
        return videoList;
    }

    public void setBrandList(List<MainIndexChildFishInfo> brandList) {
        this.brandList = brandList;
    }

    public void setFishList(List<MainIndexChildFishInfo> fishList) {
        this.fishList = fishList;
    }

    public void setGoodsList(List<GoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public void setLiveList(List<LiveRecordInfo> liveList) {
        this.liveList = liveList;
    }

    public void setMatchList(List<EventActivitiesInfo> matchList) {
        this.matchList = matchList;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setThemeInfo(IndexSearchThemeInfo themeInfo) {
        this.themeInfo = themeInfo;
    }

    public void setVideoInfo(MainIndexChildVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setVideoList(List<MainIndexChildVideoInfo> videoList) {
        this.videoList = videoList;
    }
}
