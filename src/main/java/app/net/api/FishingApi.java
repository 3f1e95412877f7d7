/*
 * Each static method here wraps one fishing-related server endpoint: it packs its arguments into a
 * String-to-String map and passes that map to one of the NetworkRequests helpers, together with an
 * endpoint name and, for most calls, a response model class. The helper variants are multipart or
 * authorized, single or ForList, raw without a class, or put. The onSuccess and onError callbacks
 * are forwarded to the helper unchanged, and each method returns the Call that the helper gives
 * back. Numeric paging arguments become decimal text before they are sent, and several methods fix
 * the page size at "16". The class keeps no fields, so calls share no state and can be made in any
 * order.
 */
package app.net.api;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.gardarel.diaodiaole.model.ClubInfo;
import com.gardarel.diaodiaole.model.ClubNoticeRecordInfo;
import com.gardarel.diaodiaole.model.FishingPlatformClassInfo;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.model.OrderPayInfo;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.viewmodel.FishingIndexInfo;
import com.gardarel.diaodiaole.param.FishingPlatformReq;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Holds only static methods and no instance state, so callers use the class name directly and
 * never build an instance.
 */
public class FishingApi {



    /**
     * Sends paging and location fields for one join_id to fishingplatformmodelnew and passes
     * FishingPlatformInfo as the model class. Unlike most methods here, it uses snake_case keys
     * (join_id, page_size), so these key strings must stay exactly as written, because they are
     * the parameter names handed to the helper.
     */
    public static Call<String> getFishingPlatformModelNew( String join_id, int page,
                                                          int page_size, String lat, String lng,
                                                          BiConsumer<Call<String>,HHSoftBaseResponse> onSuccess,
                                                          BiConsumer<Call<String>,Throwable> onError){

        // HashMap accepts null values, so a null join_id, lat or lng is stored as it is and is not
        // rejected here.
        Map<String,String> map = new HashMap<>();
        map.put("join_id", join_id);
        // Concatenating an empty string turns the int into its decimal text; for example, page 2
        // with page_size 20 are stored as "2" and "20", and zero or negative values pass through
        // unchanged.
        map.put("page", page+"");
        map.put("page_size", page_size+"");
        map.put("lat", lat);
        map.put("lng", lng);

        return NetworkRequests.postMultipartRequest(
                FishingPlatformInfo.class,
                "fishingplatformmodelnew",
                map, onSuccess, onError);
    }

    //钓点通知
    public static Call<String> getFishingNoticeList(String pageNo,String userID,
                                                   BiConsumer<Call<String>,HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>,Throwable> onError){
        // Page numbers arrive here already as a String and are stored without conversion or
        // checking, so the caller owns the formatting.
        Map<String,String> map=new HashMap<>();
        map.put("page",pageNo);
        // The page size is fixed at 16, and callers cannot change it. getFishFrameList and
        // getSecondFishingPlatformInfo use the same fixed value.
        map.put("pageSize","16");
        map.put("userID",userID);
        // Uses the authorized ForList helper with ClubNoticeRecordInfo as the model class, under
        // the endpoint fishingnoticelist.
        return NetworkRequests.postAuthorizedRequestForList(
                ClubNoticeRecordInfo.class,
                "fishingnoticelist",
                map,onSuccess,onError);
    }

