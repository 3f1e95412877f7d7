/*
 * Describes one image attached to a refund or return application, linked back to it through
 * applyID and offering source, big and thumb image values as separate Strings. Fields start null
 * and change only through the setters, which store the value given without checks.
 */
package com.gardarel.diaodiaole.model;

/**
 * 订单申请退款或退货 照片 对象
 */
public class OrderApplyGalleryInfo {
    private String applyID;
    private String bigImg;
    private String galleryID;
    private String sourceImg;
    private String thumbImg;

    public String getApplyID() {
        return applyID;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getGalleryID() {
        return galleryID;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setApplyID(String applyID) {
        this.applyID = applyID;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setGalleryID(String galleryID) {
        this.galleryID = galleryID;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }
}
