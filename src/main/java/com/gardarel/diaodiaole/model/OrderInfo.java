/*
 * Gathers the data about one order into a single flat object: buyer and contact details, a second
 * set of join-prefixed contact fields, amounts and fees, order, payment and refund states and
 * times, logistics data, and the refund application with its images. Scalar values are all
 * Strings, while goods lines and application images are Lists held by reference. Nothing is
 * computed or validated: each setter stores its argument and each getter returns it, so the object
 * is only as consistent as the code that fills it.
 */
package com.gardarel.diaodiaole.model;

import java.util.List;

/**
 * 订单对象
 */
public class OrderInfo {

    /**
     * Times such as addTime, applyTime, payTime and refundTime are text in whatever form they were
     * set, so ordering them means parsing them first.
     */
    private String addTime;//下单时间
    /**
     * addressDetail is a single text value here, unlike OrderAddressInfo, which also keeps
     * province, city and district parts. Nothing in this class splits or joins them.
     */
    private String addressDetail;//详细地址
    private String applyID;
    private String applyReason;//申请退款/退货原因
    /**
     * applyRefundType and refundType are two independent fields, and setting one leaves the other
     * as it was.
     */
    private String applyRefundType;//申请类型
    private String applyTime;//申请时间
    /**
     * batchOrderSN and orderSN are stored separately, and this class keeps no link between an
     * order and others that share its batch number.
     */
    private String batchOrderSN;//批次订单编号
    private String commentTime;//评价时间
    private String companyName;
    private String confirmReceiptTime;//确认收货时间
    private String consignee;//联系人(用户)
    private String contactsTel;
    /**
     * The money fields (couponAmount, goodsTotalFees, logisticsTotalFees, payAmount, pointAmount)
     * are Strings and are never related to each other here. A caller that wants to combine them,
     * say 100 in goods and 10 in logistics, must parse each one first to get 110.
     */
    private String couponAmount;//优惠券
    /**
     * dealState is stored at order level and is not derived from each goods line's
     * refundApplyState.
     */
    private String dealState; //(退款)处理状态
    private String distributionType;//配送类型
    private String goodsTotalFees;//商品总费用
    private String headImg;
    /**
     * isApply and isUserDel are String flags rather than booleans, so any text or null is
     * accepted.
     */
    private String isApply;//是否退款中
    private String isUserDel;
    /**
     * The join-prefixed fields form a second, separate set of contact data beside consignee,
     * telphone and addressDetail. Neither set is copied from the other, so each must be filled on
     * its own.
     */
    private String joinAddressDetail;//联系 详细地址
    private String joinConsignee;//联系人
    private String joinHeadImg;
    private String joinID;
    private String joinName;//联系 名称
    private String joinNickName;
    private String joinTelPhone;//联系电话
    private String joinUserID;
    private String logisticsCompany;//物流公司
    /**
     * logisticsNum and logisticsNumber are two distinct fields with their own accessors. Writing
     * one leaves the other unchanged, so readers must know which one the source filled.
     */
    private String logisticsNum;//物流单号
    private String logisticsNumber;//快递单单号/物流单号
    private String logisticsTotalFees;//物流费用
    private String logoImg;
    private String memo;
    private String nickName;
    private String nowOrderState;
    /**
     * The list reference passed to setOrderApplyImgList is stored as it is and returned by the
     * getter, so adding to the returned list changes this order's list. It is null until set, and
     * its elements are GoodsCommentGallery objects.
     */
    private List<GoodsCommentGallery> orderApplyImgList;//申请退款相关图片
    /**
     * Follows the same reference rule as orderApplyImgList: the stored List is returned directly
     * and is null until set. Each element is an OrderGoodsInfo whose own refund fields are
     * separate from the order-level isApply and dealState.
     */
    private List<OrderGoodsInfo> orderGoodsList;//商品列表
    private String orderID;
    private String orderSN;//订单编号
    /**
     * orderState, orderStateName and nowOrderState are independent fields, so changing the state
     * updates neither its name nor the other state field.
     */
    private String orderState;//订单状态
    private String orderStateName;
    private String orderType;
    private String payAmount;//付款金额
    private String payTime;//支付时间
    /**
     * payType is text. OrderPayInfo and OrderApplyRefund also carry a payType, and none of the
     * three is copied from another.
     */
    private String payType;//付款方式
    private String pointAmount;//积分抵扣
    private String refundTime;//退款时间
    private String refundType;//退款类型
    private String seeType;
    private String sendTime;//配送时间
    /**
     * sumBuyNum is stored, not derived from orderGoodsList, so it keeps its old value after the
     * list changes unless it is set again; for example, lines with buyNum 2 and 3 would call for
     * 5.
     */
    private String sumBuyNum;
    private String telphone;//联系电话(用户)
    /**
     * useTotalPoints is separate from pointAmount and from each goods line's usePoints; no field
     * here is summed from the others.
     */
    private String useTotalPoints;
    /**
     * userCouponID only holds the coupon key; couponAmount is stored separately and is not looked
     * up from it.
     */
    private String userCouponID;
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getApplyID() {
        return applyID;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public String getApplyRefundType() {
        return applyRefundType;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getBatchOrderSN() {
        return batchOrderSN;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getConfirmReceiptTime() {
        return confirmReceiptTime;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getContactsTel() {
        return contactsTel;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getDealState() {
        return dealState;
    }

    public String getDistributionType() {
        return distributionType;
    }

    public String getGoodsTotalFees() {
        return goodsTotalFees;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsApply() {
        return isApply;
    }

    public String getIsUserDel() {
        return isUserDel;
    }

    public String getJoinAddressDetail() {
        return joinAddressDetail;
    }

    public String getJoinConsignee() {
        return joinConsignee;
    }

    public String getJoinHeadImg() {
        return joinHeadImg;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getJoinNickName() {
        return joinNickName;
    }

    public String getJoinTelPhone() {
        return joinTelPhone;
    }

    public String getJoinUserID() {
        return joinUserID;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getLogisticsNum() {
        return logisticsNum;
    }

    public String getLogisticsNumber() {
        return logisticsNumber;
    }

    public String getLogisticsTotalFees() {
        return logisticsTotalFees;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public String getMemo() {
        return memo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNowOrderState() {
        return nowOrderState;
    }

    public List<GoodsCommentGallery> getOrderApplyImgList() {
        return orderApplyImgList;
    }

    public List<OrderGoodsInfo> getOrderGoodsList() {
        return orderGoodsList;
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

    public String getOrderStateName() {
        return orderStateName;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getPointAmount() {
        return pointAmount;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getSeeType() {
        return seeType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSumBuyNum() {
        return sumBuyNum;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getUseTotalPoints() {
        return useTotalPoints;
    }

    public String getUserCouponID() {
        return userCouponID;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setApplyID(String applyID) {
        this.applyID = applyID;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public void setApplyRefundType(String applyRefundType) {
        this.applyRefundType = applyRefundType;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setBatchOrderSN(String batchOrderSN) {
        this.batchOrderSN = batchOrderSN;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setConfirmReceiptTime(String confirmReceiptTime) {
        this.confirmReceiptTime = confirmReceiptTime;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setContactsTel(String contactsTel) {
        this.contactsTel = contactsTel;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public void setGoodsTotalFees(String goodsTotalFees) {
        this.goodsTotalFees = goodsTotalFees;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public void setIsUserDel(String isUserDel) {
        this.isUserDel = isUserDel;
    }

    public void setJoinAddressDetail(String joinAddressDetail) {
        this.joinAddressDetail = joinAddressDetail;
    }

    public void setJoinConsignee(String joinConsignee) {
        this.joinConsignee = joinConsignee;
    }

    public void setJoinHeadImg(String joinHeadImg) {
        this.joinHeadImg = joinHeadImg;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setJoinNickName(String joinNickName) {
        this.joinNickName = joinNickName;
    }

    public void setJoinTelPhone(String joinTelPhone) {
        this.joinTelPhone = joinTelPhone;
    }

    public void setJoinUserID(String joinUserID) {
        this.joinUserID = joinUserID;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public void setLogisticsNum(String logisticsNum) {
        this.logisticsNum = logisticsNum;
    }

    public void setLogisticsNumber(String logisticsNumber) {
        this.logisticsNumber = logisticsNumber;
    }

    public void setLogisticsTotalFees(String logisticsTotalFees) {
        this.logisticsTotalFees = logisticsTotalFees;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNowOrderState(String nowOrderState) {
        this.nowOrderState = nowOrderState;
    }

    public void setOrderApplyImgList(List<GoodsCommentGallery> orderApplyImgList) {
        this.orderApplyImgList = orderApplyImgList;
    }

    /**
     * Replaces the whole list reference: passing null clears it, and the previous list object is
     * left as it was.
     */
    public void setOrderGoodsList(List<OrderGoodsInfo> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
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

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPointAmount(String pointAmount) {
        this.pointAmount = pointAmount;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public void setSeeType(String seeType) {
        this.seeType = seeType;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSumBuyNum(String sumBuyNum) {
        this.sumBuyNum = sumBuyNum;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setUseTotalPoints(String useTotalPoints) {
        this.useTotalPoints = useTotalPoints;
    }

    public void setUserCouponID(String userCouponID) {
        this.userCouponID = userCouponID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
