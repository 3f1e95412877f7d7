/*
 * Describes one goods item: its identity and category, prices and stock, delivery and refund
 * flags, shelf and audit state, seckStartTime and seckEndTime, share text, and nested lists of
 * specifications, AdvertInfo images, comments and LiveRecordInfo entries. Every field except
 * currentElapsedRealTime is a String, a list or an object reference, moved in and out by plain
 * getters and setters with no checks, so callers must parse numbers and compare flags as text.
 * currentElapsedRealTime is taken once at construction and never changes, giving callers a fixed
 * point from which to measure the object's age.
 */
package com.gardarel.diaodiaole.model;

import android.os.SystemClock;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape; adding
 * or removing a field makes instances serialized before the change fail to read back.
 */
public class GoodsInfo implements Serializable {

    /**
     * goodsID : 6
     * goodsName : 测试更新商品YB
     * goodsClassID : 5
     * distributionType : 1,0不支持配送1，1支持配送
     * logisticsFee : 10.00
     * limitPurchaseNum : 5
     * isSupportRefund : 1,0不支持退款，1支持退款
     * pointDeduction : 30
     * isShelf : 1,0未上架，1已上架
     * auditState : 1,0待审核，1审核通过，2审核未通过
     * goodsSourceType : 2
     * marketPrice : 100.00
     * memberPrice : 100.00
     * goodsStock : 3
     * userID : 4
     * goodsType : 1,1普通，2秒杀,
     * seckStartTime:秒杀开始时间
     * seckEndTime:秒杀结束时间
     * goodsDetail:详情使用的是富文本
     * sendTime,//发货时间
     * isCollection,是否收藏
     * lsGoodsSpecification;    //商品规格"
     * lsSpecificationPrice;    //商品规格价格"
     * lsDetailMap:商品详情图片"
     * lsWheelplanting:轮播图
     * lsLiverecord:竞猜的中奖记录
     */

    private String goodsID;
    private String goodsName;
    private String goodsClassID;
    /**
     * Flags such as distributionType, isSupportRefund, isShelf and auditState are single-digit
     * strings. Calling equals on the literal, as in "1".equals(value), lets a null field read as
     * not matching instead of throwing.
     */
    private String distributionType;
    private String logisticsFee;
    private String limitPurchaseNum;
    private String isSupportRefund;
    private String pointDeduction;
    private String isShelf;
    private String auditState;
    //1,普通商品，2秒杀
    private String goodsType;
    private String goodsSourceType;
    /**
     * Prices are text such as "100.00", so any arithmetic needs parsing first, and new BigDecimal
     * or Double.parseDouble throws on null or empty input.
     */
    private String marketPrice;
    private String memberPrice;
    /**
     * goodsStock and limitPurchaseNum are counts held as text, such as "3" and "5". A quantity
     * check has to compare parsed integers, because as strings "10" sorts before "5".
     */
    private String goodsStock;
    private String goodsImg;
    private String userID;
    /**
     * seckStartTime and seckEndTime are opaque strings here; nothing in this class parses them or
     * checks their order.
     */
    private String seckStartTime;
    private String seckEndTime;
    private String goodsDetail;
    /**
     * isRecommend, isCollection and isCharge are further text flags, stored without any
     * validation.
     */
    private String isRecommend;
    private String noPassReason;
    private String sendTime;
    private String isCollection;
    /**
     * Both specification lists hold GoodsSpecificationPriceInfo. Each element has its own isSelect
     * flag, which starts false and can be toggled separately.
     */
    private List<GoodsSpecificationPriceInfo> lsGoodsSpecification;
    private List<GoodsSpecificationPriceInfo> lsSpecificationPrice;
    /**
     * lsDetailMap and lsWheelplanting hold the same element type, AdvertInfo, and differ only by
     * field name.
     */
    private List<AdvertInfo> lsDetailMap;
    private List<AdvertInfo> lsWheelplanting;
    private List<GoodsCommentInfo> lsGoodsComment;
    private List<LiveRecordInfo> lsLiverecord;
    private String addTime;
    private String isCharge;
    //对象创建时的开机时长
    @Expose
    private final long currentElapsedRealTime = SystemClock.elapsedRealtime();
    /**
     * shareContent, shareUrl and shareTitle are passed through untouched; nothing here builds or
     * validates the URL.
     */
    private String shareContent;
    private String shareUrl;
    private String shareTitle;
    /**
     * This nested object stays null unless setUserJoinModel or the source data supplies it.
     */
    private UserJoinInfo userJoinModel;
    /**
     * remainTime and saleNum are text like the other counts, so parse them before any arithmetic.
     */
    private String remainTime;
    private String saleNum;

