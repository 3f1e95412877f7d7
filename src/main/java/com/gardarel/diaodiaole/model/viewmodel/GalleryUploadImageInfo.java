/*
 * One image of an upload grid, readable by the image browser through IImageBrower. The one-path
 * constructor puts the same local path or address in all three image fields, while the no-argument
 * constructor and the setters let them differ. The type, video and size methods return null and
 * isGif returns false, so the item is always treated as a still image.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.zenvirix.imp.IImageBrower;

import java.io.Serializable;
import java.util.Map;

/**
 * 上传图片控件中的一张图片（本地路径或网络地址）。缩略图为 "add" 的是添加按钮。
 */
public class GalleryUploadImageInfo implements IImageBrower, Serializable {
    private String thumbImage;
    private String bigImage;
    private String sourceImage;

    /**
     * Leaves all three image fields null until the setters run.
     */
    public GalleryUploadImageInfo() {
    }

    public GalleryUploadImageInfo(String path) {
        this.thumbImage = path;
        this.bigImage = path;
        this.sourceImage = path;
    }

    @Override
    public String thumbImage() {
        return thumbImage;
    }

    @Override
    public String bigImage() {
        return bigImage;
    }

    @Override
    public String sourceImage() {
        return sourceImage;
    }

    /**
     * 只有图片，没有类型和视频地址
     */
    @Override
    public String imageType() {
        return null;
    }

    @Override
    public boolean isGif() {
        return false;
    }

    @Override
    public String videoPath() {
        return null;
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        return null;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }
}
