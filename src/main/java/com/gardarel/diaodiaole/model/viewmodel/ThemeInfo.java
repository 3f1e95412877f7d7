/*
 * Holds one album shown on the home page: its title, images, detail link, video address and cover,
 * plus a list of GalleryInfo images from the model package. Each of the eight fields has a getter
 * and setter that store and return the value unchanged, and nothing checks that the links or image
 * paths are well formed.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.GalleryInfo;

import java.util.List;

/**
 * Themes
 * 首页专辑
 */
public class ThemeInfo
{
    /**
     * addTime
     * 添加时间
     */
    private String addTime;

    /**
     * galleryList
     * 专辑图片列表
     */
    private List<GalleryInfo> galleryList;

    /**
     * themeDetailUrl
     * 专辑内容页链接
     */
    private String themeDetailUrl;

    /**
     * themeID
     * 专辑ID
     */
    private String themeID;

    /**
     * themeImage
     * 专辑首页图片
     */
    private String themeImage;

    /**
     * themeName
     * 专辑标题
     */
    private String themeName;

    /**
     * videoCoverImg
     * 视频封面图片
     */
    private String videoCoverImg;

    /**
     * videoUrl
     * 视频地址
     */
    private String videoUrl;

    public String getAddTime()
    {
        return addTime;
    }

    /**
     * Returns the same list object that setGalleryList stored, so edits through it are shared with
     * this album.
     */
    public List<GalleryInfo> getGalleryList()
    {
        return galleryList;
    }

    /**
     * Returned as plain text; no URL parsing or validation is done.
     */
    public String getThemeDetailUrl()
    {
        return themeDetailUrl;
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

    public String getVideoCoverImg()
    {
        return videoCoverImg;
    }

    /**
     * The video address and cover image are separate fields; setting one leaves the other
     * untouched.
     */
    public String getVideoUrl()
    {
        return videoUrl;
    }

    public void setAddTime(String addTime)
    {
        this.addTime = addTime;
    }

    /**
     * Keeps the caller's list rather than a copy; passing null leaves the album with no gallery,
     * and getGalleryList then returns null.
     */
    public void setGalleryList(List<GalleryInfo> galleryList)
    {
        this.galleryList = galleryList;
    }

    public void setThemeDetailUrl(String themeDetailUrl)
    {
        this.themeDetailUrl = themeDetailUrl;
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

    public void setVideoCoverImg(String videoCoverImg)
    {
        this.videoCoverImg = videoCoverImg;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }
}
