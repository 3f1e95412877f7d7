/*
 * Collects a fishing platform's ground price rows and additional-item rows and flattens them into
 * string maps, with both lists serialized as hand-built JSON arrays. Both map builders first
 * regenerate fishingGroundJson and fishingAdditionalJson from the current lists, so those two
 * fields are shared state overwritten on each build. A platformTimeType of "1" switches every
 * builder and check to the per-session rules, and any other value uses the per-duration rules. The
 * two hasValid checks read the same lists with the same type switch.
 */
package com.gardarel.diaodiaole.param;

import com.gardarel.diaodiaole.model.FishingPlatformAdditionalInfo;
import com.gardarel.diaodiaole.model.FishingPlatformGroundInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FishingPlatformReq {
    /**
     * The defaults of "0" and "" mean an unset id, count or name still goes into the map as a
     * string rather than null. platformTimeType has no default, so when unset it is put as null
     * and the "1" branches are never taken.
     */
    private String joinId = "0";
    private String fishingPlatformClassId = "0";
    private String platformTimeType;
    private String platformNum = "0";//平台个数
    private String fishingPlatformId = "0";//平台ID
    private String platformName = "";//平台名称
    private String fishingGroundJson = "";
    private String fishingAdditionalJson = "";
    /**
     * Each additional entry carries its own ground-info list, which buildAdditionalJson reads at
     * the same positions as groundInfos, so in session mode it must be at least as long as the
     * highest filled session position.
     */
    private List<FishingPlatformAdditionalInfo> additionalInfos;
    private List<FishingPlatformGroundInfo> groundInfos;

    /**
     * Writes a JSON array with one object per additional entry, each holding an escaped
     * additional_name and an additonal_time_price array. When the list is null or empty, the field
     * keeps its earlier value, which is "" before any build.
     */
    private void buildAdditionalJson(){
        if (additionalInfos != null && additionalInfos.size() > 0){
            StringBuilder builder = new StringBuilder();
            builder.append("[");

            // Holds the indices of ground entries whose session is filled; for example, sessions
            // that are empty, filled, filled give [1, 2].
            List<Integer> emptyPositionList = new ArrayList<>();
            for (int i = 0; i < groundInfos.size(); i++) {
                if (!groundInfos.get(i).isSessionEmpty()){
                    emptyPositionList.add(i);
                }
            }

            for (FishingPlatformAdditionalInfo additionalInfo : additionalInfos) {
                // In session mode every additional entry gets an object, even one with no rows.
                // Only its rows at filled-session positions that are not themselves empty are
                // written.
                if ("1".equals(platformTimeType)){
                    builder.append("{");
                    builder.append("\"additional_name\":" + JSONObject.quote(additionalInfo.getAdditionalName()) + ",");
                    StringBuilder inner = new StringBuilder();
                    inner.append("[");
                    for (int i = 0; i < emptyPositionList.size(); i++) {
                        // Reads the entry's own row at the ground position, so row k of each
                        // additional list pairs with session k of groundInfos.
                        FishingPlatformGroundInfo info = additionalInfo.getGroundInfoList().get(emptyPositionList.get(i));
                        if (!info.isAdditionalEmpty()){
                            inner.append("{");
                            inner.append("\"start_time\":\"" + info.getStartTime() + "\",");
                            inner.append("\"end_time\":\"" + info.getEndTime() + "\",");
                            inner.append("\"price\":\"" + info.getPrice() + "\",");
                            inner.append("\"hour_number\":\"" + info.getHourNumber() + "\",");
                            inner.append("\"additional_type\":\"" + info.getAdditionalType() + "\",");
                            inner.append("\"fishing_additional_id\":\"" + info.getFishingAdditionalID() + "\"");
                            inner.append("}");
                            inner.append(",");
                        }
                    }
                    // Strips the comma after the last written row; if no row was written, the
                    // buffer is just "[" and the array closes as [].
                    if (inner.charAt(inner.length() - 1) == ','){
                        inner.deleteCharAt(inner.length() - 1);
                    }

                    builder.append("\"additonal_time_price\":" + inner.append("]").toString());
                    builder.append("}");
                    builder.append(",");
                }else {
                    // In duration mode an additional entry that is empty as a whole is skipped
                    // entirely, but a kept entry writes every row of its list with no per-row
                    // check.
                    if (!additionalInfo.isAdditionalEmpty()){
                        builder.append("{");
                        builder.append("\"additional_name\":" + JSONObject.quote(additionalInfo.getAdditionalName()) + ",");
                        StringBuilder inner = new StringBuilder();
                        inner.append("[");
                        for (FishingPlatformGroundInfo info : additionalInfo.getGroundInfoList()) {
                            inner.append("{");
                            inner.append("\"start_time\":\"" + info.getStartTime() + "\",");
                            inner.append("\"end_time\":\"" + info.getEndTime() + "\",");
                            inner.append("\"price\":\"" + info.getPrice() + "\",");
                            inner.append("\"hour_number\":\"" + info.getHourNumber() + "\",");
                            inner.append("\"additional_type\":\"" + info.getAdditionalType() + "\",");
                            inner.append("\"fishing_additional_id\":\"" + info.getFishingAdditionalID() + "\"");
                            inner.append("}");
                            inner.append(",");
                        }
                        // Drops the comma after the last row before the array is closed.
                        inner.deleteCharAt(inner.length() - 1);

                        builder.append("\"additonal_time_price\":" + inner.append("]").toString());
                        builder.append("}");
                        builder.append(",");
                    }
                }
            }
            // If every entry was skipped, nothing follows "[", so no character is removed and the
            // result is [].
            if (builder.charAt(builder.length() - 1) == ','){
                builder.deleteCharAt(builder.length() - 1);
            }
            builder.append("]");
            fishingAdditionalJson = builder.toString();
        }
    }

    /**
     * Writes one object per kept ground row with time, price, hour and group fields. Session mode
     * keeps rows whose session is filled, and other modes keep rows whose duration is filled.
     * Values are quoted without escaping, and a null or empty list leaves fishingGroundJson
     * unchanged.
     */
    private void buildGroundJson(){
        if (groundInfos != null && groundInfos.size() > 0){
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (FishingPlatformGroundInfo info : groundInfos) {
                if ("1".equals(platformTimeType)){
                    if (!info.isSessionEmpty()){
                        builder.append("{");
                        builder.append("\"start_time\":\"" + info.getStartTime() + "\",");
                        builder.append("\"end_time\":\"" + info.getEndTime() + "\",");
                        builder.append("\"price\":\"" + info.getPrice() + "\",");
                        builder.append("\"hour_number\":\"" + info.getHourNumber() + "\",");
                        builder.append("\"group_type\":\"" + info.getGroupType() + "\",");
                        builder.append("\"group_price_id\":\"" + info.getGroupPriceID() + "\"");
                        builder.append("}");
                        builder.append(",");
                    }
                }else {
                    if (!info.isDurationEmpty()){
                        builder.append("{");
                        builder.append("\"start_time\":\"" + info.getStartTime() + "\",");
                        builder.append("\"end_time\":\"" + info.getEndTime() + "\",");
                        builder.append("\"price\":\"" + info.getPrice() + "\",");
                        builder.append("\"hour_number\":\"" + info.getHourNumber() + "\",");
                        builder.append("\"group_type\":\"" + info.getGroupType() + "\",");
                        builder.append("\"group_price_id\":\"" + info.getGroupPriceID() + "\"");
                        builder.append("}");
                        builder.append(",");
                    }
                }
            }
            if (builder.charAt(builder.length() - 1) == ','){
                builder.deleteCharAt(builder.length() - 1);
            }
            builder.append("]");
            fishingGroundJson = builder.toString();
        }
    }

    public String getFishingPlatformClassId() {
        return fishingPlatformClassId;
    }

    public String getFishingPlatformId() {
        return fishingPlatformId;
    }

    public String getJoinId() {
        return joinId;
    }

    /**
     * Rebuilds both JSON fields from the current lists before reading them, so list changes are
     * picked up on each call. The ground JSON goes out under the key fishiingGroundJson exactly as
     * written here.
     */
    public Map<String, String> toPlatformTimeMap(){
        buildGroundJson();
        buildAdditionalJson();
        Map<String, String> map = new HashMap<>();
        map.put("joinID", joinId);
        map.put("platformTimeType", platformTimeType);
        map.put("fishingPlatformClassID", fishingPlatformClassId);
        map.put("platformNum", platformNum);
        map.put("fishiingGroundJson", fishingGroundJson);
        map.put("fishingAdditionalJson", fishingAdditionalJson);
        return map;
    }

    /**
     * Same rebuild as the time map, but sends platformName and fishingPlatformID in place of the
     * time type, class id and platform count.
     */
    public Map<String, String> toPlatformNameMap(){
        buildGroundJson();
        buildAdditionalJson();
        Map<String, String> map = new HashMap<>();
        map.put("joinID", joinId);
        map.put("platformName", platformName);
        map.put("fishingPlatformID", fishingPlatformId);
        map.put("fishiingGroundJson", fishingGroundJson);
        map.put("fishingAdditionalJson", fishingAdditionalJson);
        return map;
    }

    // True when some additional entry is left empty (per filled session, or overall)
    public boolean hasValidAdditional(){
        // With no additional entries nothing can be missing, so the check answers false.
        if (additionalInfos == null || additionalInfos.size() == 0){
            return false;
        }
        // For each filled session, counts the additional entries that are filled for that
        // session's group type, and any shortfall sets the result. For example, with two
        // additional entries where one is empty for group type "2", filledCount is 1, not 2, so
        // the result is true.
        if ("1".equals(platformTimeType)){
            boolean result = false;
            for (FishingPlatformGroundInfo groundInfo : groundInfos) {
                if (!groundInfo.isSessionEmpty()){
                    int filledCount = 0;
                    for (FishingPlatformAdditionalInfo additionalInfo : additionalInfos) {
                        if (!additionalInfo.isSessionAdditionalEmpty(groundInfo.getGroupType())){
                            filledCount = filledCount + 1;
                        }
                    }
                    if (filledCount != additionalInfos.size()){
                        result = true;
                    }
                }
            }
            return result;
        }else{
            for (FishingPlatformAdditionalInfo additionalInfo : additionalInfos) {
                if (additionalInfo.isAdditionalEmpty()){
                    return true;
                }
            }
            return false;
        }
    }

    // True when there is no ground info, all three sessions are empty, or some duration entry is empty
    public boolean hasValidGround(){
        // Unlike hasValidAdditional, having no ground info counts as true here.
        if (groundInfos == null || groundInfos.size() == 0){
            return true;
        }
        // Session mode needs exactly three empty rows to return true. Three rows with one filled
        // give emptyCount 2 and return false, and four empty rows also return false.
        if ("1".equals(platformTimeType)){
            int emptyCount = 0;
            for (FishingPlatformGroundInfo groundInfo : groundInfos) {
                if (groundInfo.isSessionEmpty()){
                    emptyCount = emptyCount + 1;
                }
            }
            if (emptyCount != 3){
                return false;
            }
        }else{
            // Duration mode returns true at the first empty duration row and false if no row is
            // empty.
            for (FishingPlatformGroundInfo groundInfo : groundInfos) {
                if (groundInfo.isDurationEmpty()){
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public void setAdditionalInfos(List<FishingPlatformAdditionalInfo> additionalInfos) {
        this.additionalInfos = additionalInfos;
    }

    public void setFishingPlatformClassId(String fishingPlatformClassId) {
        this.fishingPlatformClassId = fishingPlatformClassId;
    }

    public void setFishingPlatformId(String fishingPlatformId) {
        this.fishingPlatformId = fishingPlatformId;
    }

    public void setGroundInfos(List<FishingPlatformGroundInfo> groundInfos) {
        this.groundInfos = groundInfos;
    }

    public void setJoinId(String joinId) {
        this.joinId = joinId;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setPlatformNum(String platformNum) {
        this.platformNum = platformNum;
    }

    public void setPlatformTimeType(String platformTimeType) {
        this.platformTimeType = platformTimeType;
    }
}
