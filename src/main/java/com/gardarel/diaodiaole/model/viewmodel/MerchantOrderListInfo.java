/*
 * Holds the per-state order counts shown with a merchant's order list, plus the list of
 * MerchantOrderInfo entries itself. Every count is a String set and read back unchanged, and
 * nothing here ties a count to the number of entries in orderList.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.List;

/**
 * 商家订单列表
 *
 */
public class MerchantOrderListInfo
{
    /**
     * 待发货
     */
    private String needDeliverGoods;

    /**
     * 待配送
     */
    private String needWaitSendSelfNum;

    /**
     * 待收货
     */
    private String needReceivedNum;

    /**
     * 待评价
     */
    private String needEvaluatedNum;

    /**
     * 已完成
     */
    private String completedNum;

    /**
     * 订单列表
     */
    private List<MerchantOrderInfo> orderList;

    /**
     * Counts are strings, so a caller needing a number must parse them and handle null when the
     * count was never set.
     */
    public String getCompletedNum()
    {
        return completedNum;
    }

    public String getNeedDeliverGoods()
    {
        return needDeliverGoods;
    }

    public String getNeedEvaluatedNum()
    {
        return needEvaluatedNum;
    }

    public String getNeedReceivedNum()
    {
        return needReceivedNum;
    }

    public String getNeedWaitSendSelfNum()
    {
        return needWaitSendSelfNum;
    }

    /**
     * Returns the same list reference that setOrderList stored, so the caller shares it with this
     * object.
     */
    public List<MerchantOrderInfo> getOrderList()
    {
        return orderList;
    }

    public void setCompletedNum(String completedNum)
    {
        this.completedNum = completedNum;
    }

    public void setNeedDeliverGoods(String needDeliverGoods)
    {
        this.needDeliverGoods = needDeliverGoods;
    }

    public void setNeedEvaluatedNum(String needEvaluatedNum)
    {
        this.needEvaluatedNum = needEvaluatedNum;
    }

    public void setNeedReceivedNum(String needReceivedNum)
    {
        this.needReceivedNum = needReceivedNum;
    }

    /**
     * Set separately from the other counts; the class keeps no total and no check that counts add
     * up.
     */
    public void setNeedWaitSendSelfNum(String needWaitSendSelfNum)
    {
        this.needWaitSendSelfNum = needWaitSendSelfNum;
    }

    /**
     * Keeps the caller's list rather than a copy, so an orderList of 10 entries with completedNum
     * "3" stays exactly as given.
     */
    public void setOrderList(List<MerchantOrderInfo> orderList)
    {
        this.orderList = orderList;
    }
}
