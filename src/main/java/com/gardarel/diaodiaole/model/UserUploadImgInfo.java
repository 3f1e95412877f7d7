/*
 * Serializable holder for an uploaded image's thumbnail, big-image and source-image addresses.
 * This class only reads them and never sets them.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;

/**
 * 图片上传结果：缩略图、大图、原图地址
 */
public class UserUploadImgInfo implements Serializable {
    private String thumbImgUrl;
    private String bigImgUrl;
    private String sourceImgUrl;

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getSourceImgUrl() {
        return sourceImgUrl;
    }
}
