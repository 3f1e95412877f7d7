/*
 * Holds one theme entry in search results and exposes it through the ThemeInfo2 interface. The
 * interface methods return the matching fields directly, except the play count, which comes from
 * playTimes. All values, including the collect flag and the counts, are stored as strings.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import app.ui.listener.ThemeInfo2;

/**
 * 功能：搜索视频专栏实体类
 */
public class IndexSearchThemeInfo  implements ThemeInfo2 {
    private String addTime; // 添加时间
    /**
     * Kept as raw text; the class does not turn it into a boolean.
     */
    private String isCollect;// 是否已收藏
    private String playTimes;// 播放次数
    private String themeID;// 专题ID
    private String themeImage; // 专题封面，大图
    private String themeName; // 专题标题
    private String videoNum; // 视频个数

    /**
     * Maps the interface's play-number getter onto playTimes. Changing setPlayTimes changes what
     * interface callers see here; there is no separate play-number field.
     */
    @Override
    public String getPlayNum() {
        return getPlayTimes();
    }

    public String getAddTime() {
        return addTime;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public String getThemeID() {
        return themeID;
    }

    @Override
    public String getThemeImage() {
        return themeImage;
    }

    @Override
    public String getThemeName() {
        return themeName;
    }

    @Override
    public String getVideoNum() {
        return videoNum;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public void setThemeID(String themeID) {
        this.themeID = themeID;
    }

    public void setThemeImage(String themeImage) {
        this.themeImage = themeImage;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }
}
