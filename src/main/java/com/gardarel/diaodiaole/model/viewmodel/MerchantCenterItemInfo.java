/*
 * Carries a smaller merchant record than MerchantCenterInfo: the same four identifier and flag
 * fields plus a number field, all strings with plain accessors. The two classes share no parent,
 * so values move between them only by calling each getter and setter by hand.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class MerchantCenterItemInfo {

        //商户id
        private String joinID;
        //用户ID
        private String userID;
        //退货地址id
        private String refundAddressID;
        //是否启用
        private String isUse;
        /**
         * Kept as text with no parsing or range check; the setter stores any value, null included.
         */
        private String number;

        public String getIsUse() {
                return isUse;
        }

        public String getJoinID() {
                return joinID;
        }

        public String getNumber() {
                return number;
        }

        public String getRefundAddressID() {
                return refundAddressID;
        }

        public String getUserID() {
                return userID;
        }

        public void setIsUse(String isUse) {
                this.isUse = isUse;
        }

        public void setJoinID(String joinID) {
                this.joinID = joinID;
        }

        public void setNumber(String number) {
                this.number = number;
        }

        public void setRefundAddressID(String refundAddressID) {
                this.refundAddressID = refundAddressID;
        }

        public void setUserID(String userID) {
                this.userID = userID;
        }
}
