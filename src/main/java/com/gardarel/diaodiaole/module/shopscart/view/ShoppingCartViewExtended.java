/*
 * Declares the same screen callbacks as ShoppingCartView, but with items typed as CartGoods
 * instead of TodayFishPriceInfo, and adds replaceItems and showNotice. It extends BaseView
 * directly, not ShoppingCartView, so a class implementing one does not implement the other.
 */
package com.gardarel.diaodiaole.module.shopscart.view;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.module.shopscart.data.model.CartGoods;

import java.util.ArrayList;

import common.kit.ui.mvp.BaseView;
import retrofit2.Call;

public interface ShoppingCartViewExtended extends BaseView {
    void refreshList();

    void scrollToPosition(int position);

    void showRequestError(Call<String> call, Throwable t);

    void bindRequest(String tag, Call<String> call);

    void showTotalPrice(String[] values);

    void setCheckAllState(int checkAllState);

    void hideLoading();

    void showMessage(String s);

    void showToast(int toastStringID);

    void showLoadingDialog(int loadingDialogStringID);

    void showLoadStatus(HHSoftLoadStatus status);

    void replaceItems(ArrayList<CartGoods> items);

    void showItems(ArrayList<CartGoods> items);

    void navigateToSettle(String goodsIds);

    void showNotice(String message);

}
