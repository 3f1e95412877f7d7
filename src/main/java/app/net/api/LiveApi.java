/*
 * Builds the request parameters for each live-room endpoint and hands them to NetworkRequests,
 * returning the Retrofit Call it gives back so the caller can keep or cancel it. Every method
 * follows the same path. It puts caller values into a fresh String map under the key names that
 * endpoint reads, and may put local file paths into a second map for upload. It then picks a
 * NetworkRequests helper by reply shape: a model class for one object, a ForList variant for a
 * list, or a Raw variant with no model class. Results and failures reach the caller only through
 * the onSuccess and onError consumers, and no state is kept between calls.
 */
package app.net.api;

import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.gardarel.diaodiaole.model.AnchorCertificationInfo;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.LiveClassInfo;
import com.gardarel.diaodiaole.model.LiveMemberInfo;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveGiftInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveIncomeDetailsInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveIncomeGatherInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveMemberGatherInfo;
import com.gardarel.diaodiaole.model.viewmodel.MainIndexChildAllInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Holds only static methods, so it is used without an instance; key spelling differs between
 * endpoints (userID here, user_id there), and each key must stay exactly as written for its
 * endpoint.
 */
public class LiveApi {

    /**
     * 开始/停止 连接另外房间直播
     *
     * @param userID           用户ID
     * @param liveRecordID     当前直播记录ID
     * @param fishingPlatformID 钓场平台ID
     * @param mark             操作标识
     */
    public static Call<String> bindOrUnbindLiveConnect(String userID,
                                                         String liveRecordID, String fishingPlatformID, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                         BiConsumer<Call<String>, Throwable> onError) {
        // Keys in this method are camelCase, unlike most methods in this class, and all four
        // values are passed through with no null or empty check, which HashMap allows.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("liveRecordID", liveRecordID);
        map.put("fishingPlatformID", fishingPlatformID);
        map.put("mark", mark);
        // The Raw variant is given no model class, so onSuccess receives the response without this
        // method naming a type for it.
        return NetworkRequests.postMultipartRawRequest("bindorunbindconnetlive", map, onSuccess, onError);
    }

    /**
     * 关闭直播记录
     *
     * @param userID       用户ID
     * @param liveRecordID 直播记录ID
     */
    public static Call<String> closeLiveRecord(String userID, String liveRecordID,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        // Both ids are passed as given; HashMap accepts null values, so nothing here stops a
        // missing id from reaching NetworkRequests.
        map.put("user_id", userID);
        map.put("live_record_id", liveRecordID);
        return NetworkRequests.postMultipartRequest(LiveGiftInfo.class, "closeliverecordinfo", map, onSuccess, onError);
    }


