/*
 * Holds one cart row and, through groupItems and children, further lists of CartGoods. A loaded
 * object therefore acts as a container: the presenter shows its groupItems as the active rows and
 * treats its children as invalid rows. Every value, price and quantity included, is a String that
 * callers parse. The selected and groupSelected flags use "1" and "0".
 */
package com.gardarel.diaodiaole.module.shopscart.data.model;

import java.util.List;

public class CartGoods {

    private String shopId;
    private String shopName;
    private String shopLogo;
    private String goodsId;
    private String spec;
    /**
     * Starts at "0", so a newly created row is unselected until set.
     */
    private String selected = "0";
    /**
     * Kept equal across the rows of one shop by the presenter. It decides which way
     * toggleShopSelected flips that shop, and it is rewritten whenever a row of the shop changes
     * selection.
     */
    private String groupSelected = "0";
    private List<CartGoods> children;
    /**
     * Parsed as a double, with 0 as the fallback, when totals are computed.
     */
    private String price;
    private String goodsName;
    private List<CartGoods> groupItems;
    private String imageUrl;
    /**
     * This id, not goodsId, is what quantity edits, deletes and checkout send to the server.
     */
    private String demandId;
    /**
     * Kept as text. The presenter parses it with 1 as the fallback and writes back a new quantity
     * only after the server accepts it.
     */
    private String buyNum;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getDemandId() {
        return demandId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<CartGoods> getGroupItems() {
        return groupItems;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }

    public List<CartGoods> getChildren() {
        return children;
    }

    public String getSelected() {
        return selected;
    }

    public String getGroupSelected() {
        return groupSelected;
    }

    public String getShopId() {
        return shopId;
    }

    public String getSpec() {
        return spec;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setGroupItems(List<CartGoods> groupItems) {
        this.groupItems = groupItems;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public void setChildren(List<CartGoods> children) {
        this.children = children;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setGroupSelected(String groupSelected) {
        this.groupSelected = groupSelected;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void placeholder(String shopName) {
    }
}
