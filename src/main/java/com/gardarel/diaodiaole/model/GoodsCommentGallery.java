/*
 * Holds one image attached to a goods comment, keyed by galleryID and commentID, and adapts it to
 * IImageBrower. Unlike GalleryInfo, sourceImage here returns sourceImg rather than bigImg. The
 * entry carries no type or video, so imageType and videoPath both return null.
 */
package com.gardarel.diaodiaole.model;

import com.zenvirix.imp.IImageBrower;

import java.io.Serializable;
import java.util.Map;

public class GoodsCommentGallery implements Serializable, IImageBrower {

    /**
     * galleryID : 8
     * commentID : 47
     */

    private String galleryID;
    private String commentID;
    private String bigImg;
    private String thumbImg;
    private String sourceImg;

    public String getBigImg() {
        return bigImg;
    }

    public String getCommentID() {
        return commentID;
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

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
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

    @Override
    public String bigImage() {
        return bigImg;
    }

    /**
     * Returns null, so a caller that reads the type must handle null; GalleryInfo instead falls
     * back to "1".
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
    public String sourceImage() {
        return sourceImg;
    }

    /**
     * No size data is kept, so null is returned and a caller must not read from it unchecked.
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
        return null;
    }
}
