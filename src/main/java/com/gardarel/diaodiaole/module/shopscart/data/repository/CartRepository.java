/*
 * Implements CartDataSource on top of CartApi and keeps the last successfully loaded CartGoods as
 * the source of the rows that getItems returns. loadCart replaces that holder only on code 100 and
 * then calls onSuccess. Delete and quantity edits leave it untouched, so a presenter that edits
 * rows locally is editing the list inside this holder. On delete, transport errors go to
 * ErrorHandler with the application context, not to the callback.
 */
package com.gardarel.diaodiaole.module.shopscart.data.repository;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.module.shopscart.CartApi;
import com.gardarel.diaodiaole.module.shopscart.base.ApiCallback;
import com.gardarel.diaodiaole.module.shopscart.base.ResultCallback;
import com.gardarel.diaodiaole.module.shopscart.data.CartDataSource;
import com.gardarel.diaodiaole.module.shopscart.data.model.CartGoods;

import app.base.utils.ErrorHandler;

import java.util.List;

import retrofit2.Call;

public class CartRepository implements CartDataSource {

    private CartGoods currentGoods;

    public CartRepository() {
        // Because the holder starts as an empty CartGoods, getItems returns its unset groupItems
        // (null) before the first load instead of failing on a null holder.
        currentGoods = new CartGoods();
    }

    @Override
    public List<CartGoods> getItems() {
        // Returns the live list, not a copy, so callers' removals and flag changes persist here.
        return currentGoods.getGroupItems();
    }

    @Override
    public void loadCart(String userId, ResultCallback callback) {

        CartApi.loadCart(userId,
                (call, response) -> {
                    // currentGoods is replaced only on success, so an error response keeps the
                    // held rows.
                    CartGoods object = (CartGoods) response.object;
                    if (100 == response.code) {
                        currentGoods = object;
                        callback.onSuccess(object);
                    } else {
                        callback.onError(response);
                    }
                },
                (Call<String> call, Throwable throwable) -> {
                });
    }

    @Override
    public Call<String> updateGoodsNum(String userId, String demandId, String num, ApiCallback callback) {
        // The method references adapt the ApiCallback to the two BiConsumer parameters. The Call
        // is returned so the presenter can bind it to the view.
        return CartApi.editBuyNum(userId, demandId, num, callback::onResponse, callback::onFailure);
    }

    @Override
    public void deleteGoods(String userId, String ids, ResultCallback callback) {
        CartApi.deleteCartGoods(userId, ids,
                (call, response) -> {
                    if (100 == response.code) {
                        // The whole response is passed as the success data; DeleteCallback reads
                        // msg from it.
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                },
                (call, t) -> ErrorHandler.handleError(HuahanApplication.getAppContext(), call, t));
    }

    @Override
    public void setCurrentGoods(CartGoods currentGoods) {
        // Replaces the holder outright, so later getItems calls read the new object's groupItems.
        this.currentGoods = currentGoods;
    }
}
