/*
 * Describes one goods line of a merchant's order: current order state, goods details, unit price,
 * quantity, fee and refund state, all as strings with plain accessors. Codes and their display
 * names sit in separate fields, and nothing keeps a code and its name in step, since each setter
 * replaces one field only.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class MerchantOrderGoodsInfo {
        //订单当前状态
        private String nowOrderState;
        //订单当前状态名称
        private String nowOrderStateName;
        //商品id
        private String goodsID;
        //商品图片
        private String goodsImg;
        //商品名称
        private String goodsName;
        //商品规格名称
        private String specificationName;
        //商品单价
        private String goodsPrice;
        //物流费用
        private String logisticsFee;
        //购买数量
        private String buyNum;
        //是否支持退货  0.不支持 1.支持
        private String isSupportRefund;
        //退款申请状态
        private String refundApplyState;
        //退款申请状态名称
        private String refundApplyStateName;

        /**
         * Quantity is text, so a line total needs parsing: new BigDecimal("12.50").multiply(new
         * BigDecimal("2")) gives 25.00, and an empty string throws NumberFormatException.
         */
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

        /**
         * Kept as the exact text that was set, so decimal digits are not lost; converting through
         * double before summing can add binary rounding.
         */
        public String getGoodsPrice() {
                return goodsPrice;
        }

        public String getIsSupportRefund() {
                return isSupportRefund;
        }

        /**
         * This class only stores the fee; whether it is added once per order or per unit is left
         * to callers.
         */
        public String getLogisticsFee() {
                return logisticsFee;
        }

        public String getNowOrderState() {
                return nowOrderState;
        }

        public String getNowOrderStateName() {
                return nowOrderStateName;
        }

        /**
         * Refund state is separate from nowOrderState, and neither is checked against the other or
         * against isSupportRefund.
         */
        public String getRefundApplyState() {
                return refundApplyState;
        }

        public String getRefundApplyStateName() {
                return refundApplyStateName;
        }

        public String getSpecificationName() {
                return specificationName;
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

        public void setIsSupportRefund(String isSupportRefund) {
                this.isSupportRefund = isSupportRefund;
        }

        public void setLogisticsFee(String logisticsFee) {
                this.logisticsFee = logisticsFee;
        }

        public void setNowOrderState(String nowOrderState) {
                this.nowOrderState = nowOrderState;
        }

        public void setNowOrderStateName(String nowOrderStateName) {
                this.nowOrderStateName = nowOrderStateName;
        }

        public void setRefundApplyState(String refundApplyState) {
                this.refundApplyState = refundApplyState;
        }

        public void setRefundApplyStateName(String refundApplyStateName) {
                this.refundApplyStateName = refundApplyStateName;
        }

        /**
         * Stores the name as given, null included.
         */
        public void setSpecificationName(String specificationName) {
                this.specificationName = specificationName;
        }
}
