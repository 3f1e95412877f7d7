/*
 * Records one freight amount for a goods item in one region, identified by its own setting ID. All
 * four values are strings.
 */
package com.gardarel.diaodiaole.model;

public class GoodsFreightSetting {

    /**
     * freightSettingID : 1
     * goodsID : 1
     * regionID : 1
     * freight : 10.00
     */

    private String freightSettingID;
    private String goodsID;
    private String regionID;
    /**
     * Money kept as text, such as "10.00", so adding up totals needs parsing, and a null or empty
     * value fails to parse.
     */
    private String freight;

    public String getFreight() {
        return freight;
    }

    public String getFreightSettingID() {
        return freightSettingID;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getRegionID() {
        return regionID;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setFreightSettingID(String freightSettingID) {
        this.freightSettingID = freightSettingID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setRegionID(String regionID) {
        this.regionID = regionID;
    }
}
