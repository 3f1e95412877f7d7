/*
 * Holds six counters as strings that start null: pending and refund counts for the fish and farm
 * sides, the fish appointment count and the club supply count.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * The counts are text, so adding them concatenates. For example, "3" + "4" gives "34", but after
 * Integer.parseInt the sum is 7; unset counts are null and need handling first.
 */
public class MerchantCenterDataInfo {

    /**     fishWaitDealNum	待处理订单数量    */
    private String fishWaitDealNum;
    /**     fishRefundNum	退款退货数量    */
    private String fishRefundNum;
    /**     farmWaitDealNum	农户待处理订单数量    */
    private String farmWaitDealNum;
    /**     farmRefundNum	农户退款退货数量    */
    private String farmRefundNum;
    /**     fishAppointNum	要鱼单数量    */
    private String fishAppointNum;
    /**     clubSpplyNum	俱乐部供应链数量    */
    private String clubSpplyNum;

    public String getClubSpplyNum() {
        return clubSpplyNum;
    }

    public String getFarmRefundNum() {
        return farmRefundNum;
    }

    public String getFarmWaitDealNum() {
        return farmWaitDealNum;
    }

    public String getFishAppointNum() {
        return fishAppointNum;
    }

    public String getFishRefundNum() {
        return fishRefundNum;
    }

    public String getFishWaitDealNum() {
        return fishWaitDealNum;
    }

    public void setClubSpplyNum(String clubSpplyNum) {
        this.clubSpplyNum = clubSpplyNum;
    }

    public void setFarmRefundNum(String farmRefundNum) {
        this.farmRefundNum = farmRefundNum;
    }

    public void setFarmWaitDealNum(String farmWaitDealNum) {
        this.farmWaitDealNum = farmWaitDealNum;
    }

    public void setFishAppointNum(String fishAppointNum) {
        this.fishAppointNum = fishAppointNum;
    }

    public void setFishRefundNum(String fishRefundNum) {
        this.fishRefundNum = fishRefundNum;
    }

    public void setFishWaitDealNum(String fishWaitDealNum) {
        this.fishWaitDealNum = fishWaitDealNum;
    }
}
