/*
 * Wraps CartApi2 for a list-shaped cart and keeps the last successfully loaded list of
 * TodayFishPriceInfo in items. Load and delete report through ResultCallback. Quantity edits
 * report through ApiCallback, and their Call is returned to the caller. A successful delete also
 * posts BooleanHolder(true) on the default EventBus just before onSuccess is called.
 */
package com.gardarel.diaodiaole.module.shopscart.data.repository;

import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;
import com.gardarel.diaodiaole.module.shopscart.CartApi2;
import com.gardarel.diaodiaole.module.shopscart.base.ApiCallback;
import com.gardarel.diaodiaole.module.shopscart.base.ResultCallback;

import app.model.holder.BooleanHolder;
import app.base.utils.ErrorHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CartListRepository {

    private List<TodayFishPriceInfo> items;

    public void deleteGoods(String userId, String ids, ResultCallback callback) {
        // On a failed delete, ErrorHandler receives the application context; the callback is not
        // told.
        CartApi2.deleteDemand(userId, ids,
                (call, response) -> {
                    if (100 == response.code) {
                        EventBus.getDefault().post(new BooleanHolder(true));
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                },
                (call, t) -> ErrorHandler.handleError(HuahanApplication.getAppContext(), call, t));
    }

    public Call<String> updateGoodsNum(String userId, String demandId, String num, ApiCallback callback) {
        // The method references forward both outcomes straight to the ApiCallback, with no code
        // check here.
        return CartApi2.updateGoodsNum(userId, demandId, num,
                callback::onResponse, callback::onFailure);
    }

    public void loadCart(String userId, ResultCallback callback) {

        // Page "1" with a page size of Integer.MAX_VALUE, sent as "2147483647", asks for the whole
        // list in one request.
        CartApi2.loadCart(userId, "1", "" + Integer.MAX_VALUE,
                (call, response) -> {
                    List<TodayFishPriceInfo> object = (List<TodayFishPriceInfo>) response.object;
                    // items is replaced only on success, so an error response keeps it.
                    // Transport failures are swallowed without a callback.
                    if (100 == response.code) {
                        items = object;
                        callback.onSuccess(object);
                    } else {
                        callback.onError(response);
                    }
                },
                (call, throwable) -> {
                });
    }


    /**
     * Null until the first successful load, or whatever setItems last stored.
     */
    public List<TodayFishPriceInfo> getItems() {
        return items;
    }

    public void setItems(List<TodayFishPriceInfo> items) {
        this.items = items;
    }

}
