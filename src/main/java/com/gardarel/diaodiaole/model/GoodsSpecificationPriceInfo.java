/*
 * Holds one priced specification of a goods item: its ID, owning goodsID, price, image, stock and
 * name as strings. It also keeps a local isSelect flag, which starts false and is changed through
 * setSelect.
 */
package com.gardarel.diaodiaole.model;

import com.google.gson.annotations.Expose;

public class GoodsSpecificationPriceInfo {

    /**
     * specificationPriceID : 12
     * goodsID : 6
     * specificationPrice : 0.00
     * specificationStock : 30
     * specificationName : 测试规格
     */
    private String specificationPriceID;
    private String goodsID;
    /**
     * Price and stock are text, such as "0.00" and "30", so parse them before comparing or adding.
     */
    private String specificationPrice;
    private String specificationImg;
    private String specificationStock;
    private String specificationName;
    @Expose(serialize = false)
    private boolean isSelect = false;

    public String getGoodsID() {
        return goodsID;
    }

    public String getSpecificationImg() {
        return specificationImg;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public String getSpecificationPrice() {
        return specificationPrice;
    }

    public String getSpecificationPriceID() {
        return specificationPriceID;
    }

    public String getSpecificationStock() {
        return specificationStock;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSpecificationImg(String specificationImg) {
        this.specificationImg = specificationImg;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public void setSpecificationPrice(String specificationPrice) {
        this.specificationPrice = specificationPrice;
    }

    public void setSpecificationPriceID(String specificationPriceID) {
        this.specificationPriceID = specificationPriceID;
    }

    public void setSpecificationStock(String specificationStock) {
        this.specificationStock = specificationStock;
    }
}
