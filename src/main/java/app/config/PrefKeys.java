/*
 * Holds snake_case string constants used as keys, grouped by the section comments into profile,
 * token, messaging, privacy, live, location and user info entries.
 */
package app.config;

/**
 * Code that uses a key sees only its string value, so a field can be renamed freely, but changing
 * a value changes the key. Some values differ from their field names, such as agreePrivacy mapping
 * to is_agree_privacy_protect. The fields are public and not final, so any code can reassign a key
 * at runtime.
 */
public class PrefKeys {

    public static String systemNum = "system_num";

    public static String sex = "sex";

    public static String age = "age";

    public static String sign = "sign";

    public static String joinId = "join_id";

    /**
     * tokens
     */

    public static String accessToken = "access_token";

    public static String refreshToken = "refresh_token";

    /**
     * The three token keys sit together; last_refresh_time is a separate entry from the token
     * strings themselves.
     */
    public static String lastRefreshTime = "last_refresh_time";

    /**
     * rong cloud
     */

    public static String rongError = "rong_error";
    public static String rongToken = "rong_token";
    public static String rongUnreadCount = "rong_unread_count";

    /**
     * privacy protect
     */
    public static String agreePrivacy = "is_agree_privacy_protect";

    /**
     * live
     */
    public static String liveUserSig = "live_user_sig";

    public static String liveSdkAppId = "live_sdk_app_id";

    /**
     * lat and lng
     */
    public static String lat = "lat";
    public static String lng = "lng";

    /**
     * user info
     */

    public static String clientId = "client_id";

    public static String loginName = "login_name";

    public static String userId = "user_id";

    public static String nickName = "nick_name";

    public static String headImg = "head_img";

    public static String accountId = "account_id";

    public static String userFees = "user_fees";

    public static String isFarm = "is_farm";

    public static String isFish = "is_fish";

    public static String isClub = "is_club";

    public static String isAnchor = "is_anchor";

    public static String followNum = "follow_num";

    public static String fansNum = "fans_num";

    public static String collectNum = "collect_num";

    /**
     * The four need_ keys follow one naming pattern, each key named after the state given in its
     * field.
     */
    public static String needPaymentNum = "need_payment_num";

    public static String needCollectGoodsNum = "need_collect_goods_num";

    public static String needRefundNum = "need_refund_num";

    public static String needEvaluateNum = "need_evaluate_num";

}
