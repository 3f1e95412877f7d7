/*
 * Holds one of a user's reservation orders, flattened into 19 String fields covering goods,
 * merchant and order details. Each field has a getter and setter that store and return the value
 * unchanged. No value is computed, so price, quantity and payment amount are kept independently,
 * and the merchant's IDs and names arrive separately rather than as a nested object.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * <p/>
 * 我的预约订单
 */
public class SubscribeOrderInfo
{
    /**
     * 购买数量
     */
    private String buyNum;

    /**
     * 联系方式
     */
    private String contactsTel;

    /**
     * 商品ID
     */
    private String goodsID;

    /**
     * 商品图片
     */
    private String goodsImg;

    /**
     * 商品名称
     */
    private String goodsName;

    /**
     * 商品价格
     */
    private String goodsPrice;

    /**
     * 商户头像
     */
    private String joinHeadImg;

    /**
     * 商户ID
     */
    private String joinID;

    /**
     * 商户名称
     */
    private String joinName;

    /**
     * 商户昵称
     */
    private String joinNickName;

    /**
     * 商户用户ID
     */
    private String joinUserID;

    /**
     * 商户LOGO图片
     */
    private String logoImg;

    /**
     * 订单ID
     */
    private String orderID;

    /**
     * 订单编号
     */
    private String orderSN;

    /**
     * 订状态
     */
    private String orderState;

    /**
     * 订状态名称
     */
    private String orderStateName;

    /**
     * 付款金额
     */
    private String payAmount;

    /**
     * 发货时间
     */
    private String sendTime;

    /**
     * 商品规格
     */
    private String specificationName;

    /**
     * The quantity is text; a caller must parse it and handle null or non-numeric input itself.
     */
    public String getBuyNum()
    {
        return buyNum;
    }

    public String getContactsTel()
    {
        return contactsTel;
    }

    public String getGoodsID()
    {
        return goodsID;
    }

    public String getGoodsImg()
    {
        return goodsImg;
    }

    public String getGoodsName()
    {
        return goodsName;
    }

    /**
     * Not combined with buyNum: goodsPrice "10.00" and buyNum "2" do not make payAmount "20.00",
     * which stays whatever setPayAmount stored.
     */
    public String getGoodsPrice()
    {
        return goodsPrice;
    }

    public String getJoinHeadImg()
    {
        return joinHeadImg;
    }

    /**
     * joinID and joinUserID are two separate fields; setting one leaves the other null unless it
     * is set too.
     */
    public String getJoinID()
    {
        return joinID;
    }

    public String getJoinName()
    {
        return joinName;
    }

    public String getJoinNickName()
    {
        return joinNickName;
    }

    public String getJoinUserID()
    {
        return joinUserID;
    }

    public String getLogoImg()
    {
        return logoImg;
    }

    public String getOrderID()
    {
        return orderID;
    }

    public String getOrderSN()
    {
        return orderSN;
    }

    /**
     * orderState and orderStateName are set separately, and nothing here keeps the name matching
     * the code.
     */
    public String getOrderState()
    {
        return orderState;
    }

    public String getOrderStateName()
    {
        return orderStateName;
    }

    /**
     * Returns the stored text unchanged, with no currency formatting or rounding.
     */
    public String getPayAmount()
    {
        return payAmount;
    }

    public String getSendTime()
    {
        return sendTime;
    }

    public String getSpecificationName()
    {
        return specificationName;
    }

    /**
     * Like every setter in this class, it only assigns the field; null and empty strings are
     * accepted.
     */
    public void setBuyNum(String buyNum)
    {
        this.buyNum = buyNum;
    }

    public void setContactsTel(String contactsTel)
    {
        this.contactsTel = contactsTel;
    }

    public void setGoodsID(String goodsID)
    {
        this.goodsID = goodsID;
    }

    public void setGoodsImg(String goodsImg)
    {
        this.goodsImg = goodsImg;
    }

    public void setGoodsName(String goodsName)
    {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice)
    {
        this.goodsPrice = goodsPrice;
    }

    public void setJoinHeadImg(String joinHeadImg)
    {
        this.joinHeadImg = joinHeadImg;
    }

    public void setJoinID(String joinID)
    {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName)
    {
        this.joinName = joinName;
    }

    public void setJoinNickName(String joinNickName)
    {
        this.joinNickName = joinNickName;
    }

    public void setJoinUserID(String joinUserID)
    {
        this.joinUserID = joinUserID;
    }

    public void setLogoImg(String logoImg)
    {
        this.logoImg = logoImg;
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

    public void setPayAmount(String payAmount)
    {
        this.payAmount = payAmount;
    }

    public void setSendTime(String sendTime)
    {
        this.sendTime = sendTime;
    }

    /**
     * The last of the 19 setters; the specification name is stored as given, with no link to
     * goodsID.
     */
    public void setSpecificationName(String specificationName)
    {
        this.specificationName = specificationName;
    }
}
