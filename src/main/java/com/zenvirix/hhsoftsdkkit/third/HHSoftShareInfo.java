package com.zenvirix.hhsoftsdkkit.third;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * What to share through a share SDK: texts, link, image (URL, local path or bitmap thumbnail) and
 * the WeChat / QQ share type.
 */
public class HHSoftShareInfo {
    private Activity activity;
    private String shareTitle;
    private String shareDesc;
    private String linkUrl;
    private String imageUrl;
    private String localImagePath;
    private Bitmap thumpBitmap;
    private int wechatShareType;
    private int qqShareType;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public Bitmap getThumpBitmap() {
        return thumpBitmap;
    }

    public void setThumpBitmap(Bitmap thumpBitmap) {
        this.thumpBitmap = thumpBitmap;
    }

    public void setWechatShareType(int wechatShareType) {
        this.wechatShareType = wechatShareType;
    }

    public void setQqShareType(int qqShareType) {
        this.qqShareType = qqShareType;
    }
}
