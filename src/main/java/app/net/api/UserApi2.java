/*
 * Holds user-session requests: a token refresh that handles its own reply, a device-token report,
 * and two readers of explain settings. The refresh method is the only one that acts on a reply
 * itself. On success it writes the new tokens and refresh time to preferences through the
 * application context; on any other outcome it opens DiaLogActivity with the login-timeout
 * message. The other three just build a map and return the NetworkRequests Call.
 */
package app.net.api;

import android.content.Intent;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.DiaLogActivity;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.model.ExplainSetting;
import com.gardarel.diaodiaole.model.UserInfo;

import app.config.PrefKeys;

import app.base.utils.PreferenceUtils;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class UserApi2 {
    /**
     * 刷新访问令牌；传入的回调不会被调用，结果在内部处理
     */
    public static Call<String> refreshAccessToken(String refreshToken, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("refresh_token", refreshToken);

        // The lambdas passed here take the place of the caller's listeners, and the reply is
        // parsed as UserInfo so that response.object can be cast below.
        return NetworkRequests.postMultipartRequest(UserInfo.class, "refreshaccesstoken", map, (call, response) -> {
            // Only code 100 counts as a successful refresh; any other code, like a transport
            // failure below, leads to the login-timeout dialog.
            if (100 == response.code) {
                UserInfo userInfo = (UserInfo) response.object;
                // The three values are written together in one saveValues call, with the refresh
                // time stored as the string form of DateUtils.getCurrentTime().
                Map<String, String> pref = new HashMap<>();
                pref.put(PrefKeys.lastRefreshTime, DateUtils.getCurrentTime() + "");
                // The access token is saved with the "Bearer " prefix already attached, while the
                // refresh token is saved bare.
                pref.put(PrefKeys.accessToken, "Bearer " + userInfo.getAccessToken());
                pref.put(PrefKeys.refreshToken, userInfo.getRefreshToken());
                PreferenceUtils.saveValues(HuahanApplication.getAppContext(), pref);
            } else {
                Intent intent = new Intent(HuahanApplication.getAppContext(), DiaLogActivity.class);
                intent.putExtra("msg", HuahanApplication.getAppContext().getString(R.string.login_timeout));
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than from an Activity; without it, Android throws
                // when starting it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HuahanApplication.getAppContext().startActivity(intent);
            }
        }, (tCall, e) -> {
            // A network or parse failure shows the same prompt as a non-100 code, so the user sees
            // one message for both.
            Intent intent = new Intent(HuahanApplication.getAppContext(), DiaLogActivity.class);
            intent.putExtra("msg", HuahanApplication.getAppContext().getString(R.string.login_timeout));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            HuahanApplication.getAppContext().startActivity(intent);
        });
    }

    public static Call<String> updateDeviceState(String user_id, String device_token, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // device_type is always sent as the literal "1", so only user_id and device_token vary
        // between calls.
        Map<String, String> map = new HashMap<>();
        // 用户ID
        map.put("user_id", user_id);
        // 用户device_token值
        map.put("device_token", device_token);
        // 设备类型
        map.put("device_type", "1");
        return NetworkRequests.postMultipartRawRequest("updatedevicestate", map, successListener, failListener);
    }

    /**
     * 获得设置信息
     *
     * @param explain_id 说明ID
     */
    public static Call<String> getExplainSetting(String explain_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("explain_id", explain_id);
        return NetworkRequests.postMultipartRequest(ExplainSetting.class, "explainsetting", map, successListener, failListener);
    }

    /**
     * 获取信息说明
     *
     * @param explain_id 说明ID
     */
    public static Call<String> getExplainSettingUrl(String explain_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("explain_id", explain_id);
        // Same explain_id key and ExplainSetting model as getExplainSetting; only the endpoint
        // name, explainsettingurl, differs.
        return NetworkRequests.postMultipartRequest(ExplainSetting.class, "explainsettingurl", map, successListener, failListener);
    }
}
