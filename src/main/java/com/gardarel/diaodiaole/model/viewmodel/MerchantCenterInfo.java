/*
 * Holds a merchant centre record as plain string fields reached through getters and setters, with
 * no logic of its own. The class declares no constructor, so the implicit one leaves every field
 * null until a setter runs, and each getter returns whatever was last set, including null. Counts
 * such as needRefundNum and clubApplyNum are kept as text, so a caller must parse them and handle
 * null or non-numeric values itself.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class MerchantCenterInfo {

        //商户id
        private String joinID;
        //用户ID
        private String userID;
        //退货地址id
        private String refundAddressID;
        //商家类型id
        private String joinType;
        //是否启用
        private String isUse;
        //待退货数量（暂无）
        private String needRefundNum;
        //俱乐部绑定申请人数
        private String clubApplyNum;

        /**
         * Returns the stored text unchanged, so "3" stays "3"; a numeric comparison needs
         * Integer.parseInt, which throws NumberFormatException on null or "".
         */
        public String getClubApplyNum() {
                return clubApplyNum;
        }

        public String getIsUse() {
                return isUse;
        }

        public String getJoinID() {
                return joinID;
        }

        public String getJoinType() {
                return joinType;
        }

        public String getNeedRefundNum() {
                return needRefundNum;
        }

        public String getRefundAddressID() {
                return refundAddressID;
        }

        public String getUserID() {
                return userID;
        }

        public void setClubApplyNum(String clubApplyNum) {
                this.clubApplyNum = clubApplyNum;
        }

        public void setIsUse(String isUse) {
                this.isUse = isUse;
        }

        public void setJoinID(String joinID) {
                this.joinID = joinID;
        }

        public void setJoinType(String joinType) {
                this.joinType = joinType;
        }

        public void setNeedRefundNum(String needRefundNum) {
                this.needRefundNum = needRefundNum;
        }

        public void setRefundAddressID(String refundAddressID) {
                this.refundAddressID = refundAddressID;
        }

        public void setUserID(String userID) {
                this.userID = userID;
        }
}
