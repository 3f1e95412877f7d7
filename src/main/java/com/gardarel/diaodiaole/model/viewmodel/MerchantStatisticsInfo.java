/*
 * Holds a merchant's order statistics as four String values: order count, total amount, and
 * settled and unsettled amounts. Each is set and read back unchanged.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * 商家统计信息
 *
 */
public class MerchantStatisticsInfo
{
    /**
     * 订单总个数
     */
    private String orderNum;

    /**
     * Returns the count as text; a caller must parse it and expect null if setOrderNum was never
     * called.
     */
    public String getOrderNum()
    {
        return orderNum;
    }

    public String getOrderTotalAmount()
    {
        return orderTotalAmount;
    }

    public String getSettledAmount()
    {
        return settledAmount;
    }

    /**
     * Not computed here: with orderTotalAmount "500" and settledAmount "300", this still returns
     * whatever setUnsettledAmount stored, not "200".
     */
    public String getUnsettledAmount()
    {
        return unsettledAmount;
    }

    public void setOrderNum(String orderNum)
    {
        this.orderNum = orderNum;
    }

    public void setOrderTotalAmount(String orderTotalAmount)
    {
        this.orderTotalAmount = orderTotalAmount;
    }

    public void setSettledAmount(String settledAmount)
    {
        this.settledAmount = settledAmount;
    }

    public void setUnsettledAmount(String unsettledAmount)
    {
        this.unsettledAmount = unsettledAmount;
    }

    /**
     * 订单总金额
     */
    private String orderTotalAmount;

    /**
     * 已结算订单总金额
     */
    private String settledAmount;

    /**
     * 未结算订单总金额
     */
    private String unsettledAmount;
}