    public String getAddTime() {
        return addTime;
    }

    public String getAuditState() {
        return auditState;
    }

    public long getCurrentElapsedRealTime() {
        return currentElapsedRealTime;
    }

    public String getDistributionType() {
        return distributionType;
    }

    public String getGoodsClassID() {
        return goodsClassID;
    }

    public String getGoodsDetail() {
        return goodsDetail;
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

    public String getGoodsStock() {
        return goodsStock;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public String getIsCollection() {
        return isCollection;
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

    public String getLimitPurchaseNum() {
        return limitPurchaseNum;
    }

    public String getLogisticsFee() {
        return logisticsFee;
    }

    /**
     * The list getters return the stored list itself, not a copy, so changes a caller makes alter
     * this object, and null comes back when a list was never set.
     */
    public List<AdvertInfo> getLsDetailMap() {
        return lsDetailMap;
    }

    public List<GoodsCommentInfo> getLsGoodsComment() {
        return lsGoodsComment;
    }

    public List<GoodsSpecificationPriceInfo> getLsGoodsSpecification() {
        return lsGoodsSpecification;
    }

    public List<LiveRecordInfo> getLsLiverecord() {
        return lsLiverecord;
    }

    public List<GoodsSpecificationPriceInfo> getLsSpecificationPrice() {
        return lsSpecificationPrice;
    }

    public List<AdvertInfo> getLsWheelplanting() {
        return lsWheelplanting;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public String getPointDeduction() {
        return pointDeduction;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getSeckEndTime() {
        return seckEndTime;
    }

    public String getSeckStartTime() {
        return seckStartTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUserID() {
        return userID;
    }

    public UserJoinInfo getUserJoinModel() {
        return userJoinModel;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public void setGoodsClassID(String goodsClassID) {
        this.goodsClassID = goodsClassID;
    }

    public void setGoodsDetail(String goodsDetail) {
        this.goodsDetail = goodsDetail;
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

    public void setGoodsStock(String goodsStock) {
        this.goodsStock = goodsStock;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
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

    public void setLimitPurchaseNum(String limitPurchaseNum) {
        this.limitPurchaseNum = limitPurchaseNum;
    }

    public void setLogisticsFee(String logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public void setLsDetailMap(List<AdvertInfo> lsDetailMap) {
        this.lsDetailMap = lsDetailMap;
    }

    public void setLsGoodsComment(List<GoodsCommentInfo> lsGoodsComment) {
        this.lsGoodsComment = lsGoodsComment;
    }

    public void setLsGoodsSpecification(List<GoodsSpecificationPriceInfo> lsGoodsSpecification) {
        this.lsGoodsSpecification = lsGoodsSpecification;
    }

    public void setLsLiverecord(List<LiveRecordInfo> lsLiverecord) {
        this.lsLiverecord = lsLiverecord;
    }

    public void setLsSpecificationPrice(List<GoodsSpecificationPriceInfo> lsSpecificationPrice) {
        this.lsSpecificationPrice = lsSpecificationPrice;
    }

    public void setLsWheelplanting(List<AdvertInfo> lsWheelplanting) {
        this.lsWheelplanting = lsWheelplanting;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setNoPassReason(String noPassReason) {
        this.noPassReason = noPassReason;
    }

    public void setPointDeduction(String pointDeduction) {
        this.pointDeduction = pointDeduction;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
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

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserJoinModel(UserJoinInfo userJoinModel) {
        this.userJoinModel = userJoinModel;
    }
}
