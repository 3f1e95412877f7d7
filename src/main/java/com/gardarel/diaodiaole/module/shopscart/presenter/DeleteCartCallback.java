/*
 * Handles the server reply to a cart delete request. On success it removes each item whose check
 * flag is "1" from the presenter's shared list, recomputes the check-all state, and pushes the
 * server message, the refreshed list and a new total to the view. On error it only hides loading
 * and shows the message. View calls happen only while the presenter's weak view reference is set
 * and its target still exists.
 */
package com.gardarel.diaodiaole.module.shopscart.presenter;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;
import com.gardarel.diaodiaole.module.shopscart.ShoppingCartActivity;
import com.gardarel.diaodiaole.module.shopscart.base.ResultCallback;

import java.util.Iterator;

class DeleteCartCallback implements ResultCallback<ShoppingCartActivity> {

    final ShoppingCartPresenter presenter;

    DeleteCartCallback(ShoppingCartPresenter shoppingCartPresenter) {
        presenter = shoppingCartPresenter;
    }

    @Override
    public void onSuccess(Object result) {
        for (Iterator<TodayFishPriceInfo> iterator = presenter.getItems().iterator();
             iterator.hasNext(); ) {
            TodayFishPriceInfo value = iterator.next();
            if ("1".equals(value.getIsCheckIgnore())) {
                iterator.remove();
            }
        }
        // Because checked items were just removed, the first remaining item sets the state to 1
        // and ends the loop. With an empty list the loop never runs and no state is sent.
        if (presenter.view != null && presenter.view.get() != null) {
            for (TodayFishPriceInfo value : presenter.getItems()) {
                if ("1".equals(value.getIsCheckIgnore())) {
                    presenter.view.get().setCheckAllState(0);
                } else {
                    presenter.view.get().setCheckAllState(1);
                    break;
                }
            }
        }

        // The success payload is cast to HHSoftBaseResponse, so any other result type throws
        // ClassCastException here.
        String msg = ((HHSoftBaseResponse) result).msg;
        if (presenter.view != null && presenter.view.get() != null) {
            presenter.view.get().hideLoading();
            presenter.view.get().showMessage(msg);
            presenter.view.get().refreshList();
            presenter.view.get().showTotalPrice(presenter.calculateTotal());
            // Once the last item is deleted, the screen switches to the no-data status.
            if (presenter.getItems().size() == 0) {
                presenter.view.get().showLoadStatus(HHSoftLoadStatus.NODATA);
            }
        }
    }

    @Override
    public void onError(HHSoftBaseResponse result) {
        String msg = result.msg;
        if (presenter.view != null && presenter.view.get() != null) {
            presenter.view.get().hideLoading();
            presenter.view.get().showMessage(msg);
        }
    }
}
