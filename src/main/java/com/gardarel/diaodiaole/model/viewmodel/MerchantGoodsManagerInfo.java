/*
 * Groups a merchant's goods rows with two summary counts held as text. Nothing ties goodsNum or
 * shelfNum to goodsList.size(): a list of 10 rows can sit beside a goodsNum of "57", so the counts
 * are only as accurate as whoever fills the object.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.List;

public class MerchantGoodsManagerInfo {

        /* 上架商品数量*/
        private String shelfNum;

        /* 商品总数*/
        private String goodsNum;

        /*商品列表*/
        private List<MerchantGoodsListInfo> goodsList;

        /**
         * Returns the held list itself, or null if it was never set.
         */
        public List<MerchantGoodsListInfo> getGoodsList() {
                return goodsList;
        }

        public String getGoodsNum() {
                return goodsNum;
        }

        public String getShelfNum() {
                return shelfNum;
        }

        public void setGoodsList(List<MerchantGoodsListInfo> goodsList) {
                this.goodsList = goodsList;
        }

        public void setGoodsNum(String goodsNum) {
                this.goodsNum = goodsNum;
        }

        public void setShelfNum(String shelfNum) {
                this.shelfNum = shelfNum;
        }
}
