/*
 * Holds one gallery entry (IDs, image URLs, a type code and a video URL) and exposes it through
 * IImageBrower, so it can be passed to code written against that interface. The interface methods
 * read straight from the fields: bigImage and sourceImage both return bigImg, thumbImage returns
 * thumbImg, videoPath returns videoUrl, and imageType returns galleryType with a default. The
 * sourceImg field is reached only through getSourceImg. Being Serializable, an instance can be
 * written and read whole with Java serialization.
 */
package com.gardarel.diaodiaole.model;

import android.text.TextUtils;

import com.zenvirix.imp.IImageBrower;

import java.io.Serializable;
import java.util.Map;

public class GalleryInfo implements IImageBrower, Serializable {

    /**
     * galleryID : 1
     * thumbImg : 缩略图
     * sourceImg : 缩略图
     */
    private String galleryID;
    private String bigImg;
    private String thumbImg;
    private String sourceImg;
    private String activityID;
    /**
     * galleryType:1,视频 2 图片
     */
    private String galleryType;
    private String noticeID;
    //视频url
    private String videoUrl;

    @Override
    public String bigImage() {
        return bigImg;
    }

    public String getActivityID() {
        return activityID;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getGalleryID() {
        return galleryID;
    }

    public String getGalleryType() {
        return galleryType;
    }

    public String getNoticeID() {
        return noticeID;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case reports "1"; any other text,
     * such as "2", is returned unchanged.
     */
    @Override
    public String imageType() {
        return TextUtils.isEmpty(galleryType) ? "1" : galleryType;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setGalleryID(String galleryID) {
        this.galleryID = galleryID;
    }

    public void setGalleryType(String galleryType) {
        this.galleryType = galleryType;
    }

    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Fixed at false, so a caller that branches on GIF handling never takes that branch for a
     * gallery entry.
     */
    @Override
    public boolean isGif() {
        return false;
    }

    @Override
    public String sourceImage() {
        return bigImg;
    }

    /**
     * Returns null instead of a map, so a caller must check for null before reading any
     * dimensions.
     */
    @Override
    public Map<String, Integer> widthAndHeight() {
        return null;
    }

    @Override
    public String thumbImage() {
        return thumbImg;
    }

    @Override
    public String videoPath() {
        return videoUrl;
    }
}
