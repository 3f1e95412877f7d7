/*
 * Holds one goods specification (id, name, image, stock and price) and emits it as a JSON object
 * string with or without its id; GoodsReq joins these objects into its specification array.
 * isComplete checks the four fields other than the id.
 */
package com.gardarel.diaodiaole.param;

import android.text.TextUtils;

import org.json.JSONObject;

public class GoodsSpecification {
    private String specificationPriceId;//specification_price_id：规格id
    private String specificationName; //规格名称
    private String specificationImg;//规格图片
    private String specificationStock; //库存
    private String specificationPrice;//规格价格

    /**
     * TextUtils.isEmpty is true for null or zero length, so image, name, stock and price must each
     * hold at least one character. The price id is never checked, so a spec with no id can still
     * pass.
     */
    public boolean isComplete(){
        if (TextUtils.isEmpty(specificationImg)){
            return false;
        }
        if (TextUtils.isEmpty(specificationName)){
            return false;
        }
        if (TextUtils.isEmpty(specificationStock)){
            return false;
        }
        if (TextUtils.isEmpty(specificationPrice)){
            return false;
        }
        return true;
    }

    /**
     * Every value is quoted, so price and stock go out as JSON strings, not numbers. Null fields
     * become the text null. The typed name is escaped (a null name gives "").
     */
    public String toJsonWithId(){
        String id = "\"specification_price_id\":\"" + specificationPriceId + "\",";
        String name = "\"specification_name\":" + JSONObject.quote(specificationName) + ",";
        String img = "\"specification_img\":\"" + specificationImg + "\",";
        String price = "\"specification_price\":\"" + specificationPrice + "\",";
        String stock = "\"specification_stock\":\"" + specificationStock + "\"";
        return "{"+id+name+img+price+stock+"}";
    }

    /**
     * Produces the same object as toJsonWithId minus specification_price_id, so name comes first
     * and stock stays last without a trailing comma.
     */
    public String toJsonNoId(){
        String name = "\"specification_name\":" + JSONObject.quote(specificationName) + ",";
        String img = "\"specification_img\":\"" + specificationImg + "\",";
        String price = "\"specification_price\":\"" + specificationPrice + "\",";
        String stock = "\"specification_stock\":\"" + specificationStock + "\"";
        return "{"+name+img+price+stock+"}";
    }

    public String getSpecificationImg() {
        return specificationImg;
    }

    public String getSpecificationPriceId() {
        return specificationPriceId;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public String getSpecificationStock() {
        return specificationStock;
    }

    public String getSpecificationPrice() {
        return specificationPrice;
    }

    public void setSpecificationImg(String specificationImg) {
        this.specificationImg = specificationImg;
    }

    public void setSpecificationPriceId(String specificationPriceId) {
        this.specificationPriceId = specificationPriceId;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public void setSpecificationStock(String specificationStock) {
        this.specificationStock = specificationStock;
    }

    public void setSpecificationPrice(String specificationPrice) {
        this.specificationPrice = specificationPrice;
    }
}
