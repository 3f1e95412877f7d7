/*
 * Handles the answer to a confirmed delete for CartPresenter. On success it removes the selected
 * rows from the presenter's list, then updates the check-all state, message, list and total. On
 * error it hides the loading dialog and shows the server's message. It reads the presenter's
 * package-private view field, so it must stay in that package.
 */
package com.gardarel.diaodiaole.module.shopscart.presenter;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.module.shopscart.ShoppingCartActivity;
import com.gardarel.diaodiaole.module.shopscart.base.ResultCallback;
import com.gardarel.diaodiaole.module.shopscart.data.model.CartGoods;

import java.util.Iterator;

class DeleteCallback implements ResultCallback<ShoppingCartActivity> {

    final CartPresenter presenter;

    DeleteCallback(CartPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(HHSoftBaseResponse response) {
        String msg = response.msg;

        if (presenter.view == null || presenter.view.get() == null) {
            return;
        }

        presenter.view.get().hideLoading();
        presenter.view.get().showMessage(msg);
    }

    @Override
    public void onSuccess(Object object) {

        // Rows are removed by their selection when the answer arrives, not by the ids that were
        // sent, so the selection must not change while the request runs. Removal happens even when
        // the view is gone, keeping the shared list in step with the server.
        for (Iterator<CartGoods> it = presenter.getItems().iterator(); it.hasNext(); ) {
            CartGoods value = it.next();
            if ("1".equals(value.getSelected())) {
                it.remove();
            }
        }

        if (presenter.view != null && presenter.view.get() != null) {
            // An emptied list skips this loop and sets no check-all state; the no-data status
            // below covers that case.
            for (CartGoods vo : presenter.getItems()) {
                if (!"1".equals(vo.getSelected())) {
                    presenter.view.get().setCheckAllState(1);
                    break;
                }
                presenter.view.get().setCheckAllState(0);
            }
        }

        // This cast holds as long as the repository passes the whole response to onSuccess, as
        // CartRepository does.
        String msg = ((HHSoftBaseResponse)object).msg;

        if (presenter.view == null || presenter.view.get() == null) {
            return;
        }

        presenter.view.get().hideLoading();
        presenter.view.get().showMessage(msg);
        presenter.view.get().refreshList();
        presenter.view.get().showTotalPrice(presenter.calcTotalPrice());

        if (presenter.getItems().size() == 0) {
            presenter.view.get().showLoadStatus(HHSoftLoadStatus.NODATA);
        }
    }
}
