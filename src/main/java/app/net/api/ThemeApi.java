/*
 * Wraps the theme and video endpoints as static methods that put their arguments into a String map
 * and pass it, with an endpoint name and a view-model class, to a NetworkRequests helper.
 * addThemeToCollection is the only method that uses the raw helper, without a class. Paging ints
 * become text by prefixing an empty string, and the callbacks are forwarded unchanged, with each
 * method returning the helper's Call.
 */
package app.net.api;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.gardarel.diaodiaole.model.viewmodel.IndexSearchThemeAllInfo;
import com.gardarel.diaodiaole.model.viewmodel.IndexSearchVideoAllInfo;
import com.gardarel.diaodiaole.model.viewmodel.ThemeAllInfo;
import com.gardarel.diaodiaole.model.viewmodel.ThemeInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ThemeApi {
    /**
     * 主题搜索列表
     *
     * @param page_no
     * @param page_size
     * @param keywords
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> searchThemes(int page_no,
                                           int page_size, String keywords,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        // Prefixing "" converts the int to decimal text; for example, page_no 1 and page_size 20
        // become "1" and "20".
        map.put("page", "" + page_no);
        map.put("pageSize", "" + page_size);
        map.put("keyWords", keywords);
        // Paged searches here still use the single-result authorized helper, with
        // IndexSearchThemeAllInfo as the model class.
        return NetworkRequests.postAuthorizedRequest(
                IndexSearchThemeAllInfo.class,
                "homeindexsearchresulttheme",
                map, onSuccess, onError);
    }

    /**
     * 搜索视频
     *
     * @param userId
     * @param page_no
     * @param page_size
     * @param keywords
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> searchVideos(String userId, int page_no, int page_size,
                                           String keywords,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page_no);
        map.put("pageSize", "" + page_size);
        map.put("userID", userId);
        map.put("keyWords", keywords);
        // Has the same shape as searchThemes plus a userID key, and targets
        // homeindexsearchresultvideo with IndexSearchVideoAllInfo.
        return NetworkRequests.postAuthorizedRequest(
                IndexSearchVideoAllInfo.class,
                "homeindexsearchresultvideo",
                map,
                onSuccess,
                onError);
    }

    /**
     * 收藏主题
     *
     * @param themeID
     * @param userID
     * @param mark
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> addThemeToCollection(String themeID, String userID, String mark,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("themeID", themeID);
        map.put("userID", userID);
        map.put("mark", mark);
        // This endpoint string begins with a slash, unlike every other endpoint in this file. mark
        // is sent unchanged, and the raw helper receives no model class.
        return NetworkRequests.postMultipartRawRequest(
                "/themecollectadd",
                map,
                onSuccess,
                onError);
    }

    /**
     * 主题详情
     *
     * @param themeID
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> getThemeInfo(String themeID,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("themeID", themeID);
        // themeID is the only field sent. The single-result authorized helper receives ThemeInfo
        // as the model class.
        return NetworkRequests.postAuthorizedRequest(
                ThemeInfo.class,
                "themeinfo",
                map,
                onSuccess,
                onError);
    }

    /**
     * 主题详情-视频列表
     *
     * @param userID
     * @param themeID
     * @param page_no
     * @param page_size
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> getThemeVideoList(String userID,
                                                String themeID,
                                                int page_no,
                                                int page_size,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page_no);
        map.put("pageSize", "" + page_size);
        map.put("userID", userID);
        map.put("themeID", themeID);
        // Paged like the search methods, it still uses the single-result helper, passing
        // ThemeAllInfo for themevideolist.
        return NetworkRequests.postAuthorizedRequest(
                ThemeAllInfo.class,
                "themevideolist",
                map,
                onSuccess,
                onError);
    }
}
