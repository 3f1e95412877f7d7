/*
 * Holds one push payload. parse fills the fields from a JSON string and returns the same instance,
 * so it can be chained right after construction.
 */
package com.gardarel.diaodiaole.utils.getui;

import org.json.JSONException;
import org.json.JSONObject;

// 自家的消息体
public class PushMessage {
    // 消息类型
    private String type;
    // 关联的id
    private String logoId;
    // 信息
    private String title;
    private String content;
    // 资讯网址
    private String infoUrl;

    public String getContent() {
        return content;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getLogoId() {
        return logoId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Each field is read with opt(...).toString(). A JSON number becomes its text, so "type":12
     * gives "12", and a JSON null gives "null". A missing key makes toString throw
     * NullPointerException, which is not caught here and reaches the caller. Invalid JSON is
     * caught and leaves the fields null.
     */
    public PushMessage parse(String payload) {
        try {
            JSONObject object = new JSONObject(payload);
            object.opt("id").toString();
            type = object.opt("type").toString();
            logoId = object.opt("logoid").toString();
            title = object.opt("title").toString();
            content = object.opt("content").toString();
            infoUrl = object.opt("info_url").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

}
