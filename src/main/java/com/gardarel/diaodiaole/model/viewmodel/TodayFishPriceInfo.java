/*
 * Holds one record of fish-price, order, fingerling, gallery and payment data as String fields
 * with getters and setters, and nests further records of its own type through several list fields,
 * so the one class serves as both a parent record and its child rows. No method checks, converts
 * or links values: every getter returns the field as stored and every setter replaces it, so
 * prices, weights and counts stay text and any parsing falls to callers. Two flags start at "0";
 * every other field starts null until set. It implements Serializable, so records can travel
 * wherever Java serialization is used.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.GalleryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 今日鱼价信息
 */

public class TodayFishPriceInfo implements Serializable {

    /**
     * Order and delivery fields are stored exactly as the caller gives them, with no format or
     * range check, so a price or weight may be any string, empty, or null.
     */
    private String actualImg;
    private String consignee;
    private String districtName;
    private String orderSN;
    private String orderState;
    private String price;
    private String specificationName;
    /**
     * telPhone and telphone are two separate fields with separate accessors, getTelPhone and
     * getTelphone, so setting one leaves the other unchanged and a reader must use the same
     * spelling the writer used.
     */
    private String telPhone;
    private String telphone;
    private String addressDetail;
    private String addtime;
    private String cityName;
    private String orderID;
    private String proportion;
    private String provinceName;
    private String weightNum;
    private String userAddressID;
    /**
     * goodslist and lsOrderFish hold child records of this same class, and each child can carry
     * its own nested lists, so code walking them recursively has to stop at null lists.
     */
    private List<TodayFishPriceInfo> goodslist;
    private List<TodayFishPriceInfo> lsOrderFish;

    /**
     * Fingerling fields are independent of the order fields above; nothing here ties a fingerling
     * to an order or price.
     */
    private String fingerLingName;
    private String fingerLingDesc;
    private String fingerLingImg;
    private String fingerLingID;

    private String buyNum;
    /**
     * Starts as "0" so a newly built record reads "0" rather than null before any setter runs.
     */
    private String isCheckIgnore = "0";
    /**
     * Same default as isCheckIgnore, and set independently of it, so the two flags can hold
     * different values.
     */
    private String isCheckTypeIgnore = "0";
    private String priceID;
    private String priceNumber;
    /**
     * priceID and specificationPriceID are separate text ids; this class does not check that
     * either refers to an entry in lsPrice.
     */
    private String specificationPriceID;

    /**
     * 存储多个图片
     */
    private List<GalleryInfo> lsGallery;

    private String videoUrl;
    private String memo;
    private String demandNum;
    private String demandID;
    private String totalAmount;
    private String sourceImg;
    private String sendTime;
    /**
     * toTalPrice is a different field from totalAmount; both are free text and nothing keeps them
     * consistent.
     */
    private String toTalPrice;
    private String ordersum;
    private String orderAddressID;
    /**
     * These single-image gallery fields sit beside lsGallery and are independent of it, so a
     * record may carry one image here and a list of others there.
     */
    private String galleryID;
    private String bigImg;
    private String galleryType;
    private String thumbImg;
    /**
     * lsPrice and orderlist are further lists of this same class, stored by reference like the
     * other list fields.
     */
    private List<TodayFishPriceInfo> lsPrice;
    private List<TodayFishPriceInfo> orderlist;

    private String userID;
    private String plamTel;
    private String orderAmout;
    private String payTime;
    private String payType;
    private String orderDeposit;
    /**
     * goodslit is a separate list from goodslist with its own getter and setter, so data stored
     * under one spelling is not visible through the other.
     */
    private List<TodayFishPriceInfo> goodslit;

