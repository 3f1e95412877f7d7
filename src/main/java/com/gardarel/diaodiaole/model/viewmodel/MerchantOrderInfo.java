/*
 * Holds one merchant order as 23 String-or-list fields, with a getter and setter for each and no
 * other logic. Values go in only through the setters and come back unchanged from the getters, so
 * any parsing of amounts, counts or state codes happens in the calling code. The goods of the
 * order sit in a nested list of MerchantOrderGoodsInfo, and a MerchantOrderListInfo can carry many
 * of these orders in its orderList. Every field starts as null, and a getter returns null until
 * its setter has run.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.List;

/**
 * <p/>
 * 商家订单
 */
public class MerchantOrderInfo
{

    //折扣金额
    private String couponAmount;

    //收货方式
    private String distributionType;

    //商品总金额
    private String goodsTotalFees;

    //用户头像
    private String headImg;

    //商家ID
    private String joinID;

    //商家名称
    private String joinName;

    //配送费用
    private String logisticsTotalFees;

    //店铺LOGO
    private String logoImg;

    //用户昵称
    private String nickName;

    //订单商品列表
    private List<MerchantOrderGoodsInfo> orderGoodsList;

    //订单ID
    private String orderID;

    //订单编号
    private String orderSN;

    //订单状态
    private String orderState;

    //订单状态名称
    private String orderStateName;

    //订单类型
    private String orderType;

    //实付款
    private String payAmount;
    /**
     * Declared without a note and unlike its neighbours, with its accessors placed among the
     * fields; no set of allowed values is defined in this class, so readers of getPayType must
     * interpret the string themselves.
     */
    private String payType;

    //积分折扣
    private String pointAmount;

    //送货时间
    private String sendTime;

    //商家结算情况，0未结算，1结算
    private String settleState;

    //商品总数量
    private String sumBuyNum;

    //使用总积分
    private String useTotalPoints;

    /**
     * Returns exactly what setPayType stored, or null if it was never called.
     */
    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    //用户ID
    private String userID;

    public String getCouponAmount()
    {
        return couponAmount;
    }

    public String getDistributionType()
    {
        return distributionType;
    }

    /**
     * The amount fields (goods total, logistics fees, coupon, points, pay amount) are independent
     * strings: the class never computes one from another, so setting goodsTotalFees leaves
     * payAmount as it was.
     */
    public String getGoodsTotalFees()
    {
        return goodsTotalFees;
    }

    public String getHeadImg()
    {
        return headImg;
    }

    public String getJoinID()
    {
        return joinID;
    }

    public String getJoinName()
    {
        return joinName;
    }

    public String getLogisticsTotalFees()
    {
        return logisticsTotalFees;
    }

    public String getLogoImg()
    {
        return logoImg;
    }

    public String getNickName()
    {
        return nickName;
    }

    /**
     * Returns the stored list reference itself, not a copy, so adding or removing entries through
     * it changes this order's goods as seen by every later caller.
     */
    public List<MerchantOrderGoodsInfo> getOrderGoodsList()
    {
        return orderGoodsList;
    }

    public String getOrderID()
    {
        return orderID;
    }

    public String getOrderSN()
    {
        return orderSN;
    }

    public String getOrderState()
    {
        return orderState;
    }

    public String getOrderStateName()
    {
        return orderStateName;
    }

    public String getOrderType()
    {
        return orderType;
    }

    /**
     * Not derived here: with goodsTotalFees "100" and couponAmount "10", payAmount stays whatever
     * setPayAmount last stored, null if never set.
     */
    public String getPayAmount()
    {
        return payAmount;
    }

    public String getPointAmount()
    {
        return pointAmount;
    }

    public String getSendTime()
    {
        return sendTime;
    }

    /**
     * The state is kept as a string, so callers must compare it with equals against "0" or "1"; a
     * value such as " 1" or null matches neither.
     */
    public String getSettleState()
    {
        return settleState;
    }

    public String getSumBuyNum()
    {
        return sumBuyNum;
    }

    public String getUseTotalPoints()
    {
        return useTotalPoints;
    }

    public String getUserID()
    {
        return userID;
    }

    public void setCouponAmount(String couponAmount)
    {
        this.couponAmount = couponAmount;
    }

    public void setDistributionType(String distributionType)
    {
        this.distributionType = distributionType;
    }

    public void setGoodsTotalFees(String goodsTotalFees)
    {
        this.goodsTotalFees = goodsTotalFees;
    }

    public void setHeadImg(String headImg)
    {
        this.headImg = headImg;
    }

    public void setJoinID(String joinID)
    {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName)
    {
        this.joinName = joinName;
    }

    public void setLogisticsTotalFees(String logisticsTotalFees)
    {
        this.logisticsTotalFees = logisticsTotalFees;
    }

    public void setLogoImg(String logoImg)
    {
        this.logoImg = logoImg;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    /**
     * Stores the caller's list by reference; later changes the caller makes to that list show
     * through getOrderGoodsList, and passing null clears the goods.
     */
    public void setOrderGoodsList(List<MerchantOrderGoodsInfo> orderGoodsList)
    {
        this.orderGoodsList = orderGoodsList;
    }

    public void setOrderID(String orderID)
    {
        this.orderID = orderID;
    }

    public void setOrderSN(String orderSN)
    {
        this.orderSN = orderSN;
    }

    public void setOrderState(String orderState)
    {
        this.orderState = orderState;
    }

    public void setOrderStateName(String orderStateName)
    {
        this.orderStateName = orderStateName;
    }

    public void setOrderType(String orderType)
    {
        this.orderType = orderType;
    }

    public void setPayAmount(String payAmount)
    {
        this.payAmount = payAmount;
    }

    public void setPointAmount(String pointAmount)
    {
        this.pointAmount = pointAmount;
    }

    public void setSendTime(String sendTime)
    {
        this.sendTime = sendTime;
    }

    /**
     * No check is made on the value, so anything outside "0" and "1" is kept as given.
     */
    public void setSettleState(String settleState)
    {
        this.settleState = settleState;
    }

    public void setSumBuyNum(String sumBuyNum)
    {
        this.sumBuyNum = sumBuyNum;
    }

    public void setUseTotalPoints(String useTotalPoints)
    {
        this.useTotalPoints = useTotalPoints;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }
}
