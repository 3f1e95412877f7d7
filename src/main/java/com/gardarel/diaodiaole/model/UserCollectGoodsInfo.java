/*
 * Stores one goods item a user has collected, with its prices, sale and play counts, validity flag
 * and theme data, all as strings. It implements ThemeInfo2, and the four getters marked @Override
 * (play count, theme image, theme name, video count) are what that interface reads. The other
 * getters and all setters are ordinary accessors. Code written against ThemeInfo2 can therefore
 * read the theme values through the interface without depending on this class's goods fields.
 */
package com.gardarel.diaodiaole.model;

import app.ui.listener.ThemeInfo2;

/**
 * ================================================
 * 类描述：用户收藏商品对象
 * ================================================
 */
public class UserCollectGoodsInfo implements ThemeInfo2 {
    private String addTime;
    private String goodsID;
    private String goodsImg;
    private String goodsName;
    /**
     * The invalid flag is kept as text, and nothing in this class hides or filters an item because
     * of its value.
     */
    private String isInvalid;
    /**
     * marketPrice and memberPrice are independent strings. No comparison or discount is computed
     * here, so any price difference has to be parsed and calculated by the caller.
     */
    private String marketPrice;
    private String memberPrice;
    private String playNum;
    private String recordID;
    private String saleNum;
    private String themeID;
    private String themeImage;
    private String themeName;
    private String videoNum;

    public String getAddTime() {
        return addTime;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getIsInvalid() {
        return isInvalid;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    @Override
    public String getPlayNum() {
        return playNum;
    }

    public String getRecordID() {
        return recordID;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getThemeID() {
        return themeID;
    }

    @Override
    public String getThemeImage() {
        return themeImage;
    }

    @Override
    public String getThemeName() {
        return themeName;
    }

    @Override
    public String getVideoNum() {
        return videoNum;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIsInvalid(String isInvalid) {
        this.isInvalid = isInvalid;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    /**
     * A plain setter. The interface getter getPlayNum returns whatever was last stored here, or
     * null if this was never called.
     */
    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setThemeID(String themeID) {
        this.themeID = themeID;
    }

    public void setThemeImage(String themeImage) {
        this.themeImage = themeImage;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }
}
