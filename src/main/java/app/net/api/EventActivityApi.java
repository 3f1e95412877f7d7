/*
 * Turns event-activity actions into form requests. Each static method copies its arguments into a
 * new HashMap under fixed keys, passes that map with an endpoint name and the caller's success and
 * failure callbacks to one NetworkRequests helper, and returns the Call it gets back. Nothing is
 * stored between calls, so the methods can be used in any order. Five helper variants appear:
 * postMultipartRequest and postAuthorizedRequest take a model class for a single result, their
 * ForList forms take the element class of a list, and postMultipartRawRequest takes no model
 * class. Results reach the caller only through the two BiConsumer callbacks.
 */
package app.net.api;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.gardarel.diaodiaole.model.EventActivitiesClassInfo;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole.model.GuessRecordInfo;
import com.gardarel.diaodiaole.model.OrderPayInfo;
import com.gardarel.diaodiaole.model.SignUpInfo;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.viewmodel.EventIndexListInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Has no fields and only static methods, so calls share no state here; the returned Call is what a
 * caller keeps if it wants to cancel a request.
 */
public class EventActivityApi {
    /**
     * 添加抽奖记录
     *
     * @param activitiesID 活动ID
     * @param userID       用户ID
     */
    public static Call<String> addDrawNumRecord(String activitiesID, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // UserInfo.class is the model handed to the helper for this reply. It is the same class
        // UserApi2 casts response.object to after a token refresh, not a draw-record type.
        Map<String, String> map = new HashMap<>();
        // Keys here are camelCase, while other methods in this class use snake_case or
        // all-lowercase forms of the same ideas, so each key must be copied exactly for its own
        // endpoint.
        map.put("activitiesID", activitiesID);
        map.put("userID", userID);
        return NetworkRequests.postMultipartRequest(UserInfo.class, "adddrawnumrecord", map, successListener, failListener);
    }

    /**
     * 修改或添加活动
     */
    public static Call<String> addEventActivities(String activitiesID, String joinID, String userID, String activitiesName, String eventActivitiesClassID,
            String masteImg, String activityAddress, String addressDetail, String activityLng, String activitylat, String startTime,
            String endTime, String signUpFees, String activityContent, String isOpenChampionGuess, String isOpenNumGuess, String needFishCoin,
            String guessDesc, String winType, String championGuessEntity, String numGuessEntity, String applyStartTime,
            String applyEndTime, String maxSignNum, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // All 24 fields travel as strings, so the caller formats times, fees, coordinates, flags
        // and counts before calling. The map does no parsing or range check, and a null argument
        // still becomes an entry because HashMap accepts null values.
        Map<String, String> map = new HashMap<>();
        map.put("activitiesID", activitiesID);
        map.put("joinID", joinID);
        map.put("userID", userID);
        map.put("activitiesName", activitiesName);
        map.put("eventActivitiesClassID", eventActivitiesClassID);
        map.put("masteImg", masteImg);
        map.put("activityAddress", activityAddress);
        map.put("addressDetail", addressDetail);
        map.put("activityLng", activityLng);
        // The key activitylat is lowercase while activityLng is not; keys go out exactly as
        // written, so changing either spelling changes the field the server receives.
        map.put("activitylat", activitylat);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("signUpFees", signUpFees);
        map.put("activityContent", activityContent);
        // isOpenChampionGuess and isOpenNumGuess are forwarded as given. Nothing here ties them to
        // championGuessEntity or numGuessEntity, so keeping a flag and its entity consistent is up
        // to the caller.
        map.put("isOpenChampionGuess", isOpenChampionGuess);
        map.put("isOpenNumGuess", isOpenNumGuess);
        map.put("needFishCoin", needFishCoin);
        map.put("guessDesc", guessDesc);
        map.put("winType", winType);
        // championGuessEntity and numGuessEntity are single strings; whatever structure they carry
        // is built by the caller and sent unchanged.
        map.put("championGuessEntity", championGuessEntity);
        map.put("numGuessEntity", numGuessEntity);
        map.put("applyStartTime", applyStartTime);
        map.put("applyEndTime", applyEndTime);
        map.put("maxSignNum", maxSignNum);
        // The reply is modelled as one EventActivitiesInfo, the same class the edit-info,
        // join-info and detail reads use.
        return NetworkRequests.postMultipartRequest(EventActivitiesInfo.class, "addeventactivities", map, successListener, failListener);
    }

    /**
     * 获取商家活动列表
     *
     * @param page     页码
     * @param pageSize 每页显示数量
     * @param joinID   商家ID
     */
    public static Call<String> getBusinessEventActivities(String page, String pageSize, String joinID,
            BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // Paging values arrive as strings here, unlike getEventActivityList and getSignUpUserList,
        // which take ints and convert them. The key is pageSize rather than page_size.
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("joinID", joinID);
        // The endpoint name is sent exactly as spelled, bussinesseventactivities, and the
        // authorized list helper is used with EventActivitiesInfo as the element class.
        return NetworkRequests.postAuthorizedRequestForList(EventActivitiesInfo.class, "bussinesseventactivities", map, successListener, failListener);
    }

