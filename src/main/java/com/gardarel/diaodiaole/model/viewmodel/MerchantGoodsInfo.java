/*
 * Describes one merchant goods item as a serializable bean: identity and merchant fields, prices,
 * stock and sales counts, status flags, flash-sale times and two nested lists. Every scalar is a
 * String, so codes, prices and times pass through exactly as set, and any arithmetic, comparison
 * or date handling falls to the caller. No serialVersionUID is declared, so Java derives one from
 * the class shape; adding, removing or retyping a field changes it, and reading older serialized
 * forms then throws InvalidClassException. Serialization also needs the runtime list objects and
 * their elements to be serializable, or writing throws NotSerializableException.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.io.Serializable;
import java.util.List;

public class MerchantGoodsInfo implements Serializable {

    /**用户ID*/
    private String userID;
    /**商家ID*/
    private String joinID;
    /**商家名称*/
    private String joinName;
    /**商家logo*/
    private String logoImg;
    /**物品ID*/
    private String goodsID;
    /**物品分类ID*/
    private String goodsClassID;
    /**物品分类名称*/
    private String goodsClassName;
    /**物品名称*/
    private String goodsName;
    /**库存*/
    private String goodsStock;
    /**市场价*/
    private String marketPrice;
    /**会员价*/
    private String memberPrice;
    /**会员价格*/
    private String mrmberPrice;
    /**抵用积分*/
    private String usepoinTrate;
    /**累计销售量*/
    private String saleNum;
    /**全部销售总量*/
    private String allSaleNum;
    /**物品图片*/
    private String goodsImg;
    /**最小发布价格*/
    private String minPrice;
    /**最大发布价格*/
    private String maxPrice;
    /**是否直播 0.不现在直播 1.现在直播*/
    private String isLive;
    /**物流费用*/
    private String logisticsFee;
    /**是否支持退货 0.不支持 1.支持*/
    private String isSupportRefund;
    /**物品描述*/
    private String goodsDetail;
    /**发货时限;  0.3=3天内发货 1*/
    private String sendTime;
    /**物品来源类型  0.自身征集 1.供应商*/
    private String goodsSourceType;
    /**物品类型 0.竞价 1.普通物品*/
    private String goodsType;
    /**审核状态 0.待审核 1.审核通过 2.审核不通过     3.已下架*/
    private String auditState;
    /**是否上架 0.否 1.是*/
    private String isShelf;
    /**审核不通过原因*/
    private String noPassReason;
    /**货品添加时间*/
    private String addTime;
    /**是否参与秒杀活动  0:不参与 1:参与*/
    private String isAppointment;
    /**秒杀开始时间*/
    private String seckStartTime;
    /**秒杀结束时间*/
    private String seckEndTime;
    /**限购数量*/
    private String limitPurchaseNum;
    /**
     * Unlike its neighbours this flag has no code table here; it is stored and returned as raw
     * text with no check, so its valid values depend on whatever fills the object.
     */
    private String isCharge;
    /** 是否推荐   0.不推荐  1.推荐*/
    private String isRecommend;
    /**钓鱼平台分类名称*/
    private String fishingPlatformClassName;
    /**配送方式*/
    private String distributionType;
    /**商品实体规格list*/
    private List<GoodsSpecificationInfo> goodsSpecificationList;

    /**
     * Held beside goodsSpecificationList with no link between them; either list is null if its
     * setter never runs, so a loop over it needs a null check first.
     */
    private List<GoodsGalleryInfo> goodsGalleryList;

    public String getAddTime() {
        return addTime;
    }

    public String getAllSaleNum() {
        return allSaleNum;
    }

    /**
     * Returns the raw state code; comparing it with "1" must use equals, because == compares
     * String references and a value built at runtime fails that test.
     */
    public String getAuditState() {
        return auditState;
    }

    public String getDistributionType() {
        return distributionType;
    }

    public String getFishingPlatformClassName() {
        return fishingPlatformClassName;
    }

    public String getGoodsClassID() {
        return goodsClassID;
    }

    public String getGoodsClassName() {
        return goodsClassName;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing elements through
     * the result changes this object too.
     */
    public List<GoodsGalleryInfo> getGoodsGalleryList() {
        return goodsGalleryList;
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

    public String getGoodsSourceType() {
        return goodsSourceType;
    }

    /**
     * Like getGoodsGalleryList, hands out the field's own reference, which is null until the
     * setter runs.
     */
    public List<GoodsSpecificationInfo> getGoodsSpecificationList() {
        return goodsSpecificationList;
    }

    /**
     * Stock comes back as text; a caller checking availability must parse it:
     * Integer.parseInt("5") gives 5, while null or "" throws NumberFormatException.
     */
    public String getGoodsStock() {
        return goodsStock;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getIsAppointment() {
        return isAppointment;
    }

    public String getIsCharge() {
        return isCharge;
    }

    /**
     * Flag getters like this return the code as text; "1".equals(getIsLive()) returns false rather
     * than throwing when the field is null.
     */
    public String getIsLive() {
        return isLive;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getIsShelf() {
        return isShelf;
    }

    public String getIsSupportRefund() {
        return isSupportRefund;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getJoinName() {
        return joinName;
    }

    /**
     * The limit has no link to goodsStock inside this class; any check that a purchase stays
     * within both is left to callers.
     */
    public String getLimitPurchaseNum() {
        return limitPurchaseNum;
    }

    public String getLogisticsFee() {
        return logisticsFee;
    }

    public String getLogoImg() {
        return logoImg;
    }

    /**
     * Prices stay strings with the exact digits as set; new BigDecimal("19.90") keeps both
     * decimals, while Double.parseDouble can add binary rounding to sums.
     */
    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    /**
     * minPrice and maxPrice are independent fields; nothing here keeps the minimum at or below the
     * maximum, so a caller relying on that order must check it.
     */
    public String getMinPrice() {
        return minPrice;
    }

    public String getMrmberPrice() {
        return mrmberPrice;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public String getSaleNum() {
        return saleNum;
    }

    /**
     * Start and end times are opaque strings with no format enforced here; comparing them as text
     * orders them correctly only if both use the same zero-padded layout.
     */
    public String getSeckEndTime() {
        return seckEndTime;
    }

    public String getSeckStartTime() {
        return seckStartTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getUsepoinTrate() {
        return usepoinTrate;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAllSaleNum(String allSaleNum) {
        this.allSaleNum = allSaleNum;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public void setFishingPlatformClassName(String fishingPlatformClassName) {
        this.fishingPlatformClassName = fishingPlatformClassName;
    }

    public void setGoodsClassID(String goodsClassID) {
        this.goodsClassID = goodsClassID;
    }

    public void setGoodsClassName(String goodsClassName) {
        this.goodsClassName = goodsClassName;
    }

    public void setGoodsDetail(String goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    /**
     * Stores the given reference without copying, so later changes the caller makes to that list
     * show through this object; passing null clears it.
     */
    public void setGoodsGalleryList(List<GoodsGalleryInfo> goodsGalleryList) {
        this.goodsGalleryList = goodsGalleryList;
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

    public void setGoodsSourceType(String goodsSourceType) {
        this.goodsSourceType = goodsSourceType;
    }

    /**
     * Keeps the caller's list reference as is; for serialization to succeed, the list passed here
     * must be a serializable implementation such as ArrayList.
     */
    public void setGoodsSpecificationList(List<GoodsSpecificationInfo> goodsSpecificationList) {
        this.goodsSpecificationList = goodsSpecificationList;
    }

    /**
     * Accepts any text, including negative numbers or non-digits; nothing is validated before the
     * value is stored.
     */
    public void setGoodsStock(String goodsStock) {
        this.goodsStock = goodsStock;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setIsAppointment(String isAppointment) {
        this.isAppointment = isAppointment;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsShelf(String isShelf) {
        this.isShelf = isShelf;
    }

    public void setIsSupportRefund(String isSupportRefund) {
        this.isSupportRefund = isSupportRefund;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setLimitPurchaseNum(String limitPurchaseNum) {
        this.limitPurchaseNum = limitPurchaseNum;
    }

    public void setLogisticsFee(String logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setMrmberPrice(String mrmberPrice) {
        this.mrmberPrice = mrmberPrice;
    }

    public void setNoPassReason(String noPassReason) {
        this.noPassReason = noPassReason;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setSeckEndTime(String seckEndTime) {
        this.seckEndTime = seckEndTime;
    }

    public void setSeckStartTime(String seckStartTime) {
        this.seckStartTime = seckStartTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setUsepoinTrate(String usepoinTrate) {
        this.usepoinTrate = usepoinTrate;
    }

    /**
     * userID and joinID are set independently, and the class keeps no link between them.
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }
}
