/*
 * Keeps the signed-in user's session in the app's preference store under PrefKeys names. Each save
 * method writes a map through PreferenceUtils.saveValues. Load methods fill a map with defaults,
 * let PreferenceUtils.getValues read the stored values into it, and copy the results into a
 * UserInfo. Single-value getters replace an empty stored value with "0" or "". logout shuts down
 * the video, live-room and Rong sessions, then clears stored user fields and reports the device
 * state through UserApi2.
 */
package com.gardarel.diaodiaole.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DeviceUtils;
import com.zenvirix.modules.rong.RongCloudManager;
import com.gardarel.diaodiaole.model.UserInfo;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;

import app.common.live.manager.LiveUserManager;
import app.base.utils.NumberUtils;
import app.base.utils.PreferenceUtils;
import app.net.api.UserApi2;
import app.config.PrefKeys;

import java.util.HashMap;
import java.util.Map;

public class UserSession {
    /**
     * Overwrites the listed keys with "0" or "". Keys not listed, such as clientId, lat, lng,
     * sign, liveUserSig and liveSdkAppId, keep their values. Because userId becomes "0",
     * isLoggedIn returns false afterwards.
     */
    public static void clearUserInfo(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put(PrefKeys.userId, "0");
        params.put(PrefKeys.joinId, "0");
        params.put(PrefKeys.loginName, "");
        params.put(PrefKeys.nickName, "");
        params.put(PrefKeys.headImg, "");
        params.put(PrefKeys.accountId, "");
        params.put(PrefKeys.userFees, "0");
        params.put(PrefKeys.isFarm, "0");
        params.put(PrefKeys.isFish, "0");
        params.put(PrefKeys.isClub, "0");
        params.put(PrefKeys.isAnchor, "0");
        params.put(PrefKeys.followNum, "0");
        params.put(PrefKeys.fansNum, "0");
        params.put(PrefKeys.collectNum, "0");
        params.put(PrefKeys.needPaymentNum, "0");
        params.put(PrefKeys.needCollectGoodsNum, "0");
        params.put(PrefKeys.needRefundNum, "0");
        params.put(PrefKeys.needEvaluateNum, "0");
        params.put(PrefKeys.systemNum, "0");
        params.put(PrefKeys.sex, "");
        params.put(PrefKeys.age, "");
        params.put(PrefKeys.accessToken, "");
        params.put(PrefKeys.refreshToken, "");
        params.put(PrefKeys.lastRefreshTime, "");
        params.put(PrefKeys.rongToken, "");
        params.put(PrefKeys.rongError, "");
        PreferenceUtils.saveValues(context, params);
    }

    public static void unregisterPushDevice(Context context, String status) {
        // Reads clientId directly, without getClientId's device-id fallback; it survives
        // clearUserInfo, so logout can still send it. Both response callbacks are empty, so the
        // request's outcome is ignored.
        String depositToken = PreferenceUtils.getValue(context, PrefKeys.clientId);
        UserApi2.updateDeviceState(status, depositToken,
                (statusCode, response) -> {

                }, (statusCode, error) -> {

                });


    }