    /**
     *钓友帮支付
     * @param userId
     * @param joinId
     * @param platformOrderIdJson
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> getOrderPayData(String userId,String joinId,String platformOrderIdJson,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onError){
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("joinID", joinId);
        // platformOrderIdJson is passed on as a single string value, so any JSON encoding of the
        // order IDs is the caller's job. Nothing here builds or validates it.
        map.put("platformOrderIDJson", platformOrderIdJson);
        // Passes OrderPayInfo as the model class, the same class that addFishingPlatformOrder uses
        // for its reply.
        return NetworkRequests.postMultipartRequest(
                OrderPayInfo.class, "secondfishingplatformorderpaydata", map, onSuccess, onError);
    }

    /**
     * 平台列表
     *
     * @param page_no
     * @param page_size
     * @param lat
     * @param lng
     * @param keywords
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> getFishingFarmList(int page_no,
                                                 int page_size, String lat, String lng,
                                                 String keywords,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        // For example, page_no 3 is stored as "3". The size key in this method is "page_size",
        // while the keyword key is the camel-cased "keyWords", so both spellings must be kept for
        // this endpoint.
        map.put("page", page_no + "");
        map.put("page_size", page_size + "");
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("keyWords", keywords);
        // Takes the same parameters and keys as getFarmList and differs only in the endpoint
        // (fishingfarmlist versus farmlist). Both pass FishingPlatformOrderInfo to the multipart
        // ForList helper.
        return NetworkRequests.postMultipartRequestForList(
                FishingPlatformOrderInfo.class, "fishingfarmlist", map, onSuccess, onError);
    }

    public static Call<String> getFishingPlatformInfo(String fishingPlatformID,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                     BiConsumer<Call<String>, Throwable> onError) {
        // The platform ID is the only field sent. It goes through the authorized single-result
        // helper with FishingPlatformInfo as the model class.
        Map<String, String> map = new HashMap<>();
        map.put("fishingPlatformID", fishingPlatformID);
        return NetworkRequests.postAuthorizedRequest(
                FishingPlatformInfo.class, "fishingplatforminfo", map, onSuccess, onError);
    }

    public static Call<String> getSecondFishingPlatformList(int page, int pageSize, String joinID,
                                                           String fishingPlatformClassID, String keyWords,
                                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                           BiConsumer<Call<String>, Throwable> onError) {
        // Uses camelCase keys (pageSize, joinID, fishingPlatformClassID), not the snake_case
        // join_id and page_size that getFishingPlatformModelNew sends for similar data. The two
        // key styles are not interchangeable between endpoints.
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        map.put("joinID", joinID);
        map.put("fishingPlatformClassID", fishingPlatformClassID);
        map.put("keyWords", keyWords);

        return NetworkRequests.postAuthorizedRequestForList(
                FishingPlatformInfo.class,
                "secondfishingplatformlist",
                map, onSuccess, onError);
    }


    /**
     * 土豪列表
     *
     * @param pageNo
     * @param pageSize
     * @param orderType
     * @param joinId
     * @param dateType
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> getTuhaoUserList(String pageNo,String pageSize,String orderType,
                                               String joinId,String dateType,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>,Throwable> onError){
        // All five values arrive as Strings and are stored unchanged. The orderType argument is
        // sent under the key "mark", not "orderType".
        Map<String,String> map=new HashMap<>();
        map.put("page", pageNo);
        map.put("pageSize", pageSize);
        map.put("mark", orderType);
        map.put("joinID", joinId);
        map.put("dateType", dateType);
        // Uses the same five keys, the same helper and the same UserInfo class as
        // getActivityStandardFishList and getFishOrderRecordList. The three differ only in
        // endpoint name, so a key change in one does not carry over to the others.
        return NetworkRequests.postAuthorizedRequestForList(UserInfo.class, "usertuhaolist", map, onSuccess, onError);
    }

    /**
     * 钓鱼王
     *
     * @param pageNo
     * @param pageSize
     * @param orderType
     * @param joinId
     * @param dateType
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> getActivityStandardFishList(String pageNo, String pageSize, String orderType,
                                                          String joinId, String dateType,
                                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                          BiConsumer<Call<String>, Throwable> onError) {
        // Builds the same map shape as getTuhaoUserList, again sending orderType as "mark", and
        // targets activitystandardfishinfolist.
        Map<String, String> map = new HashMap<>();
        map.put("page", pageNo);
        map.put("pageSize", pageSize);
        map.put("mark", orderType);
        map.put("joinID", joinId);
        map.put("dateType", dateType);
        return NetworkRequests.postAuthorizedRequestForList(UserInfo.class, "activitystandardfishinfolist", map, onSuccess, onError);
    }

    /**
     *
     *  添加平台
     * @param fishingPlatformReq
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> addFishingPlatformInfo(FishingPlatformReq fishingPlatformReq,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                     BiConsumer<Call<String>, Throwable> onError){

        // No model class and no local map are involved: the raw helper receives the endpoint and
        // whatever map fishingPlatformReq.toPlatformTimeMap() returns, so that method decides
        // which fields are sent. editFishingPlatformInfo builds its map with toPlatformNameMap
        // instead.
        return NetworkRequests.postMultipartRawRequest(
                "secondaddfishingplatforminfo",fishingPlatformReq.toPlatformTimeMap(),
                onSuccess, onError);
    }


    /**
     * 订阅通知
     *
     * @param userId
     * @param noticeID
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> subscribeNotice(String userId, String noticeID,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onError) {
        // Sends userID and noticeID to addnoticesubscrieinfo. The endpoint name is used verbatim,
        // and UserInfo is passed as the model class.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("noticeID", noticeID);
        return NetworkRequests.postMultipartRequest(
                UserInfo.class,
                "addnoticesubscrieinfo",
                map,
                onSuccess, onError);
    }


    /**
     * 钓点列表（约钓活动）
     *
     * @param page_no
     * @param page_size
     * @param lat
     * @param lng
     * @param keywords
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> getFarmList(int page_no,
                                          int page_size, String lat, String lng,
                                          String keywords,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onError) {
        // Fills exactly the same five keys as getFishingFarmList, including the mixed spellings
        // "page_size" and "keyWords".
        Map<String, String> map = new HashMap<>();
        map.put("page", page_no + "");
        map.put("page_size", page_size + "");
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("keyWords", keywords);
        // The only difference from getFishingFarmList is the endpoint string, farmlist.
        return NetworkRequests.postMultipartRequestForList(
                FishingPlatformOrderInfo.class, "farmlist", map, onSuccess, onError);
    }


    /**
     * 钓点列表
     *
     * @param join_id
     * @param fishing_platform_class_id
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> getFishingPlatformList(String join_id, String fishing_platform_class_id,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                     BiConsumer<Call<String>, Throwable> onError) {
        // Uses snake_case keys, and unlike the other platform listings it goes through the
        // single-result postMultipartRequest rather than a ForList variant.
        Map<String, String> map = new HashMap<>();
        map.put("join_id", join_id);
        map.put("fishing_platform_class_id", fishing_platform_class_id);
        return NetworkRequests.postMultipartRequest(FishingPlatformInfo.class, "fishingplatformlist", map, onSuccess, onError);
    }

    public static Call<String> getFishingPlatformClassList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                          BiConsumer<Call<String>, Throwable> onError) {

        // This endpoint takes no parameters, so a new empty map is passed and the request carries
        // no fields of its own.
        return NetworkRequests.postMultipartRequestForList(
                FishingPlatformClassInfo.class,
                "fishingplatformclasslist",
                new HashMap<String, String>(),
                onSuccess,
                onError);
    }

    public static Call<String> deleteFishingPlatformInfo(String joinId, String fishingPlatformId,
                                                        BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                        BiConsumer<Call<String>,
                                                                Throwable> onError) {
        // Identifies one platform by joinID plus fishingPlatformID for
        // seconddelfishingplatforminfo. Compare deleteFishingPlatformInfoByClass, which sends a
        // class ID instead and goes through putMultipartRequest.
        Map<String, String> map = new HashMap<>();
        map.put("joinID", joinId);
        map.put("fishingPlatformID", fishingPlatformId);
        return NetworkRequests.postMultipartRequest(
                FishingPlatformInfo.class,
                "seconddelfishingplatforminfo",
                map,
                onSuccess,
                onError);
    }

    public static Call<String> editFishingPlatformInfo(FishingPlatformReq fishingPlatformReq,
                                                      BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                      BiConsumer<Call<String>, Throwable> onError) {
        // Has the same shape as addFishingPlatformInfo but uses a different endpoint and takes its
        // field map from toPlatformNameMap. No model class is passed to the raw helper.
        return NetworkRequests.postMultipartRawRequest(
                "secondeditfishingplatforminfo",fishingPlatformReq.toPlatformNameMap(),
                onSuccess, onError);

    }

    public static Call<String> getFishingPlatformOrderInfo(String platformOrderId,
                                                          String lat, String lng,
                                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                          BiConsumer<Call<String>, Throwable> onError) {
        // Sends the order ID together with the caller's coordinates under plain lat and lng keys,
        // not the userLat and userLng that getFishFrameList uses.
        Map<String, String> map = new HashMap<>();
        map.put("platformOrderID", platformOrderId);
        map.put("lat", lat);
        map.put("lng", lng);
        return NetworkRequests.postMultipartRequest(
                FishingPlatformOrderInfo.class,
                "secondfishingplatformorderinfo",
                map, onSuccess, onError);
    }

    public static Call<String> getFishingPlatformOrderList(int page_no, int page_size,
                                                          String userId, String mark,
                                                          String requestType, String fishingPlatfromClassID,
                                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                          BiConsumer<Call<String>, Throwable> onError) {
        // For example, page_no 1 and page_size 10 become "1" and "10".
        Map<String, String> map = new HashMap<>();
        map.put("page", page_no + "");
        map.put("pageSize", page_size + "");
        map.put("userID", userId);
        // The key is spelled "fishingPlatfromClassID", matching the parameter and
        // addFishingPlatformOrder. Other methods here send "fishingPlatformClassID", so the two
        // spellings must stay as they are for their own endpoints.
        map.put("fishingPlatfromClassID", fishingPlatfromClassID);
        map.put("requestType", requestType);
        map.put("mark", mark);
        return NetworkRequests.postMultipartRequestForList(
                FishingPlatformOrderInfo.class,
                "secondfishingplatformorderlist",
                map, onSuccess, onError);
    }

    public static Call<String> getUnpaidOrderList(String userId, String joinId,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        // Takes no paging arguments; only userID and joinID are sent to
        // unpayfishingplatformorderlist through the multipart ForList helper.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("joinID", joinId);
        return NetworkRequests.postMultipartRequestForList(
                FishingPlatformOrderInfo.class, "unpayfishingplatformorderlist", map, onSuccess, onError);
    }

    public static Call<String> addOrderComment(String userId, String platformOrderId,
                                              String commentScore, String commentContent,
                                              String imgJson,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onError) {
        // commentScore and imgJson are passed as plain strings, so any number formatting of the
        // score or JSON encoding of the image list happens in the caller. The raw helper receives
        // no model class.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("platformOrderID", platformOrderId);
        map.put("commentScore", commentScore);
        map.put("commentContent", commentContent);
        map.put("imgJson", imgJson);
        return NetworkRequests.postMultipartRawRequest(
                "secondaddfishingplatformcommentinfo",
                map, onSuccess, onError);
    }

    public static Call<String> addMemberCardBuyRecord(String userId, String memberCardId,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                     BiConsumer<Call<String>, Throwable> onError) {
        // Sends only userID and memberCardID through the raw helper, with no model class.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("memberCardID", memberCardId);
        return NetworkRequests.postMultipartRawRequest(
                "addmembercardbuyrecordinfo",
                map, onSuccess, onError);
    }

    public static Call<String> signUpFingerlingSpecification(String userId,
                                                            String activityId,
                                                            String standardFishId,
                                                            String scalarNum,
                                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                            BiConsumer<Call<String>, Throwable> onError) {
        // All four values are stored as given; scalarNum stays a String, and no numeric check is
        // made here.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("activityID", activityId);
        map.put("standardFishID", standardFishId);
        map.put("scalarNum", scalarNum);
        // putMultipartRequest takes three leading arguments (true, 0, null) before the endpoint,
        // and deleteFishingPlatformInfoByClass passes the same three. This endpoint includes a
        // "join/" path segment, while the other endpoints in this class are bare names.
        return NetworkRequests.putMultipartRequest(
                true, 0, null, "join/addfingerlingspecificationsignup",
                map, onSuccess, onError);
    }

    public static Call<String> getFishOrderRecordList(String pageNo, String pageSize,
                                                     String orderType, String joinId,
                                                     String dateType,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                     BiConsumer<Call<String>, Throwable> onError) {
        // Uses the same key set as getTuhaoUserList, with orderType under "mark", for the endpoint
        // fishorderrecordlist.
        Map<String, String> map = new HashMap<>();
        map.put("page", pageNo);
        map.put("pageSize", pageSize);
        map.put("mark", orderType);
        map.put("joinID", joinId);
        map.put("dateType", dateType);
        return NetworkRequests.postAuthorizedRequestForList(
                UserInfo.class, "fishorderrecordlist", map, onSuccess, onError);
    }

    public static Call<String> deleteFishingPlatformInfoByClass(String joinId, String fishingPlatformClassId,
                                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                               BiConsumer<Call<String>, Throwable> onError) {
        // Sends a class ID, not a single platform ID, so it addresses platforms by class rather
        // than one at a time like deleteFishingPlatformInfo.
        Map<String, String> map = new HashMap<>();
        map.put("joinID", joinId);
        map.put("fishingPlatformClassID", fishingPlatformClassId);
        // Uses the same three leading put arguments as signUpFingerlingSpecification, with a bare
        // endpoint name.
        return NetworkRequests.putMultipartRequest(
                true, 0, null, "delfishingplatforminfobyclass",
                map, onSuccess, onError);
    }

    public static Call<String> appointFishingPlatform(String userId,
                                                     String fishingPlatformClassID,
                                                     String joinId,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                     BiConsumer<Call<String>, Throwable> onError) {

        // The order of the put calls has no effect on the map's layout, because HashMap does not
        // keep insertion order; only the key strings matter.
        Map<String, String> map = new HashMap<>();
        map.put("fishingPlatformClassID", fishingPlatformClassID);
        map.put("joinID", joinId);
        map.put("userID", userId);
        // Passes FishingPlatformOrderInfo as the model class through the authorized single-result
        // helper.
        return NetworkRequests.postAuthorizedRequest(
                FishingPlatformOrderInfo.class,
                "secondappointmentfishingplatforminfo",
                map, onSuccess, onError);
    }

    public static Call<String> getClubDetail(String userId, String joinId,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onError) {
        // Sends both the user and the join ID to clubdetail, with ClubInfo as the model class.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("joinID", joinId);
        return NetworkRequests.postMultipartRequest(
                ClubInfo.class,
                "clubdetail",
                map, onSuccess, onError);
    }

    public static Call<String> getClubList(String keyWords, int page_no,
                                          int page_size,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onError) {
        // The keyword comes first in this method's parameter list, ahead of the paging ints; the
        // ints are turned into text such as "1" before sending.
        Map<String, String> map = new HashMap<>();
        map.put("page", page_no + "");
        map.put("pageSize", page_size + "");
        map.put("keyWords", keyWords);
        return NetworkRequests.postMultipartRequestForList(
                ClubInfo.class,
                "clublist",
                map, onSuccess, onError);
    }

    public static Call<String> getFishingGroupData(String fishingPlatformClassId, String joinId,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onError) {
        // Sends the class ID under the "fishingPlatformClassID" spelling to
        // secondfishinggroupdata, with FishingPlatformInfo as the model class.
        Map<String, String> map = new HashMap<>();
        map.put("fishingPlatformClassID", fishingPlatformClassId);
        map.put("joinID", joinId);
        return NetworkRequests.postMultipartRequest(
                FishingPlatformInfo.class,
                "secondfishinggroupdata",
                map, onSuccess, onError);
    }

    public static Call<String> addFishingPlatformOrder(String userId, String joinId,
                                                      String fishingPlatfromClassID,
                                                      String expectedArrivalTime,
                                                      String appointmentTime,
                                                      String groupPriceID,
                                                      String fishingAdditionalID,
                                                      String contactsName,
                                                      String contactsTel,
                                                      String isOpenLive,
                                                      String isConnect,
                                                      String applyNum,
                                                      BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                      BiConsumer<Call<String>, Throwable> onError) {
        // Packs twelve caller-supplied strings, including the flag values isOpenLive and isConnect
        // and the count applyNum, without conversion or validation. Times are sent in whatever
        // text form the caller gives.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("joinID", joinId);
        // This key uses the "fishingPlatfromClassID" spelling, the same as
        // getFishingPlatformOrderList.
        map.put("fishingPlatfromClassID", fishingPlatfromClassID);
        map.put("expectedArrivalTime", expectedArrivalTime);
        map.put("appointmentTime", appointmentTime);
        map.put("groupPriceID", groupPriceID);
        map.put("fishingAdditionalID", fishingAdditionalID);
        map.put("contactsName", contactsName);
        map.put("contactsTel", contactsTel);
        map.put("isOpenLive", isOpenLive);
        map.put("isConnect", isConnect);
        map.put("applyNum", applyNum);
        // The reply is requested as OrderPayInfo, the same model class as getOrderPayData.
        return NetworkRequests.postMultipartRequest(
                OrderPayInfo.class,
                "secondaddfishingplatformorderinfo",
                map, onSuccess, onError);
    }

    public static Call<String> getAppointedFishingPlatformList(String userId, String keyWords,
                                                              int page_no, int page_size,
                                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                              BiConsumer<Call<String>, Throwable> onError) {
        // For example, page_no 2 and page_size 15 become "2" and "15", sent with keyWords and
        // userID to fishingplatformappointlist.
        Map<String, String> map = new HashMap<>();
        map.put("page", page_no + "");
        map.put("pageSize", page_size + "");
        map.put("keyWords", keyWords);
        map.put("userID", userId);
        return NetworkRequests.postMultipartRequestForList(
                FishingPlatformInfo.class,
                "fishingplatformappointlist",
                map, onSuccess, onError);
    }

    public static Call<String> getFrameInfo(String userId, String joinId,
                                           int page,
                                           int pageSize,
                                           String lat, String lng,
                                           BiConsumer<Call<String>,
                                                   HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onError) {
        // Combines paging and location in a single request, but uses the single-result
        // postMultipartRequest with FishingPlatformInfo rather than a ForList helper.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("joinID", joinId);
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        map.put("lat", lat);
        map.put("lng", lng);
        return NetworkRequests.postMultipartRequest(
                FishingPlatformInfo.class,
                "secondframinfo",
                map, onSuccess, onError);
    }

    /**
     * 钓场列表
     * @param pageNo
     * @param lat
     * @param lng
     * @param keyWords
     * @param mark
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> getFishFrameList(String pageNo, String lat,
                                                  String lng,
                                               String keyWords,
                                               String mark,
                                               BiConsumer<Call<String>,HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onError){
        // Page size is fixed at "16". The coordinates go under "userLat" and "userLng", unlike
        // other methods here that use "lat" and "lng".
        Map<String,String> map=new HashMap<>();
        map.put("page",pageNo);
        map.put("pageSize","16");
        map.put("userLat",lat);
        map.put("userLng",lng);
        map.put("keyWords",keyWords);
        map.put("mark",mark);
        // mark and keyWords are stored unchanged, and the authorized ForList helper receives
        // FishingPlatformOrderInfo as the model class.
        return NetworkRequests.postAuthorizedRequestForList(
                FishingPlatformOrderInfo.class,
                "fishframlist",map,onSuccess,onError);
    }

    public static Call<String> getSecondFishingPlatformInfo(String pageNo,String userID, String lat,
                                                           String lng, String joinID,
                                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                           BiConsumer<Call<String>, Throwable> onError) {
        // Sends a String page number with a fixed page size of "16", and uses the single-result
        // multipart helper with FishingPlatformInfo.
        Map<String, String> map = new HashMap<>();
        map.put("page", pageNo);
        map.put("pageSize", "16");
        map.put("userID", userID);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("joinID", joinID);
        return NetworkRequests.postMultipartRequest(FishingPlatformInfo.class, "secondfishingplatforminfo", map, onSuccess, onError);
    }

    /**
     * 钓点主页信息
     * @param lat
     * @param lng
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> getFishingHome(String lat, String lng,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onError) {
        // Sends only the coordinates and passes the view model FishingIndexInfo as the model class
        // for fishinghome.
        Map<String, String> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lng);
        return NetworkRequests.postMultipartRequest(FishingIndexInfo.class, "fishinghome", map, onSuccess, onError);
    }
}
