/*
 * Holds one album in the latest albums list, with its metadata as Strings and its videos as a list
 * of MainIndexChildVideoInfo. Each of the eight fields has a plain getter and setter, and no value
 * is derived from another, so the count, play total and video list can disagree.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.List;

/**
 * <p/>
 * 最新专辑
 */
public class ThemeAllInfo
{
    /**
     * 添加时间
     */
    private String addTime;

    /**
     * 收藏ID，0未收藏，1已收藏
     */
    private String isCollect;

    /**
     * 播放数
     */
    private String playTimes;

    /**
     * 专辑ID
     */
    private String themeID;

    /**
     * 专辑图片
     */
    private String themeImage;

    /**
     * 专辑名称
     */
    private String themeName;

    /**
     * 专辑视频列表
     */
    private List<MainIndexChildVideoInfo> videoList;

    /**
     * 专辑视频数
     */
    private String videoNum;

    public String getAddTime()
    {
        return addTime;
    }

    /**
     * The flag is text, so a caller compares it with equals against "1"; null and other values are
     * not "1".
     */
    public String getIsCollect()
    {
        return isCollect;
    }

    /**
     * The play count stays a string; parsing and null handling are left to the caller.
     */
    public String getPlayTimes()
    {
        return playTimes;
    }

    public String getThemeID()
    {
        return themeID;
    }

    public String getThemeImage()
    {
        return themeImage;
    }

    public String getThemeName()
    {
        return themeName;
    }

    /**
     * Returns the stored list reference itself, so changes through it alter this album's video
     * list.
     */
    public List<MainIndexChildVideoInfo> getVideoList()
    {
        return videoList;
    }

    /**
     * Not derived from videoList: a list of 3 entries with videoNum "5" keeps both values as
     * given.
     */
    public String getVideoNum()
    {
        return videoNum;
    }

    public void setAddTime(String addTime)
    {
        this.addTime = addTime;
    }

    public void setIsCollect(String isCollect)
    {
        this.isCollect = isCollect;
    }

    public void setPlayTimes(String playTimes)
    {
        this.playTimes = playTimes;
    }

    public void setThemeID(String themeID)
    {
        this.themeID = themeID;
    }

    public void setThemeImage(String themeImage)
    {
        this.themeImage = themeImage;
    }

    public void setThemeName(String themeName)
    {
        this.themeName = themeName;
    }

    /**
     * Stores the caller's list by reference; null is accepted and later returned by getVideoList.
     */
    public void setVideoList(List<MainIndexChildVideoInfo> videoList)
    {
        this.videoList = videoList;
    }

    public void setVideoNum(String videoNum)
    {
        this.videoNum = videoNum;
    }
}
