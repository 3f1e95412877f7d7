/*
 * Pairs a goods ID with its freight charge, both as strings.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class ConfirmOrderGoodsFreightInfo {
    private String freight;
    private String goodsID;

    public String getFreight() {
        return this.freight;
    }

    public String getGoodsID() {
        return this.goodsID;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }
}
