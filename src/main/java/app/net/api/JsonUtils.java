/*
 * Reads one top-level value from a JSON text by key and returns it as a String. Empty input, a
 * missing key or a parse error all produce an empty string instead of an exception.
 */
package app.net.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * 获取json指定键下的值 返回string
     * @param id
     *            指定的键
     * @return 输入键当前对应的值
     */
    public static String optJsonString(String json, String id) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            //定义返回string
            String respString = jsonObject.optString(id);
            // optString on a missing key gives an empty value, so this check makes that case
            // return "" as well.
            if (TextUtils.isEmpty(respString)) {
                return "";
            }
            return respString;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getJsonString(String jsonStr, String jsonName) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if(!TextUtils.isEmpty(jsonName)){
                // getString throws when the key is absent, so a missing key lands in the catch and
                // returns "". A number value such as 5 comes back as "5".
                value = jsonObject.getString(jsonName);
            }
            return value;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
}
