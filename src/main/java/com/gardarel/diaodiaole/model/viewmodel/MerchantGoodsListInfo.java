/*
 * Holds one row of a merchant's goods list as string fields with plain accessors;
 * MerchantGoodsManagerInfo uses it as the element type of goodsList. Type and audit state are
 * codes kept as text, so callers compare them with String equals rather than parsing them.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class MerchantGoodsListInfo {
        //商品id
        private String goodsID;
        //商品名称
        private String goodsName;
        //商品图片
        private String goodsImg;
        //商品类型  0.竞价 1.普通物品
        private String goodsType;
        //商品审核状态  0.待审核 1.审核通过 2.审核不通过     3.已下架
        private String auditState;
        //是否上架
        private String isShelf;
        //销售量
        private String saleNum;
        //市场价
        private String marketPrice;
        //会员价
        private String memberPrice;
        //用户ID
        private String userID;
        //商家ID
        private String joinID;

        /**
         * Returns the code exactly as set; "3" and " 3" are different strings, so any trimming
         * must happen before the comparison.
         */
        public String getAuditState() {
                return auditState;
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

        public String getGoodsType() {
                return goodsType;
        }

        /**
         * No code table is given for this flag; the value is returned unchecked and is null on a
         * newly built object.
         */
        public String getIsShelf() {
                return isShelf;
        }

        public String getJoinID() {
                return joinID;
        }

        /**
         * Market and member prices are separate strings, and no ordering between them is kept; a
         * discount needs both parsed, for example 100.00 minus 80.00 gives 20.00 with BigDecimal.
         */
        public String getMarketPrice() {
                return marketPrice;
        }

        public String getMemberPrice() {
                return memberPrice;
        }

        public String getSaleNum() {
                return saleNum;
        }

        public String getUserID() {
                return userID;
        }

        public void setAuditState(String auditState) {
                this.auditState = auditState;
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

        public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
        }

        public void setIsShelf(String isShelf) {
                this.isShelf = isShelf;
        }

        public void setJoinID(String joinID) {
                this.joinID = joinID;
        }

        public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
        }

        public void setMemberPrice(String memberPrice) {
                this.memberPrice = memberPrice;
        }

        public void setSaleNum(String saleNum) {
                this.saleNum = saleNum;
        }

        /**
         * Each setter overwrites its field with no validation, so the last call wins.
         */
        public void setUserID(String userID) {
                this.userID = userID;
        }
}