    /**
     * 删除活动
     */
    public static Call<String> setActivityDeleted(String activitiesid, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // The key is all-lowercase activitiesid, not activitiesID as in addDrawNumRecord, and the
        // reply is typed as EventActivitiesClassInfo.
        Map<String, String> map = new HashMap<>();
        map.put("activitiesid", activitiesid);
        return NetworkRequests.postMultipartRequest(EventActivitiesClassInfo.class, "editactivityisdel", map, successListener, failListener);
    }

    /**
     * 编辑物流信息
     *
     * @param record_id       订单活动记录ID
     * @param logistics_company 物流公司
     * @param logistics_num   物流编号
     */
    public static Call<String> editLogistics(String record_id, String logistics_company, String logistics_num, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // Keys on this endpoint are snake_case, matching editAddress, which takes the same
        // record_id.
        Map<String, String> map = new HashMap<>();
        map.put("record_id", record_id);
        map.put("logistics_company", logistics_company);
        map.put("logistics_num", logistics_num);
        return NetworkRequests.postMultipartRequest(EventActivitiesClassInfo.class, "editlogistics", map, successListener, failListener);
    }

    /**
     * 设置活动显示
     */
    public static Call<String> editActivityShow(String activitiesid, String isshow, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // isshow goes through unchanged, and the raw helper gets no model class, so no typed
        // object is requested for this reply.
        Map<String, String> map = new HashMap<>();
        map.put("activitiesid", activitiesid);
        map.put("isshow", isshow);
        return NetworkRequests.postMultipartRawRequest("editactivityisshow", map, successListener, failListener);
    }

    /**
     * 获取活动类型列表
     */
    public static Call<String> getEventActivityClassList(String classType, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Unlike every other endpoint name in this class, this one carries a leading path,
        // /event/, and it is passed to the helper exactly as written.
        Map<String, String> map = new HashMap<>();
        map.put("classType", classType);
        return NetworkRequests.postAuthorizedRequestForList(EventActivitiesClassInfo.class, "/event/eventactivitiesclassalllist", map, successListener, failListener);

    }

    /**
     * 活动开奖
     */
    public static Call<String> drawPrizes(String activitiesID, String joinID, String guessCount, String firstUserID, String secondUserID, String thirdUserID, BiConsumer<Call<String>,
            HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // All three winner IDs are always put, so a draw with fewer winners still supplies every
        // argument, and a null value still becomes a map entry because HashMap accepts null.
        Map<String, String> map = new HashMap<>();
        map.put("activitiesID", activitiesID);
        map.put("joinID", joinID);
        map.put("guessCount", guessCount);
        map.put("firstUserID", firstUserID);
        map.put("secondUserID", secondUserID);
        map.put("thirdUserID", thirdUserID);
        return NetworkRequests.postMultipartRawRequest("eventActivitiesDrawprize", map, successListener, failListener);
    }

    /**
     * 获取报名用户信息
     *
     * @param page       页码
     * @param pageSize   每页显示数量
     * @param mark       刷新标记
     * @param activitiesID 活动ID
     * @param keyWords   搜索用户昵称
     */
    public static Call<String> getSignUpInfoList(String page, String pageSize, String mark, String activitiesID, String keyWords,
            BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // mark and keyWords are always put alongside paging, so the caller decides what value
        // stands for no refresh flag or no search text.
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("mark", mark);
        map.put("activitiesID", activitiesID);
        map.put("keyWords", keyWords);
        // Uses the multipart list helper with SignUpInfo as the element class, the same type that
        // getSignUpUserList and setEventActivitySignUpInfo use.
        return NetworkRequests.postMultipartRequestForList(SignUpInfo.class, "eventactivitysignupinfo", map, successListener, failListener);
    }

    /**
     * 获取活动信息
     */
    public static Call<String> getEventActivityEditInfo(String activitiesID, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // Sends the same single activitiesID key as getEventActivityJoinInfo and shares its model
        // class; only the endpoint name tells the two reads apart.
        Map<String, String> map = new HashMap<>();
        map.put("activitiesID", activitiesID);
        return NetworkRequests.postAuthorizedRequest(EventActivitiesInfo.class, "geteventactivitieseditinfo", map, successListener, failListener);
    }

    /**
     * 获取活动商家信息
     */
    public static Call<String> getEventActivityJoinInfo(String activitiesID, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("activitiesID", activitiesID);
        return NetworkRequests.postAuthorizedRequest(EventActivitiesInfo.class, "geteventactivitiesjoin", map, successListener, failListener);
    }

    /**
     * 获取活动详情
     *
     * @param activities_id 活动ID
     * @param user_id       用户ID
     */
    public static Call<String> getEventActivityModel(String activities_id, String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // This endpoint uses snake_case activities_id and user_id, while addDrawNumRecord sends
        // the same kind of IDs as activitiesID and userID.
        Map<String, String> map = new HashMap<>();
        map.put("activities_id", activities_id);
        map.put("user_id", user_id);
        return NetworkRequests.postMultipartRequest(EventActivitiesInfo.class, "eventactivitiesmodel", map, successListener, failListener);
    }

