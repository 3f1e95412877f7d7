/*
 * Holds one gallery entry's three image strings plus a type, and turns them into a JSON object
 * string for the goods and join requests in this package. The two builders differ only in whether
 * img_type is included.
 */
package com.gardarel.diaodiaole.param;

import java.io.Serializable;

public class AddGoodsGalleryReq implements Serializable {

    private String thumbImage;
    private String bigImage;
    private String sourceImage;

    public String getBigImage() {
        return bigImage;
    }

    /**
     * Values are pasted between quotes without escaping, so an unset field comes out as the text
     * null; for example, a null thumbImage gives "thumb_img":"null".
     */
    public String getGoodsGallery(){
        String img1 = "\"thumb_img\":\"" + thumbImage + "\",";
        String img2 = "\"big_img\":\"" + bigImage + "\",";
        String img3 = "\"source_img\":\"" + sourceImage + "\",";
        String img4 = "\"img_type\":\"" + type + "\"";
        return "{"+img1+img2+img3+img4+"}";
    }

    /**
     * Same as the goods variant but without img_type, so source_img becomes the last entry and
     * carries no trailing comma.
     */
    public String getJoinGallery(){
        String img1 = "\"thumb_img\":\"" + thumbImage + "\",";
        String img2 = "\"big_img\":\"" + bigImage + "\",";
        String img3 = "\"source_img\":\"" + sourceImage + "\"";
        return "{"+img1+img2+img3+"}";
    }

    public String getSourceImage() {
        return sourceImage;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setType(String type) {
        this.type = type;
    }
}
