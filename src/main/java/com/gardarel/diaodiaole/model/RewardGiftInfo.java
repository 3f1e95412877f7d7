/*
 * Describes a reward gift and converts it to and from a small JSON message. toMsgJsonStr writes
 * four fields under the keys giftID, giftName, giftImg and giftGIF, and the String constructor
 * reads those same keys back. Only those four fields survive a round trip. escape relies on
 * org.json quoting so that values containing quotes or backslashes still produce valid JSON.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Description: 礼物
 */
public class RewardGiftInfo implements Serializable {
    private String rewardGiftID;
    private String profitRate;
    private String orderWeight;
    private String giftName;
    private String giftImg;
    private String fishCoin;     // 钓币数量
    private String giftGIF;      // 动画文件

    public String getFishCoin() {
        return fishCoin;
    }

    public void setFishCoin(String fishCoin) {
        this.fishCoin = fishCoin;
    }

    public String getGiftGIF() {
        return giftGIF;
    }

    public void setGiftGIF(String giftGIF) {
        this.giftGIF = giftGIF;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    public String getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }

    public String getRewardGiftID() {
        return rewardGiftID;
    }

    public void setRewardGiftID(String rewardGiftID) {
        this.rewardGiftID = rewardGiftID;
    }

    /**
     * Writes only giftID, giftName, giftImg and giftGIF. profitRate, orderWeight and fishCoin are
     * left out, so an object rebuilt from this text has them null. giftName, giftImg and giftGIF are
     * escaped as JSON string content, and a null field comes out as the quoted text "null".
     */
    public String toMsgJsonStr(){
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"giftID\":");
        builder.append("\"");
        builder.append(rewardGiftID);
        builder.append("\",");

        builder.append("\"giftName\":");
        builder.append("\"");
        builder.append(escape(giftName));
        builder.append("\",");

        builder.append("\"giftImg\":");
        builder.append("\"");
        builder.append(escape(giftImg));
        builder.append("\",");

        builder.append("\"giftGIF\":");
        builder.append("\"");
        builder.append(escape(giftGIF));
        builder.append("\"");

        builder.append("}");
        return builder.toString();
    }

    /**
     * JSONObject.quote returns the value wrapped in double quotes with special characters escaped.
     * Dropping the first and last character leaves only the escaped body, which the caller wraps
     * in its own quotes. For example, the input say "hi" becomes say \"hi\". String.valueOf first
     * turns null into the text null.
     */
    private static String escape(String value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    public RewardGiftInfo(){}

    /**
     * optString returns an empty string for a missing key, so a message without giftImg leaves
     * giftImg as "" rather than null. The text null, written for a null field, comes back as the
     * string null. If parsing fails, the exception is printed and all fields stay null.
     */
    public RewardGiftInfo(String jsonStr){
        try{
            JSONObject json = new JSONObject(jsonStr);
            rewardGiftID = json.optString("giftID");
            giftName = json.optString("giftName");
            giftImg = json.optString("giftImg");
            giftGIF =json.optString("giftGIF");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
