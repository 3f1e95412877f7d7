/*
 * Describes one goods line within an order: which product, its name, image, price and
 * specification, how many were bought, the logistics fee and points used, and where its refund
 * application stands. Every field is a String with a matching getter and setter, so quantities,
 * money and flags carry no type checks, and any value, or null, can be stored. OrderInfo holds
 * lists of these in orderGoodsList.
 */
package com.gardarel.diaodiaole.model;

/**
 * 商品信息对象
 */
public class OrderGoodsInfo {
    private String applyID;
    /**
     * buyNum and goodsPrice are separate strings. A line total needs both parsed and multiplied;
     * for example, 2 and 9.90 give 19.80, and nothing in this class does that.
     */
    private String buyNum;
    private String goodsID;//商品ID
    private String goodsImg;//商品图片
    private String goodsName;//商品名称
    private String goodsPrice;//商品价格
    /**
     * isApply and isSupportRefund are String flags, not booleans, so the class accepts any text,
     * and callers compare against whatever values the data uses.
     */
    private String isApply;//是否申请退款中
    private String isSupportRefund;//是否支持退款
    private String logisticsFee;//物流费
    private String orderGoodsID;
    /**
     * refundApplyState and refundApplyStateName are set separately, and this class does not keep
     * them in step.
     */
    private String refundApplyState;
    private String refundApplyStateName;//退款状态名称
    private String specificationName;
    private String usePoints;

    public String getApplyID() {
        return applyID;
    }

    public String getBuyNum() {
        return buyNum;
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

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getIsApply() {
        return isApply;
    }

    public String getIsSupportRefund() {
        return isSupportRefund;
    }

    public String getLogisticsFee() {
        return logisticsFee;
    }

    public String getOrderGoodsID() {
        return orderGoodsID;
    }

    public String getRefundApplyState() {
        return refundApplyState;
    }

    public String getRefundApplyStateName() {
        return refundApplyStateName;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public String getUsePoints() {
        return usePoints;
    }

    public void setApplyID(String applyID) {
        this.applyID = applyID;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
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

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public void setIsSupportRefund(String isSupportRefund) {
        this.isSupportRefund = isSupportRefund;
    }

    public void setLogisticsFee(String logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public void setOrderGoodsID(String orderGoodsID) {
        this.orderGoodsID = orderGoodsID;
    }

    public void setRefundApplyState(String refundApplyState) {
        this.refundApplyState = refundApplyState;
    }

    public void setRefundApplyStateName(String refundApplyStateName) {
        this.refundApplyStateName = refundApplyStateName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public void setUsePoints(String usePoints) {
        this.usePoints = usePoints;
    }
}
