/*
 * Builds the login and verification-code requests, passes them to NetworkRequests, and returns the
 * Retrofit Call, with results reaching the caller only through the given consumers.
 */
package app.net.api;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.gardarel.diaodiaole.model.UserInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class UserApi {

    /**
     * 用户登录
     */
    public static Call<String> loginUser(String loginName, String verifyCode, String deviceToken,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("login_name", loginName);
        map.put("verify_code", verifyCode);
        // device_type is fixed at "1" for every login; only device_token comes from the caller.
        map.put("device_type", "1");
        map.put("device_token", deviceToken);

        // UserInfo is the model class for the single-object login reply.
        return NetworkRequests.postMultipartRequest(UserInfo.class, "userlogin", map, onSuccess, onError);
    }


    /**
     * 获取验证码
     *
     * @param loginName      用户手机
     * @param verifyCodeType 验证码类型
     */
    public static Call<String> sendVerifyCode(String loginName, String verifyCodeType, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        // The phone number goes out under user_tel here, not under login_name as in loginUser.
        map.put("user_tel", loginName);
        map.put("verify_code_type", verifyCodeType);
        // The Raw variant is used, so no model class is named for the reply.
        return NetworkRequests.postMultipartRawRequest("verifycodebytel", map, onSuccess, onError);
    }

}
