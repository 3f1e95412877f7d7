/*
 * Builds a form map for each purchase-list endpoint and hands it to NetworkRequests as a multipart
 * POST. The Retrofit Call is returned so the caller can keep it. Results come back through the two
 * BiConsumer arguments: the first receives the HHSoftBaseResponse and the second the Throwable.
 * Only loadCart names a model class to parse into. The delete and quantity calls use the raw
 * variant, with no class.
 */
package com.gardarel.diaodiaole.module.shopscart;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;

import app.net.api.NetworkRequests;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CartApi2 {
    /**
     * Loads one page of the purchase list. The page and page size are sent as strings, and the
     * response object is parsed as a list of TodayFishPriceInfo.
     */
    public static Call<String> loadCart(final String userID, final String page, final String pageSize,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> callback,
                                        BiConsumer<Call<String>, Throwable> onFailCallback) {
        // Every map value is a String, so paging goes out exactly as the caller formats it. A
        // caller that wants every row can pass a very large pageSize.
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("page", page);
        map.put("pageSize", pageSize);
        return NetworkRequests.postMultipartRequestForList(TodayFishPriceInfo.class, "join/demandlist", map, callback, onFailCallback);
    }


    /**
     * 删除采购单
     */
    public static Call<String> deleteDemand(final String userID,
                                            final String goodsID,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> listener,
                                            BiConsumer<Call<String>, Throwable> onFailListener) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        // The goodsID argument is sent under the key demandIDStr, not a goods key, so callers must
        // pass demand ids here.
        map.put("demandIDStr", goodsID);
        return NetworkRequests.postMultipartRawRequest("join/deletedemand", map, listener, onFailListener);
    }

    /**
     * 修改采购单数量
     */
    public static Call<String> updateGoodsNum(final String userID, final String numID, final String num,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> listener,
                                             BiConsumer<Call<String>, Throwable> onFailListener) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        // numID is sent as demandID and num as buyNum, both as the caller's strings, unparsed.
        map.put("demandID", numID);
        map.put("buyNum", num);
        return NetworkRequests.postMultipartRawRequest("join/editdemandinfo", map, listener, onFailListener);
    }
}
