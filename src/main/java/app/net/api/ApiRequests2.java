/*
 * Builds the request for each server endpoint. Every static method copies its arguments into a
 * fresh HashMap of string fields, turning ints into text with + "" and sometimes adding a fixed
 * page size or mark. It then hands the map, a route string and the two callbacks to one of the
 * NetworkRequests helpers and returns that helper's Call. No state is shared between methods,
 * since each call builds its own map, so calls may come in any order. A few methods do more before
 * the hand-off: they run pay passwords through Md5Util.getMD5 twice, wrap the success callback to
 * attach payment data to the response, split file paths into a second map, or pick the route from
 * a type code.
 */
package app.net.api;

import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.utils.DecodeUtils;
import com.gardarel.diaodiaole.model.AccountChangeRecord;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;
import com.gardarel.diaodiaole.model.ClubInfo;
import com.gardarel.diaodiaole.model.ClubNoticeRecordInfo;
import com.gardarel.diaodiaole.model.EventActivitiesSignUpInfo;
import com.gardarel.diaodiaole.model.FishNameInfo;
import com.gardarel.diaodiaole.model.FishingPlatformGroundInfo;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.NewsClassInfo;
import com.gardarel.diaodiaole.model.NewsInfo;
import com.gardarel.diaodiaole.model.RegionInfo;
import com.gardarel.diaodiaole.model.SystemUserInfo;
import com.gardarel.diaodiaole.model.UserAddressInfo;
import com.gardarel.diaodiaole.model.UserCouponInfo;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.UserMatchInfo;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.model.viewmodel.CommentFirstInfo;
import com.gardarel.diaodiaole.model.viewmodel.CommentSecondInfo;
import com.gardarel.diaodiaole.model.viewmodel.CommentSuccessInfo;
import com.gardarel.diaodiaole.model.viewmodel.FriendsDataInfo;
import com.gardarel.diaodiaole.model.viewmodel.GalleryUploadImageInfo;
import com.gardarel.diaodiaole.model.viewmodel.JoinInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveAnchorJoinInfo;
import com.gardarel.diaodiaole.model.viewmodel.LotteryResultInfo;
import com.gardarel.diaodiaole.model.viewmodel.LotterySetInfo;
import com.gardarel.diaodiaole.model.viewmodel.PayScanUserInfo;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;
import com.gardarel.diaodiaole.model.viewmodel.UserCouponAllInfo;
import com.gardarel.diaodiaole.model.viewmodel.UserScanPaySuccessInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Static request builders, one per server endpoint. Each packs its arguments into a string map
 * whose keys are the server's field names and passes it to NetworkRequests. Key casing differs
 * between endpoints (user_id beside userID), so copy keys per endpoint and don't normalise them.
 * Each method returns the Call so the caller can cancel it. HashMap stores null values, so a null
 * argument becomes a null entry rather than being dropped here.
 */
public class ApiRequests2 {

    // 开奖次数记录
    public static Call<String> drawNumRecord(String activitiesID, String mark, String keyWords, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Three string fields go to the authorized POST helper under join/drawnumrecord, with
        // UserInfo named as the model class. No value is checked or converted here, so the server
        // receives exactly what the caller passed.
        Map<String, String> params = new HashMap<>();
        params.put("activitiesID", activitiesID);
        params.put("mark", mark);
        params.put("keyWords", keyWords);
        return NetworkRequests.postAuthorizedRequest(UserInfo.class, "join/drawnumrecord", params, success, fail);
    }

    // 新闻详情
    public static Call<String> newsDetails(String newsId, String userId, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // The multipart POST helper is given NewsInfo as the model class. This endpoint takes
        // snake_case keys (news_id, user_id), while the notice and club methods in this class take
        // camelCase keys such as noticeID.
        Map<String, String> params = new HashMap<>();
        params.put("news_id", newsId);
        params.put("user_id", userId);
        return NetworkRequests.postMultipartRequest(NewsInfo.class, "newsdetails", params, success, fail);
    }

    //地址编辑
    public static Call<String> editAddressInfo(String userId, String consignee, String tel_phone, String provinceId, String cityId, String districtId, String address_detail, String is_default, String user_address_id, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Takes the same field set as addAddressInfo plus user_address_id, which addAddressInfo
        // does not send. The map goes to the raw multipart helper, which takes no model class
        // argument.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("consignee", consignee);
        map.put("tel_phone", tel_phone);
        map.put("address_detail", address_detail);
        map.put("is_default", is_default);
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        map.put("district_id", districtId);
        map.put("user_address_id", user_address_id);
        return NetworkRequests.postMultipartRawRequest("addressinfoedit", map, success, fail);
    }

    // 新闻列表
    public static Call<String> newsList(int page, int pageSize, String keyWord, String newsClassId, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // page and pageSize arrive as ints and become decimal strings by concatenation, so page 2
        // and pageSize 20 are sent as "2" and "20". The list variant of the multipart helper is
        // used, with NewsInfo as the model.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("key_word", keyWord);//关键字
        params.put("page_size", pageSize + "");
        params.put("news_class_id", newsClassId);
        return NetworkRequests.postMultipartRequestForList(NewsInfo.class, "newslist", params, success, fail);
    }

    // 编辑需求订单
    public static Call<String> editOrderDemandInfo(String userId, String orderId, String mark, String payPwd, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // All four values go under camelCase keys to join/editorderdemandinfo.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("orderID", orderId);
        params.put("mark", mark);
        // The pay password goes through Md5Util.getMD5 twice, the first digest being the input of
        // the second, so the typed text itself never enters the map. Unlike underlinePay, there is
        // no empty check here, so an empty password is hashed as well.
        params.put("payPwd", com.vector.update_app.utils.Md5Util.getMD5(com.vector.update_app.utils.Md5Util.getMD5(payPwd)));
        // The PUT helper receives false, 0 and null, the same leading arguments as editUserAlipay,
        // saveLuckyDrawOrder and several other writes in this class, so only the route and the map
        // differ between those calls.
        return NetworkRequests.putMultipartRequest(false, 0, null, "join/editorderdemandinfo", params, success, fail);
    }

    // 通知详情
    public static Call<String> noticeInfo(String noticeID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // A single key, noticeID, is sent through the authorized POST helper with
        // ClubNoticeRecordInfo. noticeList names the same model class but sends userID and joinID
        // instead.
        Map<String, String> params = new HashMap<>();
        params.put("noticeID", noticeID);
        return NetworkRequests.postAuthorizedRequest(ClubNoticeRecordInfo.class, "join/noticeinfo", params, success, fail);
    }

    // 编辑用户支付宝
    public static Call<String> editUserAlipay(String userID, String aliPayAccount, String aliPayRealName, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // The account and the real name are sent as given under camelCase keys, through the PUT
        // helper with false, 0 and no model class.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("aliPayAccount", aliPayAccount);
        params.put("aliPayRealName", aliPayRealName);
        return NetworkRequests.putMultipartRequest(false, 0, null, "edituseralipay", params, success, fail);
    }

    // 通知列表
    public static Call<String> noticeList(String userID, String joinID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Both ids are always put into the map and are sent to join/noticelist with
        // ClubNoticeRecordInfo as the model, as in noticeInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("joinID", joinID);
        return NetworkRequests.postAuthorizedRequest(ClubNoticeRecordInfo.class, "join/noticelist", params, success, fail);
    }

