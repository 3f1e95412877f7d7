/*
 * Holds the data a payment step uses for one order: its numbers and add time, total price,
 * discount, logistics fees, points and amount to pay, the payment type, a platform-side order
 * number, and the user's member cards as a list of FishCardInfo. Values are Strings and the card
 * list is kept by reference, with no arithmetic or checks between the amounts.
 */
package com.gardarel.diaodiaole.model;

import com.gardarel.diaodiaole.model.viewmodel.FishCardInfo;

import java.util.List;

/**
 * 支付单号对象
 */
public class OrderPayInfo {

    private String addTime;//订单下单时间
    private String discountAmount;//优惠金额
    private String isFirst;//是否首次
    private String logisticsFees;//物流费
    /**
     * The list passed in is stored and returned as it is, so edits made through the getter reach
     * this object; it is null until set.
     */
    private List<FishCardInfo> lsUserMenberCard;//用户会员卡列表
    private String orderID;
    /**
     * orderSn uses a lower-case Sn, unlike platformOrderSN, and has only this one spelling of
     * accessors.
     */
    private String orderSn;//订单编号
    private String orderTotalPrice;//商品订单全部价格
    private String payAmount;//支付金额
    private String payType;//支付方式
    private String platformOrderID;
    /**
     * platformOrderSN has two accessor pairs, getPlatformOrderSN/setPlatformOrderSN and
     * getPlatformOrderSn/setPlatformOrderSn, and both read and write this one field. The last
     * setter called wins: setting ABC through one pair and then XYZ through the other leaves XYZ
     * for both getters.
     */
    private String platformOrderSN;//支付编号
    private String pointAmount;//抵扣积分
    private String signUpSN;

    public String getAddTime() {
        return addTime;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public String getLogisticsFees() {
        return logisticsFees;
    }

    public List<FishCardInfo> getLsUserMenberCard() {
        return lsUserMenberCard;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayType() {
        return payType;
    }

    public String getPlatformOrderID() {
        return platformOrderID;
    }

    public String getPlatformOrderSN() {
        return platformOrderSN;
    }

    /**
     * Returns the same field as getPlatformOrderSN. Bean introspection sees it as a separate
     * property, platformOrderSn, even though no separate field exists.
     */
    public String getPlatformOrderSn() {
        return platformOrderSN;
    }

    public String getPointAmount() {
        return pointAmount;
    }

    public String getSignUpSN() {
        return signUpSN;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public void setLogisticsFees(String logisticsFees) {
        this.logisticsFees = logisticsFees;
    }

    public void setLsUserMenberCard(List<FishCardInfo> lsUserMenberCard) {
        this.lsUserMenberCard = lsUserMenberCard;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setOrderTotalPrice(String orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPlatformOrderID(String platformOrderID) {
        this.platformOrderID = platformOrderID;
    }

    public void setPlatformOrderSN(String platformOrderSN) {
        this.platformOrderSN = platformOrderSN;
    }

    /**
     * Writes the same field as setPlatformOrderSN, overwriting any value set there.
     */
    public void setPlatformOrderSn(String platformOrderSn) {
        this.platformOrderSN = platformOrderSn;
    }

    public void setPointAmount(String pointAmount) {
        this.pointAmount = pointAmount;
    }

    public void setSignUpSN(String signUpSN) {
        this.signUpSN = signUpSN;
    }
}
