/*
 * Cart operations a presenter calls: reading the held rows, loading, changing a quantity,
 * deleting, and replacing the held goods. Only updateGoodsNum returns its Call; the others report
 * through ResultCallback.
 */
package com.gardarel.diaodiaole.module.shopscart.data;

import com.gardarel.diaodiaole.module.shopscart.base.ApiCallback;
import com.gardarel.diaodiaole.module.shopscart.base.ResultCallback;
import com.gardarel.diaodiaole.module.shopscart.data.model.CartGoods;

import java.util.List;

public interface CartDataSource {
    List<CartGoods> getItems();

    void loadCart(String userId, ResultCallback callback);

    retrofit2.Call<String> updateGoodsNum(String userId, String demandId, String buyNum, ApiCallback callback);

    void deleteGoods(String userId, String demandId, ResultCallback callback);

    void setCurrentGoods(CartGoods goods);
}