    /**
     * Getters return the stored value directly; for the list fields the caller receives the very
     * list held here, so adding or removing items through it changes this record.
     */
    public String getActualImg() {
        return actualImg;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getDemandID() {
        return demandID;
    }

    public String getDemandNum() {
        return demandNum;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getFingerLingDesc() {
        return fingerLingDesc;
    }

    public String getFingerLingID() {
        return fingerLingID;
    }

    public String getFingerLingImg() {
        return fingerLingImg;
    }

    public String getFingerLingName() {
        return fingerLingName;
    }

    public String getGalleryID() {
        return galleryID;
    }

    public String getGalleryType() {
        return galleryType;
    }

    /**
     * Returns null until setGoodslist is called; it never reads goodslit.
     */
    public List<TodayFishPriceInfo> getGoodslist() {
        return goodslist;
    }

    public List<TodayFishPriceInfo> getGoodslit() {
        return goodslit;
    }

    /**
     * Returns "0" until setIsCheckIgnore stores another value, null included.
     */
    public String getIsCheckIgnore() {
        return isCheckIgnore;
    }

    public String getIsCheckTypeIgnore() {
        return isCheckTypeIgnore;
    }

    public List<GalleryInfo> getLsGallery() {
        return lsGallery;
    }

    public List<TodayFishPriceInfo> getLsOrderFish() {
        return lsOrderFish;
    }

    public List<TodayFishPriceInfo> getLsPrice() {
        return lsPrice;
    }

    public String getMemo() {
        return memo;
    }

    public String getOrderAddressID() {
        return orderAddressID;
    }

    public String getOrderAmout() {
        return orderAmout;
    }

    public String getOrderDeposit() {
        return orderDeposit;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public String getOrderState() {
        return orderState;
    }

    public List<TodayFishPriceInfo> getOrderlist() {
        return orderlist;
    }

    public String getOrdersum() {
        return ordersum;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getPlamTel() {
        return plamTel;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceID() {
        return priceID;
    }

    public String getPriceNumber() {
        return priceNumber;
    }

    public String getProportion() {
        return proportion;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public String getSpecificationPriceID() {
        return specificationPriceID;
    }

    /**
     * Reads only telPhone; a value stored with setTelphone is not returned here.
     */
    public String getTelPhone() {
        return telPhone;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getToTalPrice() {
        return toTalPrice;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getUserAddressID() {
        return userAddressID;
    }

    public String getUserID() {
        return userID;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getWeightNum() {
        return weightNum;
    }

    /**
     * Setters overwrite the field with the argument as given, null included, and do no validation
     * or trimming.
     */
    public void setActualImg(String actualImg) {
        this.actualImg = actualImg;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setDemandID(String demandID) {
        this.demandID = demandID;
    }

    public void setDemandNum(String demandNum) {
        this.demandNum = demandNum;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setFingerLingDesc(String fingerLingDesc) {
        this.fingerLingDesc = fingerLingDesc;
    }

    public void setFingerLingID(String fingerLingID) {
        this.fingerLingID = fingerLingID;
    }

    public void setFingerLingImg(String fingerLingImg) {
        this.fingerLingImg = fingerLingImg;
    }

    public void setFingerLingName(String fingerLingName) {
        this.fingerLingName = fingerLingName;
    }

    public void setGalleryID(String galleryID) {
        this.galleryID = galleryID;
    }

    public void setGalleryType(String galleryType) {
        this.galleryType = galleryType;
    }

    /**
     * Keeps the passed list reference itself, not a copy, so later changes the caller makes to
     * that list show up in this record.
     */
    public void setGoodslist(List<TodayFishPriceInfo> goodslist) {
        this.goodslist = goodslist;
    }

    /**
     * Writes goodslit only; getGoodslist is unaffected.
     */
    public void setGoodslit(List<TodayFishPriceInfo> goodslit) {
        this.goodslit = goodslit;
    }

    /**
     * Passing null replaces the "0" default, after which getIsCheckIgnore returns null.
     */
    public void setIsCheckIgnore(String isCheckIgnore) {
        this.isCheckIgnore = isCheckIgnore;
    }

    public void setIsCheckTypeIgnore(String isCheckTypeIgnore) {
        this.isCheckTypeIgnore = isCheckTypeIgnore;
    }

    /**
     * Stores the given GalleryInfo list by reference; for Java serialization of this record to
     * succeed, that list and its items must be serializable too.
     */
    public void setLsGallery(List<GalleryInfo> lsGallery) {
        this.lsGallery = lsGallery;
    }

    public void setLsOrderFish(List<TodayFishPriceInfo> lsOrderFish) {
        this.lsOrderFish = lsOrderFish;
    }

    public void setLsPrice(List<TodayFishPriceInfo> lsPrice) {
        this.lsPrice = lsPrice;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOrderAddressID(String orderAddressID) {
        this.orderAddressID = orderAddressID;
    }

    public void setOrderAmout(String orderAmout) {
        this.orderAmout = orderAmout;
    }

    public void setOrderDeposit(String orderDeposit) {
        this.orderDeposit = orderDeposit;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderlist(List<TodayFishPriceInfo> orderlist) {
        this.orderlist = orderlist;
    }

    public void setOrdersum(String ordersum) {
        this.ordersum = ordersum;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPlamTel(String plamTel) {
        this.plamTel = plamTel;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceID(String priceID) {
        this.priceID = priceID;
    }

    public void setPriceNumber(String priceNumber) {
        this.priceNumber = priceNumber;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public void setSpecificationPriceID(String specificationPriceID) {
        this.specificationPriceID = specificationPriceID;
    }

    /**
     * Writes telPhone only; getTelphone still returns whatever setTelphone last stored.
     */
    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    /**
     * Writes toTalPrice only; totalAmount keeps its own value.
     */
    public void setToTalPrice(String toTalPrice) {
        this.toTalPrice = toTalPrice;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUserAddressID(String userAddressID) {
        this.userAddressID = userAddressID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWeightNum(String weightNum) {
        this.weightNum = weightNum;
    }
}
