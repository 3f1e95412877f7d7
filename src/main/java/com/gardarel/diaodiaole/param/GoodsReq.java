/*
 * Gathers a goods item's fields and turns them into a string map with snake_case keys, where the
 * gallery and specification lists are embedded as JSON array strings. Two builders share the same
 * fields: buildGoodsMap sends goods_id and specifications with their price ids, while
 * buildGoodsMapNoId omits goods_id and the spec ids. The JSON arrays are rebuilt from the lists on
 * every call, so whatever the setters held at build time is what goes out.
 */
package com.gardarel.diaodiaole.param;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsReq {
    /**
     * Most fields default to "0" or "" so an unset value still goes out as a string. goodsId has
     * no default, so it is put as null when never set.
     */
    private String distributionType = "1";
    private String goodsSourceType = "0";
    private String goodsType = "0";//goods_type：商品类型
    private String userId = "0";
    private String joinId = "0";
    private String goodsId; //goods_id:商品id
    private String goodsName = "";
    private String goodsClassId = "0"; //goods_class_id：商品分类id
    private String sendTime = "";//send_time:发货时间
    private String memberPrice = "";//member_price:会员价
    private String marketPrice = "";//market_price:市场价
    private String logisticsFee = "";//logistics_fee:物流费用
    private String limitPurchaseNum = "0"; //limit_purchase_num:限购数量
    private String seckStartTime = "";//seck_start_time:秒杀开始时间
    private String seckEndTime = "";//seck_end_time:秒杀结束时间
    private String goodsDetail = "";//goods_detail:商品详情
    private String isRecommend = "0";//是否推荐
    private String isSupportRefund = "0";//是否支持退款
    private String isCharge = "0";//是否包含充值金额
    private List<GoodsSpecification> specifications;
    private List<AddGoodsGalleryReq> galleries;//商品相册

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<AddGoodsGalleryReq> getGalleries() {
        return galleries;
    }

    /**
     * Joins each specification's toJsonWithId output with commas; a null or empty list gives [],
     * and two specs give [{...},{...}].
     */
    private String buildSpecificationJson(){
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        if (specifications != null && specifications.size() > 0){
            for (int i = 0; i < specifications.size(); i++) {
                builder.append(specifications.get(i).toJsonWithId());
                builder.append(",");
            }
            // This line is only reached with at least one entry, so the removed character is
            // always the trailing comma and never the opening bracket.
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.append("]").toString();
    }

    /**
     * Same join over the galleries using getGoodsGallery, so each image object carries img_type; a
     * null or empty list gives [].
     */
    private String buildGalleryJson(){
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        if (galleries != null && galleries.size() > 0){
            for (int i = 0; i < galleries.size(); i++) {
                builder.append(galleries.get(i).getGoodsGallery());
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.append("]").toString();
    }

    /**
     * Mirrors buildSpecificationJson but uses toJsonNoId, so the spec objects carry no
     * specification_price_id.
     */
    private String buildSpecificationJsonNoId(){
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        if (specifications != null && specifications.size() > 0){
            for (int i = 0; i < specifications.size(); i++) {
                builder.append(specifications.get(i).toJsonNoId());
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.append("]").toString();
    }

    /**
     * Builds the map with goods_id and id-bearing specs. virtual_sale_num is fixed at "0"
     * regardless of any field, and HashMap keeps null values, so an unset goodsId stays in the map
     * as null.
     */
    public Map<String, String> buildGoodsMap(){
        Map<String, String> map = new HashMap<>();
        map.put("goods_source_type", goodsSourceType);
        map.put("goods_type", goodsType);
        map.put("user_id", userId);
        map.put("join_id", joinId);
        map.put("goods_id", goodsId);
        map.put("goods_name", goodsName);
        map.put("goods_class_id", goodsClassId);
        map.put("member_price", memberPrice);
        map.put("market_price", marketPrice);
        map.put("seck_start_time", seckStartTime);
        map.put("seck_end_time", seckEndTime);
        map.put("logistics_fee", logisticsFee);
        map.put("send_time", sendTime);
        map.put("limit_purchase_num", limitPurchaseNum);
        map.put("is_recommend", isRecommend);
        map.put("is_charge", isCharge);
        map.put("is_support_refund", isSupportRefund);
        map.put("goods_detail", goodsDetail);
        map.put("goods_gallery_list", buildGalleryJson());
        map.put("goods_specification_price_list", buildSpecificationJson());
        map.put("distribution_type", distributionType);
        map.put("virtual_sale_num", "0");
        return map;
    }

    /**
     * Uses the same keys as buildGoodsMap except that goods_id is absent and the specs omit their
     * price id; the gallery array is identical.
     */
    public Map<String, String> buildGoodsMapNoId(){
        Map<String, String> map = new HashMap<>();
        map.put("goods_source_type", goodsSourceType);
        map.put("goods_type", goodsType);
        map.put("user_id", userId);
        map.put("join_id", joinId);
        map.put("goods_name", goodsName);
        map.put("goods_class_id", goodsClassId);
        map.put("member_price", memberPrice);
        map.put("market_price", marketPrice);
        map.put("seck_start_time", seckStartTime);
        map.put("seck_end_time", seckEndTime);
        map.put("logistics_fee", logisticsFee);
        map.put("send_time", sendTime);
        map.put("limit_purchase_num", limitPurchaseNum);
        map.put("is_recommend", isRecommend);
        map.put("is_charge", isCharge);
        map.put("is_support_refund", isSupportRefund);
        map.put("goods_detail", goodsDetail);
        map.put("goods_gallery_list", buildGalleryJson());
        map.put("goods_specification_price_list", buildSpecificationJsonNoId());
        map.put("distribution_type", distributionType);
        map.put("virtual_sale_num", "0");
        return map;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public void setLogisticsFee(String logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public void setGoodsClassId(String goodsClassId) {
        this.goodsClassId = goodsClassId;
    }

    public void setGoodsDetail(String goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public void setGalleries(List<AddGoodsGalleryReq> galleries) {
        this.galleries = galleries;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsSourceType(String goodsSourceType) {
        this.goodsSourceType = goodsSourceType;
    }

    public void setSpecifications(List<GoodsSpecification> specifications) {
        this.specifications = specifications;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsSupportRefund(String isSupportRefund) {
        this.isSupportRefund = isSupportRefund;
    }

    public void setJoinId(String joinId) {
        this.joinId = joinId;
    }

    public void setLimitPurchaseNum(String limitPurchaseNum) {
        this.limitPurchaseNum = limitPurchaseNum;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setSeckEndTime(String seckEndTime) {
        this.seckEndTime = seckEndTime;
    }

    public void setSeckStartTime(String seckStartTime) {
        this.seckStartTime = seckStartTime;
    }

    /**
     * Ignores its argument and changes no field.
     */
    public void setPlaceholder(String placeholder) {
    }
}
