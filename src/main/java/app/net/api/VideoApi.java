/*
 * Wraps the video-related server endpoints as static methods. Each method packs its arguments into
 * a string map under the exact key names it sends, then hands the map, an endpoint name and the
 * caller's success and error callbacks to a NetworkRequests helper. The helpers differ in whether
 * a model class is passed: the raw variant gets none, while the others receive UserVideoInfo,
 * GoodsInfo, VideoIncomeGatherInfo or LiveIncomeDetailsInfo, for either a single-object or a list
 * request. Each method returns the Retrofit Call from that helper, so a caller can keep it, for
 * example to cancel it. Key spelling switches between snake_case and camelCase from endpoint to
 * endpoint and is sent exactly as written.
 */
package app.net.api;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveIncomeDetailsInfo;
import com.gardarel.diaodiaole.model.viewmodel.VideoIncomeGatherInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class VideoApi {

    public static Call<String> addVideoPlayTimes(String userId, String videoID,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("video_id", videoID);
        // Posts user_id and video_id to adduservideoplaytimes through the raw variant, with no
        // model class attached.
        return NetworkRequests.postMultipartRawRequest("adduservideoplaytimes", params, success, error);
    }

    public static Call<String> getUserVideo(String userID, String videoID,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("video_id", videoID);
        // Uses the same two keys as the play-count call, but goes through the model variant with
        // UserVideoInfo.class for the uservideomodel endpoint.
        return NetworkRequests.postMultipartRequest(UserVideoInfo.class, "uservideomodel", params, success, error);
    }

    public static Call<String> getVideoShareInfo(String userID, String videoID,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("video_id", videoID);
        // Has parameters identical to getUserVideo; only the endpoint name, videoshareinfo,
        // differs, and it is still paired with UserVideoInfo.class.
        return NetworkRequests.postMultipartRequest(UserVideoInfo.class, "videoshareinfo", params, success, error);
    }

    /**
     * 用户视频列表
     *
     * @param keyword：关键字
     */
    public static Call<String> getUserVideoList(String userID, String pUserID,
                                               String mark, String keyword, int page, int pageSize,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("pUserID", pUserID);
        params.put("mark", mark);
        params.put("keyWords", keyword);
        // Unlike the goods and profit lists below, the page size here comes from the caller. Both
        // ints become decimal strings, so page 3 is sent as "3", and the keyword goes under
        // keyWords.
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        return NetworkRequests.postMultipartRequestForList(UserVideoInfo.class, "uservideolist", params, success, error);
    }

    public static Call<String> deleteVideo(String userID, String videoID,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        // These camelCase keys, userID and videoID, differ from the user_id and video_id keys of
        // the calls above; renaming either changes the request.
        params.put("userID", userID);
        params.put("videoID", videoID);
        return NetworkRequests.postMultipartRawRequest("videodelete", params, success, error);
    }


    public static Call<String> addVideoContent(String userID, String videoTitle, String recommendGoodsID,
                                              String publishLat, String publishLng, String publishAddress, String cityName,
                                              String themID, String videoImgTable,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("videoTitle", videoTitle);
        params.put("recommendGoodsID", recommendGoodsID);
        params.put("publishLat", publishLat);
        params.put("publishLng", publishLng);
        params.put("publishAddress", publishAddress);
        // The themID argument is sent under the key themeID. The order of these puts has no
        // effect, because HashMap keeps no insertion order.
        params.put("themeID", themID);
        params.put("cityName", cityName);
        params.put("videoImgTable", videoImgTable);
        return NetworkRequests.postMultipartRawRequest("adduservideocontent", params, success, error);
    }

    /**
     * 查看视频绑定商品
     *
     * @param videoID：视频ID
     */
    public static Call<String> getVideoGoodsInfo(String videoID,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        // Only video_id is sent; no user id is part of this request.
        params.put("video_id", videoID);
        return NetworkRequests.postMultipartRequest(GoodsInfo.class, "videogoodsinfo", params, success, error);
    }


    /**
     * 查看直播视频可绑定商品列表
     *
     * @param page：页码
     * @param goodsName：商品名称用于搜索
     */
    public static Call<String> getLiveOrVideoGoodsList(int page, String goodsName,
                                                      BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // Page size is fixed at "16" here and in the three profit and reward calls below, so only
        // the page number varies between requests. The goods name is sent under key_words as the
        // search term.
        params.put("page_size", "16");
        params.put("key_words", goodsName);
        return NetworkRequests.postMultipartRequestForList(GoodsInfo.class, "liveorvideogoodslist", params, success, error);
    }


    /**
     * 视频收益统计
     * 主播收益概况
     *
     * @param userID：<会员ID>
     */
    public static Call<String> getUserVideoProfitList(String userID, int page,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("page", page + "");
        params.put("page_size", "16");
        // Although paged, this call goes through postMultipartRequest with
        // VideoIncomeGatherInfo.class, not through the list variant used by the two detail calls
        // that follow.
        return NetworkRequests.postMultipartRequest(VideoIncomeGatherInfo.class, "uservideoprofitlist", params, success, error);
    }

    /**
     * 视频收益明细（打赏）
     *
     * @param userID：<会员ID>
     * @param videoID：<视频ID>
     */
    public static Call<String> getVideoRewardRecordList(String userID, String videoID, int page,
                                                       BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        // The reward detail and goods-profit detail calls share their keys, page size and
        // LiveIncomeDetailsInfo model; only the endpoint name tells them apart.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("video_id", videoID);
        params.put("page", page + "");
        params.put("page_size", "16");
        return NetworkRequests.postMultipartRequestForList(LiveIncomeDetailsInfo.class, "videorewardrecordlist", params, success, error);
    }


    /**
     * 视频收益明细（卖货）
     *
     * @param userID：<会员ID>
     * @param videoID：<视频ID>
     */
    public static Call<String> getVideoGoodsProfitList(String userID, String videoID, int page,
                                                      BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("video_id", videoID);
        params.put("page", page + "");
        params.put("page_size", "16");
        return NetworkRequests.postMultipartRequestForList(LiveIncomeDetailsInfo.class, "videogoodsprofitlist", params, success, error);
    }

    public static Call<String> getVideoInfo(String userID, String videoID, String userLat, String userLng,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("videoID", videoID);
        params.put("userLat", userLat);
        params.put("userLng", userLng);
        // This is the only call here routed through postAuthorizedRequest. It also carries the
        // viewer's userLat and userLng, already as strings.
        return NetworkRequests.postAuthorizedRequest(UserVideoInfo.class, "videoinfo", params, success, error);
    }

    /**
     * 获取视频限制数据
     *
     * @param userID：<用户ID>
     */
    public static Call<String> getVideoLimitData(String userID,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        // Like the play-count and praise calls, this uses the raw variant with only user_id and no
        // model class.
        return NetworkRequests.postMultipartRawRequest("videolimitdata", params, success, error);
    }

    /**
     * 添加视频点赞记录
     *
     * @param userID   :用户ID
     * @param videoID：视频ID
     */
    public static Call<String> addPraiseRecord(String userID, String videoID,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("video_id", videoID);
        // Each call posts one praise record for the user and video pair; this method does nothing
        // to prevent repeats.
        return NetworkRequests.postMultipartRawRequest("praiserecordadd", params, success, error);
    }

    /**
     * 添加视频
     *
     * @param videoTitle：视频标题
     * @param videoImg：视频封面
     * @param videoUrl：视频地址
     * @param videoTimes              ：视频时长
     * @param videoSize               ：视频大小
     * @param recommendGoodsID        ：推荐商品
     * @param publishLat              ：视频发布位置纬度
     * @param publishLng              ：视频发布位置经度
     * @param publishAddress          ：视频发布位置地址
     * @param themID                  ：主题ID
     * @param cityName                ：定位城市
     * @param videoWidth              ：视频宽度
     * @param videoHeight             ：视频高度
     */
    public static Call<String> addUserVideo(String userID, String videoTitle, String videoImg, String videoUrl,
                                           String videoTimes, String videoSize, String recommendGoodsID, String publishLat,
                                           String publishLng, String publishAddress, String cityName, String themID,
                                           String videoWidth, String videoHeight,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        // Most keys are snake_case, and themID is sent as theme_id, but cityName, videoWidth and
        // videoHeight stay camelCase. Duration, size, width and height arrive as strings and are
        // passed through unformatted.
        params.put("user_id", userID);
        params.put("video_title", videoTitle);
        params.put("video_img", videoImg);
        params.put("video_url", videoUrl);
        params.put("video_times", videoTimes);
        params.put("video_size", videoSize);
        params.put("recommend_goods_id", recommendGoodsID);
        params.put("publish_lat", publishLat);
        params.put("publish_lng", publishLng);
        params.put("publish_address", publishAddress);
        params.put("theme_id", themID);
        params.put("cityName", cityName);
        params.put("videoWidth", videoWidth);
        params.put("videoHeight", videoHeight);
        return NetworkRequests.postMultipartRequestForList(GoodsInfo.class, "adduservideo", params, success, error);
    }

    public static Call<String> getUploadVideoSign(BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        // Sends a new empty map, so the request carries no form fields of its own.
        return NetworkRequests.postMultipartRawRequest("uploadvideosign", new HashMap<>(), success, error);
    }
}