    /**
     * 获取活动列表
     *
     * @param page       页码
     * @param pageSize   每页显示数量
     * @param key_words  搜索活动标题
     * @param sourceType 状态
     * @param class_id   活动类型ID
     * @param joinID     商家ID
     * @param mark       刷新标记
     */
    public static Call<String> getEventActivityList(int page, int pageSize, String mark, String class_id, String key_words, String sourceType, String joinID,
            BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        // The int arguments become strings by concatenation, so page 3 and pageSize 20 are sent as
        // "3" and "20". A zero or negative value is sent the same way, with no check.
        map.put("page", page + "");
        // This endpoint takes page_size in snake_case, while getSignUpUserList sends the same kind
        // of int as pageSize.
        map.put("page_size", pageSize + "");
        map.put("mark", mark);
        map.put("class_id", class_id);
        map.put("key_words", key_words);
        map.put("sourceType", sourceType);
        map.put("joinID", joinID);
        // The result is requested as one EventIndexListInfo object through the single-object
        // helper, not through a ForList variant.
        return NetworkRequests.postMultipartRequest(EventIndexListInfo.class, "eventactivitieslist", map, successListener, failListener);
    }

    /**
     * 获取报名人员名单
     */
    public static Call<String> getSignUpUserList(String activitiesID, int page, int pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("activitiesID", activitiesID);
        // Same int-to-string step as getEventActivityList, so page 1 becomes "1", but the key here
        // is camelCase pageSize.
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        return NetworkRequests.postMultipartRequestForList(SignUpInfo.class, "eventactivitiessignupuserlist", map, successListener, failListener);
    }

    /**
     * 活动报名添加
     *
     * @param activities_id 活动ID
     * @param user_id       用户ID
     */
    public static Call<String> addEventActivitySignUp(String activities_id, String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("activities_id", activities_id);
        map.put("user_id", user_id);
        // The helper is given OrderPayInfo as the model class for the sign-up reply.
        return NetworkRequests.postMultipartRequest(OrderPayInfo.class, "eventactivitiessignupadd", map, successListener, failListener);
    }

    /**
     * 竞猜记录添加
     *
     * @param activities_id       活动ID
     * @param user_id             用户ID
     * @param champion_setting_id 冠军设置ID
     * @param guess_num           数量竞猜数量
     * @param need_fish_coin      每份所需钓币数量
     */
    public static Call<String> addGuessRecord(String activities_id, String user_id, String champion_setting_id, String guess_num, String need_fish_coin,
            BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // guess_num and need_fish_coin are both sent as strings. No total is computed here, so any
        // product of count and coins per share is left to the caller or the server.
        Map<String, String> map = new HashMap<>();
        map.put("activities_id", activities_id);
        map.put("user_id", user_id);
        map.put("champion_setting_id", champion_setting_id);
        map.put("guess_num", guess_num);
        map.put("need_fish_coin", need_fish_coin);
        return NetworkRequests.postMultipartRawRequest("guessrecordadd", map, successListener, failListener);
    }

    /**
     * 竞猜结果列表
     *
     * @param page       页码
     * @param mark       刷新标记
     * @param joinID     商家ID
     * @param keyWords   搜索昵称
     * @param pageSize   每页显示数量
     */
    public static Call<String> getGuessResultList(String page, String pageSize, String mark, String joinID, String keyWords,
            BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Parameter order is page, pageSize, mark, joinID, keyWords; all are strings, so swapped
        // arguments compile without error.
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("mark", mark);
        map.put("joinID", joinID);
        map.put("keyWords", keyWords);
        return NetworkRequests.postAuthorizedRequestForList(GuessRecordInfo.class, "guessresult", map, successListener, failListener);
    }

    /**
     * 设置地址
     *
     * @param record_id       订单活动记录ID
     * @param user_address_id 用户地址ID
     */
    public static Call<String> editAddress(String record_id, String user_address_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // Raw helper with no model class; record_id and user_address_id are snake_case, like
        // editLogistics, which shares record_id.
        Map<String, String> map = new HashMap<>();
        map.put("record_id", record_id);
        map.put("user_address_id", user_address_id);
        return NetworkRequests.postMultipartRawRequest("editaddress", map, successListener, failListener);
    }

    /**
     * 活动报名判断
     *
     * @param activitiesid 活动ID
     * @param userid       用户ID
     * @param mark         标记
     */
    public static Call<String> setEventActivitySignUpInfo(String activitiesid, String userid, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // Keys are all-lowercase activitiesid and userid for this endpoint, and the reply is
        // modelled as SignUpInfo through the single-object helper.
        Map<String, String> map = new HashMap<>();
        map.put("activitiesid", activitiesid);
        map.put("userid", userid);
        map.put("mark", mark);
        return NetworkRequests.postMultipartRequest(SignUpInfo.class, "seteventactivitiessignupinfo", map, successListener, failListener);
    }
}
