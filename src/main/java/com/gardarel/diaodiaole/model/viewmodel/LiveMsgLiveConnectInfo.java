/*
 * Carries a live-room connection message with three string fields: record ID, link URL and an open
 * flag. toMsgJsonStr writes them as a JSON object, and the String constructor reads the same three
 * keys back. This allows the message to be sent as text and turned back into an object.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import org.json.JSONObject;

/**
* 功能：直播间连接消息对象类
*/

public class LiveMsgLiveConnectInfo {

    private String liveRecordID;//直播记录ID
    private String liveLinkUrl;//连接地址
    private String isOpen;// 是否打开连接 0关 1开


    /**
     * The no-argument constructor leaves all three fields null, to be filled through the setters.
     */
    public LiveMsgLiveConnectInfo(){}

    public String getIsOpen() {
        return isOpen;
    }

    public String getLiveLinkUrl() {
        return liveLinkUrl;
    }

    public String getLiveRecordID() {
        return liveRecordID;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setLiveLinkUrl(String liveLinkUrl) {
        this.liveLinkUrl = liveLinkUrl;
    }

    public void setLiveRecordID(String liveRecordID) {
        this.liveRecordID = liveRecordID;
    }

    /**
     * Builds the JSON by hand in a fixed key order: liveRecordID, liveLinkUrl, isOpen. Each value
     * is wrapped in quotes, so all three are written as JSON strings. For example, "7", "u" and
     * "1" give {"liveRecordID":"7","liveLinkUrl":"u","isOpen":"1"}.
     */
    public String toMsgJsonStr(){

        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"");
        sb.append("liveRecordID");
        sb.append("\"");

        sb.append(":");

        sb.append("\"");
        sb.append(liveRecordID);
        sb.append("\"");
        sb.append(",");


        sb.append("\"");
        sb.append("liveLinkUrl");
        sb.append("\"");

        sb.append(":");

        sb.append("\"");
        sb.append(liveLinkUrl);
        sb.append("\"");
        sb.append(",");

        sb.append("\"");
        sb.append("isOpen");
        sb.append("\"");

        sb.append(":");

        sb.append("\"");
        sb.append(isOpen);
        sb.append("\"");
        sb.append("}");

        return sb.toString();
    }

    /**
     * Reads the same keys that toMsgJsonStr writes. optString returns an empty string for a
     * missing key, so a partial message leaves those fields empty rather than null.
     */
    public LiveMsgLiveConnectInfo(String jsonStr){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            liveRecordID = jsonObject.optString("liveRecordID");
            liveLinkUrl = jsonObject.optString("liveLinkUrl");
            isOpen = jsonObject.optString("isOpen");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