    /**
     * 获取直播房间信息
     *
     * @param userID       用户ID
     * @param liveRecordID 直播记录ID
     */
    public static Call<String> getLiveRecordModel(String userID, String liveRecordID,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                    BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userID);
        map.put("live_record_id", liveRecordID);
        // LiveRecordInfo is the model class for this single-object reply; getLiveShareInfo passes
        // the same class for a different endpoint.
        return NetworkRequests.postMultipartRequest(LiveRecordInfo.class, "livemodel", map, onSuccess, onError);
    }


    /**
     * 获取参与直播的人员
     *
     * @param userID       用户ID
     * @param liveRecordID 直播记录ID
     */
    public static Call<String> getLiveMemberList(String userID, String liveRecordID,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userID);
        map.put("live_record_id", liveRecordID);
        // The single-object helper is used with LiveMemberGatherInfo rather than the ForList
        // helper, so the member list is expected inside one gather object instead of as a bare
        // list.
        return NetworkRequests.postMultipartRequest(LiveMemberGatherInfo.class, "livememberlist", map, onSuccess, onError);
    }


    /**
     * 获取分享直播的信息
     *
     * @param liveRecordID 直播记录ID
     */
    public static Call<String> getLiveShareInfo(String liveRecordID,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        // Only the record id is sent, with no user id, so the same share data can be requested
        // without knowing who is asking.
        map.put("live_record_id", liveRecordID);
        return NetworkRequests.postMultipartRequest(LiveRecordInfo.class, "liveshareinfo", map, onSuccess, onError);
    }

    /**
     * 获取所有房间信息
     *
     * @param userID    用户ID
     * @param mark      标识符
     * @param page      页数
     * @param pageNum   每页条数
     * @param latitude  纬度
     * @param longitude 经度
     */
    public static Call<String> getHomeIndexSecond(String userID, String mark,
                                                    int page, int pageNum, String latitude, String longitude,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                    BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        // Concatenating with an empty string turns the int into its decimal text, for example page
        // 2 becomes "2".
        map.put("page", page + "");
        map.put("mark", mark);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        // The page size comes from the caller here under the key pageSize, while the other paged
        // methods fix page_size at 16.
        map.put("pageSize", pageNum + "");
        // This is the only method in this class that goes through postAuthorizedRequest rather
        // than a multipart helper.
        return NetworkRequests.postAuthorizedRequest(MainIndexChildAllInfo.class, "homeindexsecond", map, onSuccess, onError);
    }


    /**
     * 身份证照片识别
     *
     * @param path 路径
     */
    public static Call<String> uploadIdCardIdentification(
            String path,
            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
            BiConsumer<Call<String>, Throwable> onError) {
        // The text map stays empty on purpose; the only content sent is the image at the given
        // local path under id_card_fond.
        Map<String, String> hashMap = new HashMap<String, String>();
        Map<String, String> filesMap = new HashMap<String, String>();
        filesMap.put("id_card_fond", path);
        return NetworkRequests.postMultipartWithFilesRaw("idcardidentification", hashMap, filesMap, onSuccess, onError);
    }

    /**
     * 进入/退出房间
     *
     * @param userID       用户ID
     * @param liveRecordID 直播记录ID
     * @param operType     操作类型
     */
    public static Call<String> setLiveInOrOut(String userID,
                                                String liveRecordID, String operType, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userID);
        map.put("live_record_id", liveRecordID);
        // operType is forwarded unchanged under oper_type; the same method serves both entering
        // and leaving, chosen by that value.
        map.put("oper_type", operType);
        return NetworkRequests.postMultipartRequest(LiveGiftInfo.class, "inoroutliveroom", map, onSuccess, onError);
    }

    /**
     * 获取首页的直播列表
     *
     * @param userID       用户ID
     * @param page         页码
     * @param latitude     纬度
     * @param longitude    经度
     * @param type         分类
     * @param searchStr    搜索内容
     */
    public static Call<String> getHomePage(String userID, int page,
                                                               String latitude, String longitude, String type, String searchStr,
                                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userID);
        map.put("page", page + "");
        // page_size is fixed at 16 here, so callers can only choose which page, not how many items
        // it holds.
        map.put("page_size", "16");
        map.put("lat_str", latitude);
        map.put("lng_str", longitude);
        map.put("type", type);
        map.put("key_words", searchStr);
        // The ForList helper is given LiveRecordInfo as the element type, so the reply is treated
        // as a list of live records.
        return NetworkRequests.postMultipartRequestForList(LiveRecordInfo.class, "homepage", map, onSuccess, onError);
    }

    /**
     * 主播认证
     *
     * @param userID     用户ID
     * @param authName   真实姓名
     * @param idCard     身份证号
     * @param frontImage 身份证正面
     * @param backImage  身份证反面
     */
    public static Call<String> submitAnchorCertification(String userID, String authName,
                                                           String idCard, String frontImage, String backImage,
                                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                           BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userID);
        map.put("auth_name", authName);
        // auth_tel is sent as a fixed value rather than taken from a parameter;
        // updateAnchorCertification is the method that sends a caller-supplied phone.
        map.put("auth_tel", "");
        map.put("id_card", idCard);
        // Both ID-card images are put in the file map without any check, so callers must supply
        // both paths for a first submission.
        Map<String, String> filesMap = new HashMap<String, String>();
        filesMap.put("id_card_fond", frontImage);
        filesMap.put("id_card_back", backImage);
        return NetworkRequests.postMultipartWithFilesRaw("anchorcert", map, filesMap, onSuccess, onError);
    }


    /**
     * 获取实名认证信息
     *
     * @param userID 用户ID
     */
    public static Call<String> getAnchorCertificationInfo(String userID,
                                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                            BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userID);
        return NetworkRequests.postMultipartRequest(AnchorCertificationInfo.class, "anchorcertificationinfo", map, onSuccess, onError);
    }


    /**
     * 更新实名认证信息
     *
     * @param userID     用户ID
     * @param recordID   主播认证ID
     * @param authName   真实姓名
     * @param authTel    手机号码
     * @param frontImage 身份证正面
     * @param backImage  身份证反面
     */
    public static Call<String> updateAnchorCertification(String userID, String recordID,
                                                          String authName, String authTel, String frontImage, String backImage,
                                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                          BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userID);
        map.put("record_id", recordID);
        map.put("auth_name", authName);
        map.put("auth_tel", authTel);
        Map<String, String> filesMap = new HashMap<String, String>();
        // TextUtils.isEmpty is true for null or zero length, so an image is uploaded only when a
        // path is given; with frontImage null and backImage "b.jpg", only the id_card_back part is
        // sent.
        if (!TextUtils.isEmpty(frontImage)) {
            filesMap.put("id_card_fond", frontImage);
        }
        if (!TextUtils.isEmpty(backImage)) {
            filesMap.put("id_card_back", backImage);
        }
        // If neither image path is given, filesMap is empty and the request still goes out with
        // the text fields alone.
        return NetworkRequests.postMultipartWithFilesRaw("updateanchorcert", map, filesMap, onSuccess, onError);
    }


    /**
     * 获取直播分类列表
     */
    public static Call<String> getLiveClassList(
            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {

        // The endpoint takes no parameters, but an empty map is still passed rather than null.
        Map<String, String> map = new HashMap<String, String>();
        return NetworkRequests.postMultipartRequestForList(LiveClassInfo.class, "liveclasslist", map, onSuccess, onError);
    }
    /**
     * 获取礼物列表
     *
     * @param userID 用户ID
     */
    public static Call<String> getRewardGiftList(String userID,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userID);
        // The gift list is requested through the single-object helper with LiveGiftInfo, not the
        // ForList helper.
        return NetworkRequests.postMultipartRequest(LiveGiftInfo.class, "rewardgiftlist", map, onSuccess, onError);

    }


    /**
     * 获取直播商品信息
     *
     * @param liveRecordID 直播记录ID
     */
    public static Call<String> getLiveGoodsInfo(String liveRecordID,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("live_record_id", liveRecordID);
        // Goods are looked up by live record id alone; no user id is sent.
        return NetworkRequests.postMultipartRequest(GoodsInfo.class, "livegoodsinfo", map, onSuccess, onError);
    }


    /**
     * 获取主播收益列表
     *
     * @param userID 用户ID
     * @param page   页码
     */
    public static Call<String> getLiveIncomeList(String userID,
                                                   int page, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userID);
        // The page number is sent as decimal text, and page_size is again fixed at 16.
        map.put("page", page+"");
        map.put("page_size", "16");
        // Although this list is paged, it uses the single-object helper with LiveIncomeGatherInfo,
        // unlike the two income-detail lists below, which use ForList.
        return NetworkRequests.postMultipartRequest(LiveIncomeGatherInfo.class, "liveprofitlist", map, onSuccess, onError);
    }


    /**
     * 获取主播礼物收益列表
     *
     * @param userID       用户ID
     * @param liveRecordID 直播记录ID
     * @param page         页码
     */
    public static Call<String> getLiveRewardRecordList(String userID,
                                                         String liveRecordID, int page, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                         BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userID);
        map.put("live_record_id", liveRecordID);
        map.put("page", page + "");
        map.put("page_size", "16");


        // LiveIncomeDetailsInfo is the list element type; getLiveGoodsProfitList shares it and
        // differs only in the endpoint name.
        return NetworkRequests.postMultipartRequestForList(LiveIncomeDetailsInfo.class, "liverewardrecordlist", map, onSuccess, onError);
    }


    /**
     * 获取主播商品收益列表
     *
     * @param userID       用户ID
     * @param liveRecordID 直播记录ID
     * @param page         页码
     */
    public static Call<String> getLiveGoodsProfitList(String userID,
                                                        String liveRecordID, int page, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                        BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userID);
        map.put("live_record_id", liveRecordID);
        map.put("page", page + "");
        map.put("page_size", "16");
        // Same keys and page size as getLiveRewardRecordList, so the two lists page in the same
        // 16-item steps.
        return NetworkRequests.postMultipartRequestForList(LiveIncomeDetailsInfo.class, "livegoodsprofitlist", map, onSuccess, onError);
    }
    /**
     * 开始直播
     *
     * @param userID          用户ID
     * @param liveUrl         直播地址
     * @param liveRecordName  直播名称
     * @param liveClassID     直播分类ID
     * @param recommendGoodID 直播商品ID
     * @param path            封面路径
     */
    public static Call<String> addLiveRecord(String userID, String liveUrl,
                                               String liveRecordName, String liveClassID, String address, String latUrl,
                                               String lngUrl, String recommendGoodID, String auxiliaryStatus,
                                               String path, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onError) {
        // Several parameter names differ from their keys: address becomes address_name, latUrl
        // becomes live_lat, lngUrl becomes live_lng, and auxiliaryStatus becomes is_connect.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userID);
        map.put("live_name", liveRecordName);
        map.put("live_class_id", liveClassID);
        map.put("recommend_goods_id", recommendGoodID);
        map.put("live_url", liveUrl);
        map.put("address_name", address);
        map.put("live_lat", latUrl);
        map.put("live_lng", lngUrl);
        map.put("is_connect", auxiliaryStatus);

        Map<String, String> filesMap = new HashMap<String, String>();
        // The cover image path is always added, with no empty check, under live_cover_img.
        filesMap.put("live_cover_img", path);
        return NetworkRequests.postMultipartWithFilesRaw("addliverecordinfo", map, filesMap, onSuccess, onError);
    }


    /**
     * 点赞
     *
     * @param userID       用户ID
     * @param liveRecordID 直播记录ID
     */
    public static Call<String> addLivePraiseRecord(String userID, String liveRecordID,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                     BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<String, String>();
        // Each call sends one praise for this user and record; nothing here guards against
        // repeated calls.
        map.put("user_id", userID);
        map.put("live_record_id", liveRecordID);
        return NetworkRequests.postMultipartRequest(LiveGiftInfo.class, "livepraiserecordadd", map, onSuccess, onError);
    }

    /**
     * 获取推流地址
     *
     * @param userID 用户ID
     */
    public static Call<String> getPushUrl(
            String userID, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
            BiConsumer<Call<String>, Throwable> onError) {

        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("user_id", userID);

        // The Raw variant is used, so the push address reaches onSuccess without a model class
        // being named here.
        return NetworkRequests.postMultipartRawRequest("pushurl", hashMap, onSuccess, onError);
    }

    /**
     * 获取打赏记录
     *
     * @param userID       用户ID
     * @param keyID        打赏对象ID
     * @param rewardType   打赏类型
     */

    public static Call<String> getRewardRecordList(
            String userID, String keyID, String rewardType,
            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
            BiConsumer<Call<String>, Throwable> onError) {

        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("user_id", userID);
        hashMap.put("key_id", keyID);
        // key_id and reward_type use the same key names as in addRewardRecord, so a record list
        // can be read back for the target a reward was sent to.
        hashMap.put("reward_type", rewardType);

        // The ForList helper is given LiveMemberInfo as the element type, so each reward record
        // comes back as member data.
        return NetworkRequests.postMultipartRequestForList(
                LiveMemberInfo.class, "rewardrecordlist", hashMap, onSuccess, onError);

    }
    /**
     * 打赏
     *
     * @param userID        用户ID
     * @param keyID         打赏对象ID
     * @param rewardGiftID  礼物ID
     * @param rewardType    打赏类型
     */

    public static Call<String> addRewardRecord(
            String userID, String keyID, String rewardGiftID, String rewardType,
            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
            BiConsumer<Call<String>, Throwable> onError) {

        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("user_id", userID);
        hashMap.put("key_id", keyID);
        hashMap.put("reward_gift_id", rewardGiftID);
        hashMap.put("reward_type", rewardType);

        // The gift id is sent under reward_gift_id; the reply goes through the single-object
        // helper with LiveGiftInfo.
        return NetworkRequests.postMultipartRequest(LiveGiftInfo.class, "rewardrecordadd", hashMap, onSuccess, onError);

    }
}