    public static String getAccessToken(Context context) {
        // Empty or missing becomes "". A value saved by saveLoginInfo already carries the "Bearer
        // " prefix.
        String accessToken = PreferenceUtils.getValue(context, PrefKeys.accessToken);
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = "";
        }
        return accessToken;
    }

    public static String getClientId(Context context) {
        // Falls back to DeviceUtils.getDeviceId when nothing is stored; the fallback is not
        // written back.
        String clientId = PreferenceUtils.getValue(context, PrefKeys.clientId);
        if (TextUtils.isEmpty(clientId)) {
            clientId = DeviceUtils.getDeviceId(context);
        }
        return clientId;
    }

    public static String getJoinId(Context context) {
        // Returns "0" when no join id is stored, matching the value clearUserInfo writes.
        String userId = PreferenceUtils.getValue(context, PrefKeys.joinId);
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        return userId;
    }

    public static String getVersionCode(Context context) {
        // Reads the lastRefreshTime key, which saveLoginInfo sets to DateUtils.getCurrentTime();
        // it returns "0" when unset or cleared.
        String code = PreferenceUtils.getValue(context, PrefKeys.lastRefreshTime);
        if (TextUtils.isEmpty(code)) {
            code = "0";
        }
        return code;
    }

    public static String getLiveRoomId(Context context) {
        // Reads the PrefKeys.lat value written by saveLiveInfo, defaulting to "0".
        String lat = PreferenceUtils.getValue(context, PrefKeys.lat);
        if (TextUtils.isEmpty(lat)) {
            lat = "0";
        }
        return lat;
    }

    public static String getLiveRoomKey(Context context) {
        // Reads the PrefKeys.lng value written by saveLiveInfo, defaulting to "0".
        String lng = PreferenceUtils.getValue(context, PrefKeys.lng);
        if (TextUtils.isEmpty(lng)) {
            lng = "0";
        }
        return lng;
    }

    public static String getRefreshToken(Context context) {
        String refreshToken = PreferenceUtils.getValue(context, PrefKeys.refreshToken);
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = "";
        }
        return refreshToken;
    }

    public static String getRongToken(Context context) {
        // No default is applied, so callers must handle an empty or missing value.
        return PreferenceUtils.getValue(context, PrefKeys.rongToken);
    }

    public static String getPushId(Context context) {
        // Returns the stored PrefKeys.rongUnreadCount value with no default.
        return PreferenceUtils.getValue(context, PrefKeys.rongUnreadCount);
    }

    public static String getUserId(Context context) {
        // Returns "0" when unset, the same value that isLoggedIn treats as logged out.
        String userId = PreferenceUtils.getValue(context, PrefKeys.userId);
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        return userId;
    }

    public static String getUserMobile(Context context) {
        // The login name is the phone number the user signed in with.
        return PreferenceUtils.getValue(context, PrefKeys.loginName);
    }

    /**
     * Every key is seeded with "0" as the fallback for values absent from the store. joinId,
     * tokens and live credentials are not read here; see loadLiveUserInfo for the live fields.
     */
    public static UserInfo loadUserInfo(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put(PrefKeys.userId, "0");
        params.put(PrefKeys.loginName, "0");
        params.put(PrefKeys.nickName, "0");
        params.put(PrefKeys.headImg, "0");
        params.put(PrefKeys.accountId, "0");
        params.put(PrefKeys.userFees, "0");
        params.put(PrefKeys.isFarm, "0");
        params.put(PrefKeys.isFish, "0");
        params.put(PrefKeys.isClub, "0");
        params.put(PrefKeys.isAnchor, "0");
        params.put(PrefKeys.followNum, "0");
        params.put(PrefKeys.fansNum, "0");
        params.put(PrefKeys.collectNum, "0");
        params.put(PrefKeys.needPaymentNum, "0");
        params.put(PrefKeys.needCollectGoodsNum, "0");
        params.put(PrefKeys.needRefundNum, "0");
        params.put(PrefKeys.needEvaluateNum, "0");
        params.put(PrefKeys.systemNum, "0");
        params.put(PrefKeys.sex, "0");
        params.put(PrefKeys.age, "0");
        params.put(PrefKeys.sign, "0");
        PreferenceUtils.getValues(context, params);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserID(params.get(PrefKeys.userId));
        userInfo.setLoginName(params.get(PrefKeys.loginName));
        userInfo.setNickName(params.get(PrefKeys.nickName));
        userInfo.setHeadImg(params.get(PrefKeys.headImg));
        userInfo.setAccountID(params.get(PrefKeys.accountId));
        userInfo.setUserFees(params.get(PrefKeys.userFees));
        userInfo.setIsFarm(params.get(PrefKeys.isFarm));
        userInfo.setIsFish(params.get(PrefKeys.isFish));
        userInfo.setIsClub(params.get(PrefKeys.isClub));
        userInfo.setIsAnchor(params.get(PrefKeys.isAnchor));
        userInfo.setFollowNum(params.get(PrefKeys.followNum));
        userInfo.setFansNum(params.get(PrefKeys.fansNum));
        userInfo.setCollectNum(params.get(PrefKeys.collectNum));
        userInfo.setNeedPaymentNum(params.get(PrefKeys.needPaymentNum));
        userInfo.setNeedCollectGoodsNum(params.get(PrefKeys.needCollectGoodsNum));
        userInfo.setNeedRefundNum(params.get(PrefKeys.needRefundNum));
        userInfo.setNeedEvaluateNum(params.get(PrefKeys.needEvaluateNum));
        userInfo.setSystemNum(params.get(PrefKeys.systemNum));
        userInfo.setAge(params.get(PrefKeys.age));
        userInfo.setSex(params.get(PrefKeys.sex));
        userInfo.setIsSignUp(params.get(PrefKeys.sign));
        return userInfo;
    }

    /**
     * Reads only the identity fields and the live signature and SDK app id, with "0" for the user
     * id and "" for the rest as fallbacks.
     */
    public static UserInfo loadLiveUserInfo(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put(PrefKeys.userId, "0");
        params.put(PrefKeys.nickName, "");
        params.put(PrefKeys.headImg, "");
        params.put(PrefKeys.accountId, "");
        params.put(PrefKeys.liveUserSig, "");
        params.put(PrefKeys.liveSdkAppId, "");
        PreferenceUtils.getValues(context, params);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserID(params.get(PrefKeys.userId));
        userInfo.setNickName(params.get(PrefKeys.nickName));
        userInfo.setHeadImg(params.get(PrefKeys.headImg));
        userInfo.setAccountID(params.get(PrefKeys.accountId));
        userInfo.setLiveUserSig(params.get(PrefKeys.liveUserSig));
        userInfo.setSdkAppID(params.get(PrefKeys.liveSdkAppId));
        return userInfo;
    }

    public static boolean isAnchor(Context context) {
        // Only the exact string "1" counts as an anchor; a missing value or any other string gives
        // false.
        String isAnchor = PreferenceUtils.getValue(context, PrefKeys.isAnchor);
        return "1".equals(isAnchor);
    }

    public static boolean isLoggedIn(Context context) {
        // The stored user id must parse to a positive int, so "123" is logged in while "0", empty
        // or non-numeric text is not.
        return NumberUtils.toInt(PreferenceUtils.getValue(context, PrefKeys.userId), 0) > 0;
    }

    public static void logout(final Context context, final ResultCallback callback, Handler handler) {
        // The SDK sessions are torn down first on both paths, before the stored credentials are
        // cleared.
        com.zenvirix.modules.tencentxiaoshipin.ShortVideoManager.getInstance().release();
        LiveUserManager.getInstance().logout();
        MLVBLiveRoom.destroySharedInstance();
        RongCloudManager.getInstance().logout2();
        // With a callback, stored data is cleared and the device is unregistered, then
        // onResult(null) is posted to the handler. If the handler is null, the callback is never
        // invoked. This path does not cancel notifications.
        if (callback != null) {
            clearUserInfo(context);
            unregisterPushDevice(context, "0");
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onResult(null);
                    }
                });
            }
        } else {
            // Without a callback, every notification from this app is cancelled before the same
            // clear and unregister steps.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            clearUserInfo(context);
            unregisterPushDevice(context, "0");
        }

    }

    public static io.rong.imlib.model.UserInfo getRongUserInfo(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put(PrefKeys.userId, "0");
        params.put(PrefKeys.nickName, "");
        params.put(PrefKeys.headImg, "");
        PreferenceUtils.getValues(context, params);
        // An empty stored head image parses to an empty Uri rather than null.
        return new io.rong.imlib.model.UserInfo(params.get(PrefKeys.userId),
                params.get(PrefKeys.nickName),
                Uri.parse(params.get(PrefKeys.headImg)));
    }

    /**
     * Writes a single arbitrary key through the same batch API used by the other save methods.
     */
    public static void saveEntry(Context context, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        PreferenceUtils.saveValues(context, params);
    }

    /**
     * Stores the pair that getLiveRoomId and getLiveRoomKey read back.
     */
    public static void saveLiveInfo(Context context, String lat, String lng) {
        Map<String, String> params = new HashMap<>();
        params.put(PrefKeys.lat, lat);
        params.put(PrefKeys.lng, lng);
        PreferenceUtils.saveValues(context, params);
    }

    /**
     * Writes identity, role flags, join id, live credentials and tokens, but not the counters or
     * age. The access token is stored with a "Bearer " prefix, and lastRefreshTime is stamped with
     * the current time.
     */
    public static void saveLoginInfo(Context context, UserInfo userInfo) {
        Map<String, String> params = new HashMap<>();
        params.put(PrefKeys.userId, userInfo.getUserID());
        params.put(PrefKeys.loginName, userInfo.getLoginName());
        params.put(PrefKeys.nickName, userInfo.getNickName());
        params.put(PrefKeys.headImg, userInfo.getHeadImg());
        params.put(PrefKeys.accountId, userInfo.getAccountID());
        params.put(PrefKeys.isFarm, userInfo.getIsFarm());
        params.put(PrefKeys.isFish, userInfo.getIsFish());
        params.put(PrefKeys.isClub, userInfo.getIsClub());
        params.put(PrefKeys.isAnchor, userInfo.getIsAnchor());
        params.put(PrefKeys.sex, userInfo.getSex());
        params.put(PrefKeys.joinId, userInfo.getJoinID());
        params.put(PrefKeys.liveUserSig, userInfo.getLiveUserSig());
        params.put(PrefKeys.liveSdkAppId, userInfo.getSdkAppID());
        params.put(PrefKeys.lastRefreshTime, DateUtils.getCurrentTime() + "");
        params.put(PrefKeys.accessToken, "Bearer " + userInfo.getAccessToken());
        params.put(PrefKeys.refreshToken, userInfo.getRefreshToken());
        params.put(PrefKeys.rongToken, userInfo.getUserRongToken());
        PreferenceUtils.saveValues(context, params);
    }

    /**
     * Writes the profile, role flags and all counters plus age, sign and join id; tokens and live
     * credentials are left unchanged.
     */
    public static void saveUserDetail(Context context, UserInfo userInfo) {
        Map<String, String> params = new HashMap<>();
        params.put(PrefKeys.userId, userInfo.getUserID());
        params.put(PrefKeys.loginName, userInfo.getLoginName());
        params.put(PrefKeys.nickName, userInfo.getNickName());
        params.put(PrefKeys.headImg, userInfo.getHeadImg());
        params.put(PrefKeys.accountId, userInfo.getAccountID());
        params.put(PrefKeys.userFees, userInfo.getUserFees());
        params.put(PrefKeys.isFarm, userInfo.getIsFarm());
        params.put(PrefKeys.isFish, userInfo.getIsFish());
        params.put(PrefKeys.isClub, userInfo.getIsClub());
        params.put(PrefKeys.isAnchor, userInfo.getIsAnchor());
        params.put(PrefKeys.followNum, userInfo.getFollowNum());
        params.put(PrefKeys.fansNum, userInfo.getFansNum());
        params.put(PrefKeys.collectNum, userInfo.getCollectNum());
        params.put(PrefKeys.needPaymentNum, userInfo.getNeedPaymentNum());
        params.put(PrefKeys.needCollectGoodsNum, userInfo.getNeedCollectGoodsNum());
        params.put(PrefKeys.needRefundNum, userInfo.getNeedRefundNum());
        params.put(PrefKeys.needEvaluateNum, userInfo.getNeedEvaluateNum());
        params.put(PrefKeys.systemNum, userInfo.getSystemNum());
        params.put(PrefKeys.sex, userInfo.getSex());
        params.put(PrefKeys.age, userInfo.getAge());
        params.put(PrefKeys.sign, userInfo.getIsSignUp());
        params.put(PrefKeys.joinId, userInfo.getJoinID());
        PreferenceUtils.saveValues(context, params);
    }

}
