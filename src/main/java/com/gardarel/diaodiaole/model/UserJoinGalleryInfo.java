/*
 * Represents one merchant gallery image and adapts it to the IImageBrower interface. The interface
 * methods bigImage, sourceImage and thumbImage return the same fields as the ordinary getters. The
 * remaining interface methods return fixed values: not a GIF, no video path and no size map.
 */
package com.gardarel.diaodiaole.model;

import com.zenvirix.imp.IImageBrower;

import java.util.Map;

/**
 * ================================================
 * 类描述：商家相册
 * ================================================
 */
public class UserJoinGalleryInfo implements IImageBrower {
    private String bigImg;
    private String joinGalleryID;
    private String joinID;
    private String sourceImg;
    private String thumbImg;

    /**
     * Reads the same bigImg field as getBigImg, so a call to setBigImg changes what the interface
     * reports.
     */
    @Override
    public String bigImage() {
        return bigImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getJoinGalleryID() {
        return joinGalleryID;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setJoinGalleryID(String joinGalleryID) {
        this.joinGalleryID = joinGalleryID;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    @Override
    public String sourceImage() {
        return sourceImg;
    }

    @Override
    public String thumbImage() {
        return thumbImg;
    }

    @Override
    public String imageType() {
        //1是图片
        return "1";
    }

    /**
     * Fixed to false whatever image addresses are stored.
     */
    @Override
    public boolean isGif() {
        return false;
    }

    /**
     * Returns null, as widthAndHeight below also does, so any IImageBrower consumer given these
     * objects must accept null from both methods.
     */
    @Override
    public String videoPath() {
        return null;
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        return null;
    }
}
