/*
 * Bundles the number of orders waiting at each stage (payment, sending, receipt, evaluation and
 * refund) as five independent String fields with plain accessors.
 */
package com.gardarel.diaodiaole.model;

/**
 * 订单数量统计对象
 */
public class OrderCountInfo {
    /**
     * Counts are strings, so a caller summing them must parse each one first. A field that was
     * never set stays null rather than 0, and Integer.parseInt would throw on it.
     */
    private String needCollectGoodsNum;//待收货订单数
    private String needEvaluateNum;//待评价订单数
    private String needPaymentNum;//待付款订单数
    private String needRefundNum;//待退款订单数
    private String needSendNum;//待发货订单数

    public String getNeedCollectGoodsNum() {
        return needCollectGoodsNum;
    }

    public String getNeedEvaluateNum() {
        return needEvaluateNum;
    }

    public String getNeedPaymentNum() {
        return needPaymentNum;
    }

    public String getNeedRefundNum() {
        return needRefundNum;
    }

    public String getNeedSendNum() {
        return needSendNum;
    }

    public void setNeedCollectGoodsNum(String needCollectGoodsNum) {
        this.needCollectGoodsNum = needCollectGoodsNum;
    }

    public void setNeedEvaluateNum(String needEvaluateNum) {
        this.needEvaluateNum = needEvaluateNum;
    }

    public void setNeedPaymentNum(String needPaymentNum) {
        this.needPaymentNum = needPaymentNum;
    }

    public void setNeedRefundNum(String needRefundNum) {
        this.needRefundNum = needRefundNum;
    }

    public void setNeedSendNum(String needSendNum) {
        this.needSendNum = needSendNum;
    }
}
