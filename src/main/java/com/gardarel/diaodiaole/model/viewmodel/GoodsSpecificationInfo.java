/*
 * Describes one product specification option: its name, image, price, stock and the ID of its
 * price record. Price and stock are Strings, so any total or stock check has to parse them and
 * cope with null or non-numeric values.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * 商品规格信息
 */
public class GoodsSpecificationInfo {
    /** 属性名称 **/
    private String specificationName;
    /** 属性图片 **/
    private String specificationImg;
    /** 属性价格 **/
    private String specificationPrice;
    /** 属性库存 **/
    private String specificationStock;
    /** 规格ID **/
    private String specificationPriceID;

    public String getSpecificationImg() {
        return specificationImg;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public String getSpecificationPrice() {
        return specificationPrice;
    }

    /**
     * specificationPriceID is the only identifier of an option; the class has no separate
     * specification ID field.
     */
    public String getSpecificationPriceID() {
        return specificationPriceID;
    }

    /**
     * Stock is stored as text, and nothing here decrements it or checks its bounds.
     */
    public String getSpecificationStock() {
        return specificationStock;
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
