/*
 * Holds one news or promotion item: title, content, images or video, category, share data and
 * booking state. Most fields are strings read and written as set; showType alone is an int, so it
 * defaults to 0 when never set, which selects image display, while every string field defaults to
 * null. NewsOrderInfo refers back to an item through the same newsID.
 */
package com.gardarel.diaodiaole.model;

public class NewsInfo {

    private String addTime;
    private String contentUrl;//详情网址
    /**
     * isOrderable and isSubmit are string flags; compare with equals to "1", since an unset value
     * is null rather than "0".
     */
    private String isOrderable;//是否可预定 0不可预定 1可预定
    private String isSubmit;//是否报名 1已报名
    private String newsClassID;//分类标识
    private String newsClassName;//分类名称
    private String newsContent;//内容
    private String newsID;//置顶标识
    private String newsImg;//图片
    private String newsOtherImg;//其他图片
    private String newsTitle;//标题
    /**
     * newsUrl and contentUrl are separate fields; nothing here derives one from the other.
     */
    private String newsUrl;
    /**
     * The three share fields are independent of the title and image fields, so share data is not
     * filled from newsTitle or newsImg when left null.
     */
    private String shareImg;//分享图标
    private String shareTitle;//分享标题
    private String shareUrl;//分享链接
    private String showTime;//显示时间
    /**
     * As a primitive, showType can never be null: an item whose type was never set reads as 0, the
     * image case, so a video item must set 1 explicitly.
     */
    private int showType;//显示类型 0显示图片 1显示视频
    /**
     * Both video fields are stored regardless of showType; nothing clears them when it is 0.
     */
    private String videoImg;//视频图片
    private String videoUrl;//视频网址

    public String getAddTime() {
        return addTime;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getIsOrderable() {
        return isOrderable;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public String getNewsClassID() {
        return newsClassID;
    }

    public String getNewsClassName() {
        return newsClassName;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public String getNewsID() {
        return newsID;
    }

    public String getNewsImg() {
        return newsImg;
    }

    public String getNewsOtherImg() {
        return newsOtherImg;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getShowType() {
        return showType;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setIsOrderable(String isOrderable) {
        this.isOrderable = isOrderable;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public void setNewsClassID(String newsClassID) {
        this.newsClassID = newsClassID;
    }

    public void setNewsClassName(String newsClassName) {
        this.newsClassName = newsClassName;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public void setNewsImg(String newsImg) {
        this.newsImg = newsImg;
    }

    public void setNewsOtherImg(String newsOtherImg) {
        this.newsOtherImg = newsOtherImg;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    /**
     * Any int is accepted; values other than 0 and 1 are stored unchanged.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