    // 完善用户信息接口
    public static Call<String> editUserInfo(String userId, String editType, String editValue, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // editType is sent as mark and also chooses the branch below, so the server and this
        // method read the same code.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("mark", editType);
        // This second map holds only file entries and is handed to the helper alongside params.
        Map<String, String> maps = new HashMap<>();
        // 1：头像，以文件形式上传
        if ("1".equals(editType)) {
            // In the mark "1" case the text field edit_value is sent as an empty string and the
            // value travels as a file path in the second map instead. For example, editType "1"
            // with "a.jpg" gives head_img → "a.jpg" in maps and edit_value → "".
            params.put("edit_value", "");
            // An empty or null editValue adds no head_img entry, so the file map stays empty while
            // mark "1" is still sent.
            if (!TextUtils.isEmpty(editValue)) {
                maps.put("head_img", editValue);
            }
        } else {
            // Any other mark, for example "2" with "abc", sends the value as the text field
            // edit_value and leaves the file map empty.
            params.put("edit_value", editValue);
        }
        // The text fields and the file entries go to the multipart-with-files helper as two
        // separate maps, in that order.
        return NetworkRequests.postMultipartWithFilesRaw("edituserinfo", params, maps, success, fail);
    }

    // 开启开奖订单
    public static Call<String> openLuckyDrawOrder(String orderId, String joinId, String startTime,
                                                  String endTime, String maxDrawNum, String infoStr, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Takes the same six fields as saveLuckyDrawOrder, sent under the same camelCase keys but
        // to join/openluckydraworder.
        Map<String, String> params = new HashMap<>();
        params.put("orderID", orderId);
        params.put("joinID", joinId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("maxDrawNum", maxDrawNum);
        params.put("infoStr", infoStr);
        // saveLuckyDrawOrder passes 0 and null to the PUT helper, while this call passes 1 and
        // LotterySetInfo, so the helper is given a model class here.
        return NetworkRequests.putMultipartRequest(false, 1, LotterySetInfo.class,
                "join/openluckydraworder", params, success, fail);
    }

    /**
     * userId is sent under aUserID and pUserId under pUserID, together with mark, through the raw
     * helper. setUserInUse reuses this method with mark fixed at "1".
     */
    public static Call<String> editUserIsUse(String userId, String pUserId, String mark,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        Map<String, String> params = new HashMap<>();
        params.put("aUserID", userId);
        params.put("pUserID", pUserId);
        params.put("mark", mark);
        return NetworkRequests.postMultipartRawRequest("edituserisuse", params, success, fail);
    }

    /**
     * buyNum stays a string, so no numeric range is checked here. TodayFishPriceInfo is named as
     * the model, as in orderDemandInfo, orderDemandList, fishPriceInfo and confirmDemandOrderInfo.
     */
    public static Call<String> orderDemandConfirm(String specificationPriceID, String userID, String buyNum,
        BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        Map<String, String> params = new HashMap<>();
        params.put("specificationPriceID", specificationPriceID);
        params.put("userID", userID);
        params.put("buyNum", buyNum);
        return NetworkRequests.postMultipartRequest(TodayFishPriceInfo.class, "join/orderdemandconfirm", params, success, fail);
    }

    /**
     * Uses the same key layout as editUserIsUse (aUserID, pUserID, mark), sent through the raw
     * helper to a different route, edituserrelation.
     */
    public static Call<String> editUserRelation(String userId, String pUserId, String mark,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        Map<String, String> params = new HashMap<>();
        params.put("aUserID", userId);
        params.put("pUserID", pUserId);
        params.put("mark", mark);
        return NetworkRequests.postMultipartRawRequest("edituserrelation", params, success, fail);
    }

    /**
     * One key, orderID, goes to join/orderdemandinfo through the authorized non-list helper with
     * TodayFishPriceInfo.
     */
    public static Call<String> orderDemandInfo(String orderID, BiConsumer<Call<String>,
        HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        Map<String, String> params = new HashMap<>();
        params.put("orderID", orderID);
        return NetworkRequests.postAuthorizedRequest(TodayFishPriceInfo.class, "join/orderdemandinfo", params, success, fail);
    }

    /**
     * The snake_case keys user_id and info_id go to editsystemread through the raw helper.
     * delSingleSystemUserMsg sends the same two keys to its own route.
     */
    public static Call<String> editSystemRead(String user_id, String info_id, BiConsumer<Call<String>,
        HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("info_id", info_id);
        return NetworkRequests.postMultipartRawRequest("editsystemread", params, success, fail);
    }

    /**
     * The all-lowercase key userid is used here, where most methods use userID. page and pageSize
     * are already strings, so the caller formats them. The route has no join/ prefix and uses the
     * non-list authorized helper.
     */
    public static Call<String> orderDemandList(String userid, String page, String pageSize,
          BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequest(TodayFishPriceInfo.class, "orderdemandlist", params, success, fail);
    }

    // 意见反馈
    public static Call<String> addFeedbackInfo(String user_id, String feed_back_content, String feed_back_type, String tel_phone, List<GalleryUploadImageInfo> imangeData,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Four text fields go into params. Image paths are collected into a second map below.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("feed_back_content", feed_back_content);
        params.put("feed_back_type", feed_back_type);
        params.put("tel_phone", tel_phone);
        Map<String, String> data = new HashMap<>();
        // List slots are visited in index order. A null list throws NullPointerException at
        // size(), and an empty list leaves the file map empty.
        for (int i = 0; i < imangeData.size(); i++) {
            // Slots whose thumbImage() equals "add" are skipped, but the numbering still follows
            // the list index. So [a.jpg, b.jpg, add] yields img_1 and img_2, while [add, a.jpg]
            // yields only img_2.
            if (!"add".equals(imangeData.get(i).thumbImage()))
                data.put("img_" + (i + 1), imangeData.get(i).thumbImage());
        }
        // The text fields and the img_N entries go to the same multipart-with-files helper that
        // editUserInfo uses.
        return NetworkRequests.postMultipartWithFilesRaw("addfeedbackinfo", params, data, success, fail);
    }

    public static Call<String> orderInfoGoodsReport(String time, String joinID, String page, String pageSize,
            BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // All four values are caller-formatted strings. fishingPlatformOrderFishFees,
        // memberCardBuyRecordReport and memberCardConsumptionRecordReport send the same four keys,
        // each to its own route with BusinessCenterInfo.
        Map<String, String> params = new HashMap<>();
        params.put("time", time);
        params.put("joinID", joinID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequest(BusinessCenterInfo.class, "orderinfogoodsreport", params, success, fail);
    }

    /**
     * activityID is the only field. The list variant of the authorized helper is used, with
     * FishNameInfo as the model.
     */
    public static Call<String> fingerlingList(String activityID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        Map<String, String> params = new HashMap<>();
        params.put("activityID", activityID);
        return NetworkRequests.postAuthorizedRequestForList(FishNameInfo.class, "join/fingerlinglist", params, success, fail);
    }

    /**
     * user_id and join_id go to the multipart helper with PayScanUserInfo as the model class.
     */
    public static Call<String> userUnderPayDetails(String user_id, String join_id, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("join_id", join_id);
        return NetworkRequests.postMultipartRequest(PayScanUserInfo.class, "userunderpaydetails", params, success, fail);
    }

    /**
     * Uses the same lowercase userid key as orderDemandList, with TodayFishPriceInfo and the
     * non-list authorized helper.
     */
    public static Call<String> fingerlingSpecificationPrice(String userid, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequest(TodayFishPriceInfo.class, "fingerlingspecificationprice", params, success, fail);
    }

    //添加视频评论
    public static Call<String> videoCommentAdd(String commend_content, String post_id, String p_commend_id, String video_id, String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // The five fields are sent as given through the multipart helper, with CommentSuccessInfo
        // as the model. The p_commend_id key is also sent by secondLevelVideoCommentList.
        Map<String, String> map = new HashMap<>();
        map.put("commend_content", commend_content);
        map.put("p_commend_id", p_commend_id);
        map.put("post_id", post_id);
        map.put("video_id", video_id);
        map.put("user_id", user_id);
        return NetworkRequests.postMultipartRequest(CommentSuccessInfo.class, "videocommentadd", map, success, fail);
    }

    public static Call<String> fingerlingSpecificationSignUp(String userName, String standardFishID, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Four string fields, including caller-formatted paging, go to
        // join/fingerlingspecificationsignup through the non-list authorized helper with
        // BusinessCenterInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("standardFishID", standardFishID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequest(BusinessCenterInfo.class, "join/fingerlingspecificationsignup", params, success, fail);
    }

    public static Call<String> videoReport(String user_id, String video_id, String report_type, String repoty_content, String report_class, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Every key is sent exactly as written, through the raw helper, so no model class is named
        // for the reply.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("video_id", video_id);
        params.put("report_type", report_type);
        params.put("repoty_content", repoty_content);
        params.put("report_class", report_class);
        return NetworkRequests.postMultipartRawRequest("videoreport", params, success, fail);
    }

    public static Call<String> fishKingActivityAList(String joinID, String page, String pageSize,
        BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // The paged BusinessCenterInfo request goes through the list variant of the authorized
        // helper. page and pageSize arrive as strings.
        Map<String, String> params = new HashMap<>();
        params.put("joinID", joinID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequestForList(BusinessCenterInfo.class, "join/fishkingactivityalist", params, success, fail);
    }

    public static Call<String> saveLuckyDrawOrder(String orderID, String joinID, String startTime,
        String endTime, String maxDrawNum, String infoStr, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // The map is identical to openLuckyDrawOrder's. This PUT call passes 0 and null, so no
        // model class is named.
        Map<String, String> params = new HashMap<>();
        params.put("orderID", orderID);
        params.put("joinID", joinID);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("maxDrawNum", maxDrawNum);
        params.put("infoStr", infoStr);
        return NetworkRequests.putMultipartRequest(false, 0, null, "join/saveluckydraworder", params, success, fail);
    }

    public static Call<String> fishKingActivityInfo(String activityID, String userID,
            BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Two ids go to join/fishkingactivityinfo through the non-list authorized helper with
        // BusinessCenterInfo.
        Map<String, String> params = new HashMap<>();
        params.put("activityID", activityID);
        params.put("userID", userID);
        return NetworkRequests.postAuthorizedRequest(BusinessCenterInfo.class, "join/fishkingactivityinfo", params, success, fail);
    }

    public static Call<String> setFishReturnPrice(String joinID, String infoStr,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // infoStr is passed through as one opaque string. This method neither builds it nor checks
        // what it contains.
        Map<String, String> params = new HashMap<>();
        params.put("joinID", joinID);
        params.put("infoStr", infoStr);
        return NetworkRequests.postMultipartRawRequest("join/setfishreturnprice", params, success, fail);
    }

    public static Call<String> activityStandardFishPage(String activityID, String userID, String mark,
        String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Shares both the route join/activitystandardfishlist and its five keys with
        // activityStandardFishBusinessList. This method differs by using the list variant of the
        // authorized helper.
        Map<String, String> params = new HashMap<>();
        params.put("activityID", activityID);
        params.put("userID", userID);
        params.put("mark", mark);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequestForList(BusinessCenterInfo.class, "join/activitystandardfishlist",
                params, success, fail);
    }

    public static Call<String> userSignUp(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Only user_id is sent, and the raw helper names no model class.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        return NetworkRequests.postMultipartRawRequest("usersignup", map, success, fail);
    }

    public static Call<String> fishOrderRecordAdd(String platformOrderID, String joinID, String isHaveGiant,
            String giantFishID, String giantJinNumber, String dtFingerLingInfoJson,
          BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // dtFingerLingInfoJson arrives as a ready string and is not parsed here. All six fields go
        // through the PUT helper with false, 0 and null.
        Map<String, String> map = new HashMap<>();
        map.put("platformOrderID", platformOrderID);
        map.put("joinID", joinID);
        map.put("isHaveGiant", isHaveGiant);
        map.put("giantFishID", giantFishID);
        map.put("giantJinNumber", giantJinNumber);
        map.put("dtFingerLingInfoJson", dtFingerLingInfoJson);
        return NetworkRequests.putMultipartRequest(false, 0, null, "fishorderrecordadd", map, success, fail);
    }

    public static Call<String> underlinePay(String user_id, String join_id, String pay_type, String pay_pwd, String pay_amount, String pay_memo, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // pay_type also decides, in the callback below, how the reply is post-processed. "2" and
        // "3" get extra handling, and other values leave the response untouched.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("join_id", join_id);
        map.put("pay_type", pay_type);
        map.put("pay_amount", pay_amount);
        map.put("pay_memo", pay_memo);
        // An empty or null password is sent as an empty string, since TextUtils.isEmpty treats
        // null as empty. Otherwise the password is hashed twice, so "123456" is sent as
        // getMD5(getMD5("123456")).
        map.put("pay_pwd", TextUtils.isEmpty(pay_pwd) ? "" : com.vector.update_app.utils.Md5Util.getMD5(com.vector.update_app.utils.Md5Util.getMD5(pay_pwd)));
        // The caller's success callback is wrapped. This lambda runs first, may fill
        // response.object, and then forwards the same response object.
        return NetworkRequests.postMultipartRawRequest("underlinepay", map, (call, response) -> {
            // Post-processing happens only when code is 100. With any other code the response is
            // forwarded as received.
            if (100 == response.code) {
                if ("2".equals(pay_type)) {
                    // For type "2", object becomes the alipay_result string, which
                    // JsonUtils.optJsonString reads from the result JSON.
                    response.object = JsonUtils.optJsonString(response.result, "alipay_result");
                } else if ("3".equals(pay_type)) {
                    // For type "3", the result is parsed as a JSON object. Each of its seven
                    // fields is read with optString and passed through DecodeUtils.decode before
                    // being set on a new HHSoftWeChatPayInfo.
                    HHSoftWeChatPayInfo weChatPayInfo = new HHSoftWeChatPayInfo();
                    // A result that is not valid JSON makes the JSONObject constructor throw
                    // JSONException. The lambda may throw it because RxJava's BiConsumer.accept
                    // declares Exception, and success.accept below is then never reached.
                    JSONObject jsonObject = new JSONObject(response.result);
                    // optString returns an empty string for a missing key, so an absent field
                    // reaches DecodeUtils.decode as "" rather than as null.
                    weChatPayInfo.setAppid(DecodeUtils.decode(jsonObject.optString("appid")));
                    weChatPayInfo.setNoncestr(DecodeUtils.decode(jsonObject.optString("noncestr")));
                    weChatPayInfo.setPackageValue(DecodeUtils.decode(jsonObject.optString("packageValue")));
                    weChatPayInfo.setPartnerid(DecodeUtils.decode(jsonObject.optString("partnerid")));
                    weChatPayInfo.setPrepayid(DecodeUtils.decode(jsonObject.optString("prepayid")));
                    weChatPayInfo.setSign(DecodeUtils.decode(jsonObject.optString("sign")));
                    weChatPayInfo.setTimestamp(DecodeUtils.decode(jsonObject.optString("timestamp")));
                    // The filled object replaces response.object and is read by the caller's
                    // success callback.
                    response.object = weChatPayInfo;
                }
            }
            // Runs for every response that reaches the lambda, with or without payment data, so
            // the caller still checks code itself.
            success.accept(call, response);
        }, fail);
    }

    public static Call<String> fishPriceInfo(String specificationPriceID, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Sends the same key pair as orderDemandConfirm minus buyNum, to join/fishpriceinfo with
        // TodayFishPriceInfo.
        Map<String, String> params = new HashMap<>();
        params.put("specificationPriceID", specificationPriceID);
        params.put("userID", userID);
        return NetworkRequests.postAuthorizedRequest(TodayFishPriceInfo.class, "join/fishpriceinfo", params, success, fail);
    }

    // 修改个人位置
    public static Call<String> editUserPosition(String userID, String userLat, String userLng, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Latitude and longitude arrive as strings and are sent without parsing or range checks.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("userLat", userLat);
        map.put("userLng", userLng);
        return NetworkRequests.postMultipartRawRequest("edituserposition", map, success, fail);
    }

    public static Call<String> fishReturnPriceSetList(String joinID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // joinID is the only field. It goes through the list variant of the authorized helper with
        // FishNameInfo.
        Map<String, String> map = new HashMap<>();
        map.put("joinID", joinID);
        return NetworkRequests.postAuthorizedRequestForList(FishNameInfo.class, "join/fishreturnpricesetlist", map, success, fail);
    }

    public static Call<String> useHelper(BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // The map is empty, so the request carries no fields. The raw helper still receives a map
        // object rather than null.
        Map<String, String> map = new HashMap<>();
        return NetworkRequests.postMultipartRawRequest("usehelper", map, success, fail);
    }

    public static Call<String> fishingPlatformOrderFishFees(String time, String joinID, String page,
                                                            String pageSize,
                                                            BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Sends the same four keys as orderInfoGoodsReport, to a route without the join/ prefix.
        Map<String, String> params = new HashMap<>();
        params.put("time", time);
        params.put("joinID", joinID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequest(BusinessCenterInfo.class, "fishingplatformorderfishfees", params, success, fail);
    }

    public static Call<String> closeActivityUserNum(String activitiesID, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // closeActivityUserNum and closeJoinUserNum share the route join/userclosenum. This one
        // sends activitiesID and the other sends joinID, so the two requests differ only in which
        // key is present.
        Map<String, String> params = new HashMap<>();
        params.put("activitiesID", activitiesID);
        return NetworkRequests.postMultipartRawRequest("join/userclosenum", params, success, fail);
    }

    public static Call<String> userHomePage(String userID, String otherUserID, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // userID and otherUserID are both sent, with FriendsDataInfo named as the model class.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("otherUserID", otherUserID);
        return NetworkRequests.postMultipartRequest(FriendsDataInfo.class, "userhomepage", params, success, fail);
    }

    public static Call<String> closeJoinUserNum(String joinID, BiConsumer<Call<String>,
        HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Sends joinID to the same route that closeActivityUserNum uses.
        Map<String, String> params = new HashMap<>();
        params.put("joinID", joinID);
        return NetworkRequests.postMultipartRawRequest("join/userclosenum", params, success, fail);
    }

    public static Call<String> userAddressModel(String user_address_id, BiConsumer<Call<String>,
        HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // One key, user_address_id, is sent with UserAddressInfo as the model class.
        Map<String, String> params = new HashMap<>();
        params.put("user_address_id", user_address_id);
        return NetworkRequests.postMultipartRequest(UserAddressInfo.class, "useraddressmodel", params, success, fail);
    }

    public static Call<String> addClubApplyJoin(String userID, String clubID, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Goes through the multipart helper with ClubInfo, the same model class that
        // userClubApplyJoinList names.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("clubID", clubID);
        return NetworkRequests.postMultipartRequest(ClubInfo.class, "addclubapplyjoin", params, success, fail);
    }

    public static Call<String> userAddressList(String user_id, int page, BiConsumer<Call<String>, HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // page becomes a decimal string while page_size is fixed at 16. For example, page 1 sends
        // page "1" and page_size "16", and callers cannot change the page size.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", page + "");
        params.put("page_size", 16 + "");
        return NetworkRequests.postMultipartRequestForList(UserAddressInfo.class, "useraddresslist", params, success, fail);
    }

    public static Call<String> clubInfo(String userID, String joinID, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Sends the same two camelCase keys as noticeList, but to clubinfo with ClubInfo through
        // the multipart helper.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("joinID", joinID);
        return NetworkRequests.postMultipartRequest(ClubInfo.class, "clubinfo", params, success, fail);
    }

    public static Call<String> withdrawalsInfo(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>,
            Throwable> fail) {
        // One key, user_id, with UserInfo as the model, as in userInfo, userCenter and userWallet.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return NetworkRequests.postMultipartRequest(UserInfo.class, "withdrawalsinfo", params, success, fail);
    }

    public static Call<String> userClubApplyJoinList(String userID, int page, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // pageSize is fixed at "16" under a camelCase key, whereas userAddressList sends its fixed
        // 16 under page_size.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("pageSize", 16 + "");
        params.put("page", page + "");
        return NetworkRequests.postMultipartRequestForList(ClubInfo.class, "userclubapplyjoinlist", params, success, fail);
    }

    // 地区列表
    public static Call<String> regionList(String pid, int layer_id, BiConsumer<Call<String>,
            HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // layer_id arrives as an int and is sent as its decimal string, so 2 becomes "2". pid is
        // passed as given, and the list helper uses RegionInfo.
        Map<String, String> maps = new HashMap<>();
        maps.put("pid", pid);// 上级ID
        maps.put("layer_id", layer_id + "");// 层级
        return NetworkRequests.postMultipartRequestForList(RegionInfo.class, "regionlist", maps, success, fail);
    }

    public static Call<String> matchUserJoinInfo(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>,
            Throwable> fail) {
        // One key goes through the raw helper with no model class.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        return NetworkRequests.postMultipartRawRequest("matchuserjoininfo", params, success, fail);
    }

    // 优惠券列表
    public static Call<String> couponList(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Only user_id is sent, through the list helper with UserCouponInfo. userCouponList uses
        // the non-list helper with UserCouponAllInfo instead.
        Map<String, String> maps = new HashMap<>();
        maps.put("user_id", user_id);// 用户ID
        return NetworkRequests.postMultipartRequestForList(UserCouponInfo.class, "couponlist", maps, success, fail);
    }

    public static Call<String> userMemberCardList(String userID, String page, String pageSize, BiConsumer<Call<String>,
            HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // The paged request uses caller strings and goes through the authorized list helper with
        // UserInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequestForList(UserInfo.class, "usermembercardlist", params, success, fail);
    }

    // 用户优惠券列表
    public static Call<String> userCouponList(String user_id, String payment_amount, String mark, String coupon_state, String join_id,
            int pageSize, int page, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // pageSize and page arrive as ints, so 10 and 1 are sent as "10" and "1". The reply goes
        // through the non-list helper with UserCouponAllInfo even though the request is paged.
        Map<String, String> maps = new HashMap<>();
        maps.put("user_id", user_id);// 用户ID
        maps.put("payment_amount", payment_amount);// 付款金额
        maps.put("coupon_state", coupon_state);
        maps.put("mark", mark);
        maps.put("join_id", join_id);
        maps.put("page_size", pageSize + "");
        maps.put("page", page + "");
        return NetworkRequests.postMultipartRequest(UserCouponAllInfo.class, "usercouponlist", maps, success, fail);
    }

    public static Call<String> userOpenNum(String activitiesID, String minDrawNum, String maxDrawNum,
            BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // minDrawNum and maxDrawNum stay strings, so this method does not check that min is at
        // most max.
        Map<String, String> params = new HashMap<>();
        params.put("activitiesID", activitiesID);
        params.put("minDrawNum", minDrawNum);
        params.put("maxDrawNum", maxDrawNum);
        return NetworkRequests.postMultipartRawRequest("join/useropennum", params, success, fail);
    }

    public static Call<String> activityStandardFishBusinessList(String activityID, String userID,
            String mark, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // Same route and keys as activityStandardFishPage, but sent through the non-list
        // authorized helper, with BusinessCenterInfo named as a single model rather than as a
        // list.
        Map<String, String> params = new HashMap<>();
        params.put("activityID", activityID);
        params.put("userID", userID);
        params.put("mark", mark);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequest(BusinessCenterInfo.class, "join/activitystandardfishlist",
                params, success, fail);
    }

    // 钓币价格列表
    public static Call<String> fishingCoinPriceList(BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // The map is empty, and the list helper is used with FishingPlatformGroundInfo.
        Map<String, String> maps = new HashMap<>();
        return NetworkRequests.postMultipartRequestForList(FishingPlatformGroundInfo.class, "fishingcoinpricelist", maps, success, fail);
    }

    public static Call<String> userRelationList(String userID, String page, String pageSize,
        String mark, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // mark is sent together with the paging strings through the authorized list helper with
        // UserInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("mark", mark);
        return NetworkRequests.postAuthorizedRequestForList(UserInfo.class, "userrelationlist", params, success, fail);
    }

    public static Call<String> activityStandardFishPay(String loginName,
            String writeoffSN, String payPwd, String userID,
            String payType,BiConsumer<Call<String>, HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // Unlike underlinePay, this method uses camelCase keys, and its callback handles only
        // payType "2".
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("writeoffSN", writeoffSN);
        // Follows the same rule as underlinePay: an empty or null password becomes "", and any
        // other value is hashed twice.
        params.put("payPwd", TextUtils.isEmpty(payPwd) ? "" : com.vector.update_app.utils.Md5Util.getMD5(com.vector.update_app.utils.Md5Util.getMD5(payPwd)));
        params.put("userID", userID);
        params.put("payType", payType);
        return NetworkRequests.postMultipartRawRequest("join/activitystandardfishpay", params, (
                call, response) -> {
            // Only code 100 together with payType "2" sets object to the alipay_result string.
            // Every other case forwards the response unchanged.
            if (100 == response.code && "2".equals(payType)) {
                    response.object = JsonUtils.optJsonString(response.result, "alipay_result");
                }
            // Called for every response that reaches the lambda, whatever its code.
            success.accept(call, response);
        }, fail);
    }

    // 规格价格列表
    public static Call<String> specificationPriceList(String goods_id, BiConsumer<Call<String>, HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // goods_id is the only field, sent through the non-list multipart helper with GoodsInfo.
        Map<String, String> maps = new HashMap<>();
        maps.put("goods_id", goods_id);// 商品ID
        return NetworkRequests.postMultipartRequest(GoodsInfo.class, "specificationpricelist", maps, success, fail);
    }

    public static Call<String> softShare(String userID, String shareType,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // userID and shareType go through the raw helper, so no model class is named.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("shareType", shareType);
        return NetworkRequests.postMultipartRawRequest("softshare", params, success, fail);
    }


    public static Call<String> addActivityStandardFish(String activityID, String fingerLingID, String mark,
          String startMark, String endMark, String initialDeposit, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Six fields go through the PUT helper with false, 0 and null. startMark, endMark and
        // initialDeposit stay strings, so no range or order check is made here.
        Map<String, String> params = new HashMap<>();
        params.put("activityID", activityID);
        params.put("fingerLingID", fingerLingID);
        params.put("mark", mark);
        params.put("startMark", startMark);
        params.put("endMark", endMark);
        params.put("initialDeposit", initialDeposit);
        return NetworkRequests.putMultipartRequest(false, 0, null, "join/addactivitystandardfish", params, success, fail);
    }

    public static Call<String> userInfo(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>,
            Throwable> fail) {
        // user_id only, sent through the multipart helper with UserInfo.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return NetworkRequests.postMultipartRequest(UserInfo.class, "userinfo", params, success, fail);
    }

    // 我报名的活动列表
    public static Call<String> userEventActivitiesList(String userID, String mark, int page, BiConsumer<Call<String>, HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // pageSize is fixed at "30", unlike the 16 used by the other fixed-size lists here. page
        // is converted from an int.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);//用户userID
        params.put("mark", mark);
        params.put("pageSize", "30");
        params.put("page", page + "");
        return NetworkRequests.postMultipartRequestForList(EventActivitiesSignUpInfo.class, "usereventactivitieslist", params, success, fail);
    }

    //添加地址
    public static Call<String> addAddressInfo(String user_id, String consignee, String tel_phone, String provinceId, String cityId, String districtId, String address_detail, String is_default, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Sends the same fields as editAddressInfo without user_address_id, to addressinfoadd
        // through the raw helper.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("consignee", consignee);
        map.put("tel_phone", tel_phone);
        map.put("address_detail", address_detail);
        map.put("is_default", is_default);
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        map.put("district_id", districtId);
        return NetworkRequests.postMultipartRawRequest("addressinfoadd", map, success, fail);
    }

    public static Call<String> drawLuckyResult(String joinID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // The route join/getluckydraw is named differently from the method. joinID is the only
        // field and LotteryResultInfo is the model.
        Map<String, String> params = new HashMap<>();
        params.put("joinID", joinID);
        return NetworkRequests.postAuthorizedRequest(LotteryResultInfo.class, "join/getluckydraw", params, success, fail);
    }

    public static Call<String> userStandardFishTitleList(String userID, BiConsumer<Call<String>,
            HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // userID only, through the non-list authorized helper with FishNameInfo. winningRecordList
        // uses the list variant with the same model.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        return NetworkRequests.postAuthorizedRequest(FishNameInfo.class, "join/userstandardfishtitlelist", params, success, fail);
    }

    // 添加优惠券
    public static Call<String> addUserCoupon(String user_id, String coupon_id, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Two snake_case keys are sent through the raw helper.
        Map<String, String> maps = new HashMap<>();
        maps.put("user_id", user_id);
        maps.put("coupon_id", coupon_id);
        return NetworkRequests.postMultipartRawRequest("addusercoupon", maps, success, fail);
    }

    public static Call<String> userJoinInfo(String userID, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // userID only, with UserMatchInfo as the model class.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        return NetworkRequests.postMultipartRequest(UserMatchInfo.class, "userjoininfo", map, success, fail);
    }

    // 中奖记录
    public static Call<String> winningRecordList(String userID, String orderID, String mark, String page,
                                                 String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // orderID and mark are sent as given, along with the caller-formatted paging strings,
        // through the authorized list helper with FishNameInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);//用户ID
        params.put("orderID", orderID);
        params.put("mark", mark);
        params.put("page", page);// 页码
        params.put("pageSize", pageSize);// 数量
        return NetworkRequests.postAuthorizedRequestForList(FishNameInfo.class, "join/winningrecordlist", params, success, fail);
    }

    public static Call<String> addDemandInfo(String specificationPriceID, String userID,
                                             String buyNum, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Sends the same three fields as orderDemandConfirm, but to join/adddemandinfo through the
        // raw helper, so no model class is named.
        Map<String, String> params = new HashMap<>();
        params.put("specificationPriceID", specificationPriceID);
        params.put("userID", userID);
        params.put("buyNum", buyNum);
        return NetworkRequests.postMultipartRawRequest("join/adddemandinfo", params, success, fail);
    }

    // 查看资金明细
    public static Call<String> accountChangeList(String user_id, String search_time, String type, int page, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // type chooses the route: "0" gives accountchangelist, "1" gives pointchangelist and "2"
        // gives fishingcoinchangelist. Any other value, null included, leaves the route as an
        // empty string.
        String uri = "0".equals(type) ? "accountchangelist" : "1".equals(type) ? "pointchangelist" : "2".equals(type) ? "fishingcoinchangelist" : "";
        Map<String, String> maps = new HashMap<>();
        maps.put("user_id", user_id);// 用户ID
        maps.put("search_time", search_time);// 搜索时间
        maps.put("page", page + "");
        // The page size is fixed at 16 for all three routes. page is converted from an int, so 4
        // becomes "4".
        maps.put("page_size", 16 + "");
        return NetworkRequests.postMultipartRequestForList(AccountChangeRecord.class, uri, maps, success, fail);
    }

    public static Call<String> videoCommentPraiseAdd(String user_id, String video_commend_id, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Two snake_case keys are sent through the raw helper, with no model class.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("video_commend_id", video_commend_id);
        return NetworkRequests.postMultipartRawRequest("videocommentpraiseadd", params, success, fail);
    }

    public static Call<String> addFishKingActivity(String userID, String joinID, String activityName,
                                                   String startTime, String endTime, String activityContent, String fishKingActivityGallery,
      String fishKingActivityPrice, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // fishKingActivityGallery and fishKingActivityPrice arrive as ready-made strings that this
        // method neither assembles nor checks. The PUT helper gets false, 0 and null.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("joinID", joinID);
        params.put("activityName", activityName);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("activityContent", activityContent);
        params.put("fishKingActivityGallery", fishKingActivityGallery);
        params.put("fishKingActivityPrice", fishKingActivityPrice);
        return NetworkRequests.putMultipartRequest(false, 0, null, "join/addfishkingactivitya", params, success, fail);
    }

    //第二级视频评论列表
    public static Call<String> secondLevelVideoCommentList(String user_id, String p_commend_id, String video_id, int page, BiConsumer<Call<String>,
          HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // page_size is fixed at 10 here, smaller than the 16 used by most fixed-size lists in this
        // class. video_id and p_commend_id are sent as given.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("p_commend_id", p_commend_id);
        map.put("video_id", video_id);
        map.put("page_size", 10 + "");
        map.put("page", page + "");
        return NetworkRequests.postMultipartRequestForList(CommentSecondInfo.class, "secondlevelvideocommentlist", map, success, fail);
    }

    /**
     * Delegates to editUserIsUse with mark "1", so the request goes to edituserisuse with the
     * aUserID and pUserID keys.
     */
    public static Call<String> setUserInUse(String userID, String pUserID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        return editUserIsUse(userID, pUserID, "1", success, fail);
    }

    public static Call<String> addLuckyDrawRecord(String userID, String luckyDrawOrderID,
            BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // This PUT call passes true and 1 with LotteryResultInfo, the same first two arguments
        // that addNoticeInfo passes. The other PUT calls here pass false first.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("luckyDrawOrderID", luckyDrawOrderID);
        return NetworkRequests.putMultipartRequest(true, 1, LotteryResultInfo.class, "join/addluckydrawrecord", params, success, fail);
    }

    // 会员扫码支付订单详情
    public static Call<String> underlinePayDetails(String pay_number, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // pay_number is the only field, sent through the multipart helper with
        // UserScanPaySuccessInfo.
        Map<String, String> map = new HashMap<>();
        map.put("pay_number", pay_number);
        return NetworkRequests.postMultipartRequest(UserScanPaySuccessInfo.class, "underlinepaydetails", map, success, fail);
    }

    public static Call<String> userDrawNum(String joinID, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // joinID only, through the authorized helper with UserInfo.
        Map<String, String> params = new HashMap<>();
        params.put("joinID", joinID);
        return NetworkRequests.postAuthorizedRequest(UserInfo.class, "join/userdrawnum", params, success, fail);
    }

    public static Call<String> addNewsOrder(String news_id, String user_id, String buy_num, String contacts_name, String contacts_tel, String province_id, String city_id, String district_id, String address_detail, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Nine fields are sent. buy_num stays a string, and the province, city and district keys
        // match those of the address methods.
        Map<String, String> map = new HashMap<>();
        map.put("news_id", news_id);
        map.put("user_id", user_id);
        map.put("buy_num", buy_num);
        map.put("contacts_name", contacts_name);
        map.put("contacts_tel", contacts_tel);
        map.put("province_id", province_id);
        map.put("city_id", city_id);
        map.put("district_id", district_id);
        map.put("address_detail", address_detail);
        return NetworkRequests.postMultipartRequest(NewsInfo.class, "addnewsorder", map, success, fail);
    }

    // 系统消息列表
    public static Call<String> systemList(String user_id, String page, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // page is already a string here. page_size is fixed at 16 and mark is always "2", so
        // callers cannot request another mark through this method.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);// 用户ID
        map.put("page_size", 16 + "");
        map.put("page", page);
        map.put("mark", "2");
        return NetworkRequests.postMultipartRequestForList(SystemUserInfo.class, "systemlist", map, success, fail);
    }

    public static Call<String> winningRecordSend(String userID, String recordID, String mark, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Three fields go to join/winningrecordsend through the raw helper, so no model class is
        // named.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);//用户ID
        params.put("recordID", recordID);//中奖记录ID
        params.put("mark", mark);
        return NetworkRequests.postMultipartRawRequest("join/winningrecordsend", params, success, fail);
    }

    public static Call<String> addNoticeInfo(String joinID, String noticeTitle, String showDeadLineTime, String noticeDesc, String videoImg,
          String videoUrl, String noticeType, String releaseFishTime, String noticeGallery, String mark, String noticeID,
          BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Eleven string fields are sent as given. mark and noticeID are forwarded without this
        // method branching on either of them.
        Map<String, String> params = new HashMap<>();
        params.put("joinID", joinID);
        params.put("noticeTitle", noticeTitle);
        params.put("showDeadLineTime", showDeadLineTime);
        params.put("noticeDesc", noticeDesc);
        params.put("videoImg", videoImg);
        params.put("videoUrl", videoUrl);
        params.put("noticeType", noticeType);
        params.put("releaseFishTime", releaseFishTime);
        params.put("noticeGallery", noticeGallery);
        params.put("mark", mark);
        params.put("noticeID", noticeID);
        // PUT with true, 1 and ClubNoticeRecordInfo, matching the leading arguments that
        // addLuckyDrawRecord passes.
        return NetworkRequests.putMultipartRequest(true, 1, ClubNoticeRecordInfo.class, "join/addnoticeinfo", params, success, fail);
    }

    public static Call<String> userCenter(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>,
            Throwable> fail) {
        // user_id only, with UserInfo as the model.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return NetworkRequests.postMultipartRequest(UserInfo.class, "usercenter", params, success, fail);
    }

    public static Call<String> addOrEditMemberCard(String userID, String memberCardID, String gradeName,
        String faceValue, String residueNum, String backgroundGallery, String buyPrice, String templateID,
        BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // memberCardID and templateID are forwarded as given. The method does not branch on
        // whether memberCardID is empty, and the route addoreditbusinessmembercardinfo receives
        // all eight fields.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("memberCardID", memberCardID);
        params.put("gradeName", gradeName);
        params.put("faceValue", faceValue);
        params.put("residueNum", residueNum);
        params.put("backgroundGallery", backgroundGallery);
        params.put("buyPrice", buyPrice);
        params.put("templateID", templateID);
        return NetworkRequests.postMultipartRawRequest("addoreditbusinessmembercardinfo", params, success, fail);
    }

    public static Call<String> userWallet(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // user_id only, with UserInfo as the model.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return NetworkRequests.postMultipartRequest(UserInfo.class, "userwallet", params, success, fail);
    }


    public static Call<String> addOrderDemandInfo(String specificationPriceID, String userID,
                                                  String buyNum, String userAddressID, String memo,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Sends addDemandInfo's fields plus userAddressID and memo, to join/addorderdemandinfo
        // through the raw helper.
        Map<String, String> params = new HashMap<>();
        params.put("specificationPriceID", specificationPriceID);
        params.put("userID", userID);
        params.put("buyNum", buyNum);
        params.put("userAddressID", userAddressID);
        params.put("memo", memo);
        return NetworkRequests.postMultipartRawRequest("join/addorderdemandinfo", params, success, fail);
    }

    public static Call<String> applyWithdrawals(String user_id, String withdrawals_amount, String pay_pwd,
            String withdrawals_account, BiConsumer<Call<String>, HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // withdrawals_amount and withdrawals_account stay strings and are not checked here.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("withdrawals_amount", withdrawals_amount);
        // pay_pwd is hashed twice with no empty check, as in editOrderDemandInfo and setPayPwd.
        map.put("pay_pwd", com.vector.update_app.utils.Md5Util.getMD5(com.vector.update_app.utils.Md5Util.getMD5(pay_pwd)));
        map.put("withdrawals_account", withdrawals_account);
        return NetworkRequests.postMultipartRawRequest("applywithdrawals", map, success, fail);
    }

    public static Call<String> addWinningAddress(String userID, String recordID, String consignee,
        String telPhone, String addressDetail, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Uses the camelCase keys telPhone and addressDetail, where the address methods send
        // tel_phone and address_detail.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("recordID", recordID);
        params.put("consignee", consignee);
        params.put("telPhone", telPhone);
        params.put("addressDetail", addressDetail);
        return NetworkRequests.postMultipartRawRequest("join/addwinningaddress", params, success, fail);
    }

    public static Call<String> addFishingCoinRechargeRecord(String user_id, String price_id, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // price_id is sent with user_id, and JoinInfo is named as the model class.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("price_id", price_id);
        return NetworkRequests.postMultipartRequest(JoinInfo.class, "addfishingcoinrechargerecord", params, success, fail);
    }

    //删除地址
    public static Call<String> deleteAddress(String user_id, String user_address_id, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Both keys go through the multipart helper with UserAddressInfo, while addAddressInfo and
        // editAddressInfo use the raw helper.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);//用户ID
        map.put("user_address_id", user_address_id);//地址ID
        return NetworkRequests.postMultipartRequest(UserAddressInfo.class, "deleteaddress", map, success, fail);
    }


    public static Call<String> homeVideo(String user_id, int page, String lat_str, String lng_str, String type,
            String key_words, BiConsumer<Call<String>, HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // page is converted from an int and page_size is fixed at "16". lat_str, lng_str, type and
        // key_words are sent as given.
        Map<String, String> maps = new HashMap<>();
        maps.put("page", page + "");// 页码
        maps.put("page_size", "16");// 数量
        maps.put("lat_str", lat_str);//纬度
        maps.put("lng_str", lng_str);// 经度
        maps.put("type", type);
        maps.put("key_words", key_words);//关键字
        maps.put("user_id", user_id);// 用户ID
        return NetworkRequests.postMultipartRequestForList(UserVideoInfo.class, "homevideo", maps, success, fail);
    }

    public static Call<String> editUserWxOpenId(String user_id, String wx_open_id, String wx_nick_name, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // The route is passed with a leading slash, as are emptysystemusermsg and
        // delsinglesystemusermsg. The other routes in this class have none.
        Map<String, String> maps = new HashMap<>();
        maps.put("user_id", user_id);//用户ID
        maps.put("wx_open_id", wx_open_id);//微信openID
        maps.put("wx_nick_name", wx_nick_name);//微信昵称
        return NetworkRequests.postMultipartRawRequest("/edituserwxopenid", maps, success, fail);
    }

    public static Call<String> joinUserCenter(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // userID only, through the non-list authorized helper with BusinessCenterInfo.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        return NetworkRequests.postAuthorizedRequest(BusinessCenterInfo.class, "joinusercenter", map, success, fail);
    }

    public static Call<String> batchAddOrderDemandInfo(String userID, String demandIDStr,
            String userAddressID, String memo, BiConsumer<Call<String>, HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // demandIDStr is passed as one string and is neither split nor checked here.
        // confirmDemandOrderInfo sends the same key.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("demandIDStr", demandIDStr);
        params.put("userAddressID", userAddressID);
        params.put("memo", memo);
        return NetworkRequests.postMultipartRawRequest("join/batchaddorderdemandinfo", params, success, fail);
    }

    public static Call<String> judgeUserIsLogin(String userID, String deviceToken,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>,
                                                        Throwable> fail) {
        // userID and deviceToken go through the raw helper, so no model class is named.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("deviceToken", deviceToken);
        return NetworkRequests.postMultipartRawRequest("judgeuserislogin", params, success, fail);
    }

    public static Call<String> businessMemberCardInfo(String memberCardID, BiConsumer<Call<String>,
        HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // memberCardID only, with UserInfo as the model.
        Map<String, String> params = new HashMap<>();
        params.put("memberCardID", memberCardID);
        return NetworkRequests.postAuthorizedRequest(UserInfo.class, "businessmembercardinfo", params, success, fail);
    }

    public static Call<String> businessMemberCardList(String joinID, String page, String pageSize,
        BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // The paged request uses caller strings and goes through the authorized list helper with
        // UserInfo.
        Map<String, String> params = new HashMap<>();
        params.put("joinID", joinID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequestForList(UserInfo.class, "businessmembercardlist", params,
                success, fail);
    }

    public static Call<String> lifeCircleSearch(int page, int pageSize, String key_words, BiConsumer<Call<String>, HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // page and pageSize arrive as ints and become decimal strings. The list helper is used
        // with GoodsInfo.
        Map<String, String> maps = new HashMap<>();
        maps.put("page", page + "");// 页码
        maps.put("page_size", pageSize + "");// 数量
        maps.put("key_words", key_words);// 关键字
        return NetworkRequests.postMultipartRequestForList(GoodsInfo.class, "lifecirclesearch", maps, success, fail);
    }

    public static Call<String> liveJoinInfo(String liveRecordID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // liveRecordID only, with LiveAnchorJoinInfo as the model.
        Map<String, String> map = new HashMap<>();
        map.put("liveRecordID", liveRecordID);
        return NetworkRequests.postMultipartRequest(LiveAnchorJoinInfo.class, "livejoininfo", map, success, fail);
    }

    // 清空系统消息
    public static Call<String> emptySystemUserMsg(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // This route also carries a leading slash, and user_id is sent through the raw helper.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);// 用户ID
        return NetworkRequests.postMultipartRawRequest("/emptysystemusermsg", map, success, fail);
    }

    // 查看开奖订单
    public static Call<String> luckyDrawOrderInfo(String joinID, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // joinID only, with LotterySetInfo, the model class that openLuckyDrawOrder also names.
        Map<String, String> params = new HashMap<>();
        params.put("joinID", joinID);
        return NetworkRequests.postAuthorizedRequest(LotterySetInfo.class, "join/luckydraworderinfo", params, success, fail);
    }

    public static Call<String> closeLuckyDrawOrder(String orderID,
        BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // orderID only, through the raw helper.
        Map<String, String> params = new HashMap<>();
        params.put("orderID", orderID);
        return NetworkRequests.postMultipartRawRequest("join/closeluckydraworder", params, success, fail);
    }

    public static Call<String> memberCardBuyRecordList(String joinID, String memberCardID, String page,
          String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success,
          BiConsumer<Call<String>, Throwable> fail) {
        // Four string fields go through the authorized list helper with UserInfo.
        Map<String, String> params = new HashMap<>();
        params.put("joinID", joinID);
        params.put("memberCardID", memberCardID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequestForList(UserInfo.class, "membercardbuyrecordlist", params, success,
                fail);
    }

    //获取视频评论列表
    public static Call<String> videoCommentList(String user_id, String video_id, int page, int pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Both ints are converted, so page 1 and pageSize 20 are sent as "1" and "20". The list
        // helper uses CommentFirstInfo.
        Map<String, String> maps = new HashMap<>();
        maps.put("user_id", user_id);
        maps.put("video_id", video_id);
        maps.put("page_size", pageSize + "");// 数量
        maps.put("page", page + "");
        return NetworkRequests.postMultipartRequestForList(CommentFirstInfo.class, "videocommentlist", maps, success, fail);
    }

    public static Call<String> memberCardBuyRecordReport(String time, String joinID, String page,
                                                         String pageSize, BiConsumer<Call<String>,HHSoftBaseResponse> success,
            BiConsumer<Call<String>, Throwable> fail) {
        // Sends the same four keys as orderInfoGoodsReport, to membercardbuyrecordreport with
        // BusinessCenterInfo.
        Map<String, String> params = new HashMap<>();
        params.put("time", time);
        params.put("joinID", joinID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequest(BusinessCenterInfo.class, "membercardbuyrecordreport", params,
                success, fail);
    }

    public static Call<String> confirmDemandOrderInfo(String userID, String demandIDStr,
            BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Sends demandIDStr under the same key as batchAddOrderDemandInfo, through the non-list
        // authorized helper with TodayFishPriceInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("demandIDStr", demandIDStr);
        return NetworkRequests.postAuthorizedRequest(TodayFishPriceInfo.class, "join/confiremdemandorderinfo",
                params, success, fail);
    }

    public static Call<String> memberCardConsumptionRecordReport(String time, String joinID, String page,
        String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success,
        BiConsumer<Call<String>, Throwable> fail) {
        // Sends the same four keys as memberCardBuyRecordReport, to its own route.
        Map<String, String> params = new HashMap<>();
        params.put("time", time);
        params.put("joinID", joinID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequest(BusinessCenterInfo.class, "membercardconsumptionrecordreport",
                params, success, fail);
    }

    public static Call<String> confirmStandardFish(String loginName, String standardFishID, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // loginName and standardFishID go through the multipart helper with BusinessCenterInfo.
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("standardFishID", standardFishID);
        return NetworkRequests.postMultipartRequest(BusinessCenterInfo.class, "confirmstandardfish", params, success, fail);
    }

    public static Call<String> memberCardSystemTemplateList(String page, String pageSize,
          BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Only the paging strings are sent, with no user field, through the authorized list helper
        // with UserInfo.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        return NetworkRequests.postAuthorizedRequestForList(UserInfo.class, "membercardsystemtemplatelist", params,
          success, fail);
    }

    public static Call<String> delBusinessMemberCard(String joinID, String memberCardID,
          BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // The PUT helper gets false, 0 and null, with joinID and memberCardID as the only fields.
        Map<String, String> params = new HashMap<>();
        params.put("joinID", joinID);
        params.put("memberCardID", memberCardID);
        return NetworkRequests.putMultipartRequest(false, 0, null, "delbusinessmembercardinfo", params, success,
                fail);
    }

    public static Call<String> setPayPwd(String user_id, String login_name, String verify_code,
                                         String pay_pwd, BiConsumer<Call<String>,HHSoftBaseResponse> success,
                                         BiConsumer<Call<String>, Throwable> fail) {
        // verify_code is sent as given and is not checked here.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("login_name", login_name);
        map.put("verify_code", verify_code);
        // pay_pwd is hashed twice with no empty check, the same as in applyWithdrawals.
        map.put("pay_pwd", com.vector.update_app.utils.Md5Util.getMD5(com.vector.update_app.utils.Md5Util.getMD5(pay_pwd)));
        return NetworkRequests.postMultipartRawRequest("setpaypwd", map, success, fail);
    }

    public static Call<String> delSingleSystemUserMsg(String info_id, String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // Sends the same two keys as editSystemRead, in the opposite put order, which has no
        // effect on a HashMap, to a route with a leading slash.
        Map<String, String> map = new HashMap<>();
        map.put("info_id", info_id);//消息ID
        map.put("user_id", user_id);// 用户ID
        return NetworkRequests.postMultipartRawRequest("/delsinglesystemusermsg", map, success, fail);
    }

    // 新闻分类
    public static Call<String> newsClassList(BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> fail) {
        // The map is empty, and the list helper is used with NewsClassInfo.
        Map<String, String> maps = new HashMap<>();
        return NetworkRequests.postMultipartRequestForList(NewsClassInfo.class, "newsclasslist", maps, success, fail);
    }
}
