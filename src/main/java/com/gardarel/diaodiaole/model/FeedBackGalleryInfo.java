/*
 * Holds one gallery image entry as five String fields with plain getters and setters. Values are
 * stored as given and are null until set.
 */
package com.gardarel.diaodiaole.model;

public class FeedBackGalleryInfo {
    /**
     * bigImg, sourceImg and thumbImg are set independently. Nothing derives one size from another,
     * so each must be filled on its own.
     */
    private String bigImg;
    private String feedBackGalleryID;
    private String feedBackID;
    private String sourceImg;
    private String thumbImg;

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getFeedBackGalleryID() {
        return feedBackGalleryID;
    }

    public void setFeedBackGalleryID(String feedBackGalleryID) {
        this.feedBackGalleryID = feedBackGalleryID;
    }

    public String getFeedBackID() {
        return feedBackID;
    }

    public void setFeedBackID(String feedBackID) {
        this.feedBackID = feedBackID;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }
}
