/*
 * Lists the screen operations that ShoppingCartPresenter and DeleteCartCallback call to show cart
 * items, loading state, messages and totals, and to open settlement.
 */
package com.gardarel.diaodiaole.module.shopscart.view;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;

import java.util.ArrayList;

import common.kit.ui.mvp.BaseView;
import retrofit2.Call;

public interface ShoppingCartView extends BaseView {
    void refreshList();

    void scrollToPosition(int position);

    void showRequestError(Call<String> call, Throwable t);

    void bindRequest(String tag, Call<String> call);

    /**
     * The presenter always sends a one-element array holding the formatted total.
     */
    void showTotalPrice(String[] values);

    /**
     * The presenter passes 0 when every item is checked and 1 otherwise.
     */
    void setCheckAllState(int checkAllState);

    void hideLoading();

    void showMessage(String s);

    void showToast(int toastStringID);

    void showLoadingDialog(int loadingDialogStringID);

    void showLoadStatus(HHSoftLoadStatus status);

    void showItems(ArrayList<TodayFishPriceInfo> items);

    void navigateToSettle(String goodsIds);
}
