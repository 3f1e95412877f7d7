/*
 * Wraps one image at three sizes (source, big and thumbnail) for an image browser through
 * IImageBrower. The interface's image methods return the same fields as the bean getters. Its
 * other methods return fixed values: no type, not a GIF, no video and no size map.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.zenvirix.imp.IImageBrower;

import java.util.Map;

public class ContractPathsInfo implements IImageBrower {
    private String bigImg;
    private String sourceImg;
    private String thumbImg;

    /**
     * Returns the same value as getBigImg; sourceImage and thumbImage likewise match their
     * getters.
     */
    public String bigImage() {
        return this.bigImg;
    }

    public String getBigImg() {
        return this.bigImg;
    }

    public String getSourceImg() {
        return this.sourceImg;
    }

    public String getThumbImg() {
        return this.thumbImg;
    }

    /**
     * Always returns null, so there is never a stored type for a caller to read.
     */
    public String imageType() {
        return null;
    }

    /**
     * Always false, whatever the stored paths contain.
     */
    public boolean isGif() {
        return false;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String sourceImage() {
        return this.sourceImg;
    }

    public String thumbImage() {
        return this.thumbImg;
    }

    /**
     * Always null, so this item carries only image paths.
     */
    public String videoPath() {
        return null;
    }

    /**
     * Always returns null rather than an empty map, so callers that read dimensions must allow for
     * null.
     */
    public Map<String, Integer> widthAndHeight() {
        return null;
    }
}
