/*
 * Drives the shopping-cart screen. It loads the cart through a CartRepository, keeps per-row
 * selection flags in the rows it holds, and pushes list, check-all and total-price updates to a
 * weakly held view. Every row operation reads getItems(), the groupItems list inside the
 * repository's current CartGoods, so local edits change that shared list directly. attachView must
 * run first for the view to receive anything. After detachView, the guards make most methods and
 * pending callbacks return silently. Check-all state 0 is set only when every row is selected, and
 * 1 otherwise.
 */
package com.gardarel.diaodiaole.module.shopscart.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.module.shopscart.ShoppingCartActivity;
import com.gardarel.diaodiaole.module.shopscart.base.ApiCallback;
import com.gardarel.diaodiaole.module.shopscart.base.BasePresenter;
import com.gardarel.diaodiaole.module.shopscart.base.ResultCallback;
import com.gardarel.diaodiaole.module.shopscart.data.CartDataSource;
import com.gardarel.diaodiaole.module.shopscart.data.model.CartGoods;
import com.gardarel.diaodiaole.module.shopscart.data.repository.CartRepository;
import com.gardarel.diaodiaole.module.shopscart.view.ShoppingCartViewExtended;

import app.dialog.Dialogs;
import app.base.utils.NumberUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CartPresenter extends BasePresenter<ShoppingCartActivity>{

    /**
     * Held weakly so a pending request callback does not keep the view alive. DeleteCallback, in
     * the same package, reads this field directly.
     */
    WeakReference<ShoppingCartViewExtended> view;

    private CartDataSource repository;

    /**
     * Set from the children of the last successfully loaded CartGoods; clearInvalid deletes
     * exactly these rows.
     */
    private List<CartGoods> invalidItems;

    public CartPresenter() {
        this.repository = new CartRepository();
    }

    public void attachView(ShoppingCartViewExtended cartViewExtended) {
        this.view = new WeakReference<>(cartViewExtended);
    }

    public void detachView() {
        if (view != null) {
            view.clear();
            view = null;
        }
    }

    /**
     * Returns null until a load succeeds, because the repository starts with a CartGoods whose
     * groupItems is unset. Callers that index into it need a loaded cart.
     */
    public List<CartGoods> getItems() {
        return repository.getItems();
    }

    public void loadCart(String userId) {

        repository.loadCart(userId, new ResultCallback<ShoppingCartActivity>() {
            @Override
            public void onError(HHSoftBaseResponse response) {

                if (view == null || view.get() == null) {
                    return;
                }

                // Codes -1 and 100001 show the failed state, 100 shows success, and any other code
                // shows the no-data state.
                int code = response.code;
                if (-1 == code || 100001 == code) {
                    view.get().showLoadStatus(HHSoftLoadStatus.FAILED);
                } else if (100 == code) {
                    view.get().showLoadStatus(HHSoftLoadStatus.SUCCESS);
                } else {
                    view.get().showLoadStatus(HHSoftLoadStatus.NODATA);
                }
            }

            @Override
            public void onSuccess(Object object) {

                if (view == null || view.get() == null) {
                    return;
                }

                CartGoods goods = (CartGoods) object;

                // Repeats the replacement the repository already made, so getItems() is the same
                // groupItems list that is about to be shown.
                repository.setCurrentGoods(goods);

                view.get().showLoadStatus(HHSoftLoadStatus.SUCCESS);
                // These casts require the parsed lists to be ArrayList instances. showItems gets
                // the active rows, and replaceItems gets the children, which are also kept as
                // invalidItems.
                view.get().showItems((ArrayList<CartGoods>) goods.getGroupItems());
                view.get().replaceItems((ArrayList<CartGoods>) goods.getChildren());
                invalidItems = goods.getChildren();
            }
        });
    }

    public void increaseCount(String userId, int position) {

        // position indexes getItems(), so it must be a valid index into the loaded rows.
        CartGoods goods = getItems().get(position);

        //增加加入采购单物品的数量
        int buyNum = NumberUtils.toInt(goods.getBuyNum(), 1);
        // Example: a buyNum of "3" becomes "4". The row itself only changes after the server
        // answers with code 100 in updateGoodsNum.
        String newBuyNum = "" + (buyNum + 1);

        updateGoodsNum(userId, position, newBuyNum);
    }

    public void toggleSelected(int position) {

        if (view == null || view.get() == null) {
            return;
        }

        String selected = getItems().get(position).getSelected();
        // Any value other than "1", including the default "0", becomes "1".
        String newSelected = "1".equals(selected) ? "0" : "1";
        (getItems().get(position)).setSelected(newSelected);

        if ("1".equals(newSelected)) {
            // Scans for an unselected row. Finding one sets check-all state 1, and reaching the
            // last row without one sets 0.
            for (int i = 0; i < getItems().size(); i++) {
                if (!"1".equals(getItems().get(i).getSelected())) {
                    view.get().setCheckAllState(1);
                    break;
                }

                if (i == getItems().size() - 1) {
                    view.get().setCheckAllState(0);
                }
            }
        } else {
            view.get().setCheckAllState(1);
        }

        // Example: a shop has row A selected and row B unselected. Selecting B finds no "0" row in
        // that shop, so groupState stays "1" and both rows get group flag "1". Unselecting any row
        // clears the group flag on all rows of its shop.
        String groupState = "1";
        if ("1".equals(newSelected)) {
            for (CartGoods vo : getItems()) {
                // Rows are matched to the clicked row by calling equals on its shop id, so that
                // shop id must be non-null.
                if ((getItems().get(position)).getShopId().equals(vo.getShopId())) {
                    if ("0".equals(vo.getSelected())) {
                        groupState = "0";
                        break;
                    }
                }
            }

            for (CartGoods vo : getItems()) {
                if ((getItems().get(position)).getShopId().equals(vo.getShopId())) {
                    vo.setGroupSelected(groupState);
                }
            }

        } else {
            for (CartGoods vo : getItems()) {
                if ((getItems().get(position)).getShopId().equals(vo.getShopId())) {
                    vo.setGroupSelected("0");
                }
            }
        }

        view.get().refreshList();
        view.get().showTotalPrice(calcTotalPrice());
    }

    /**
     * position is read again when the response arrives. The list must not be reordered or
     * shortened in between, or a different row gets the new quantity.
     */
    public void updateGoodsNum(String userId, final int position, final String newBuyNum) {

        if (view == null || view.get() == null) {
            return;
        }

        // The loading dialog goes up before the request is sent; onResponse hides it whatever the
        // code.
        view.get().showLoadingDialog(R.string.sc_editting);

        // The server is addressed by the row's demand id, not its goods id.
        String demandId = (getItems().get(position)).getDemandId();

        retrofit2.Call<String> request = repository.updateGoodsNum(userId, demandId, newBuyNum, new ApiCallback() {
            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                if (view == null || view.get() == null) {
                    return;
                }
                view.get().showRequestError(call, t);
            }

            @Override
            public void onResponse(retrofit2.Call<String> call, HHSoftBaseResponse response) {

                if (view == null || view.get() == null) {
                    return;
                }

                view.get().hideLoading();
                view.get().showMessage(response.msg);
                // The local buyNum is written only on code 100, so a refused change leaves the row
                // and the total as they were. The server's msg is shown either way.
                if (100 == response.code) {

                    (getItems().get(position)).setBuyNum(newBuyNum);

                    view.get().refreshList();
                    //总价
                    view.get().showTotalPrice(calcTotalPrice());
                }
            }
        });

        // The view may be gone by now, so it is checked again. The Call is then handed to the view
        // under the key editShopCarInfo.
        if (view != null && view.get() != null) {
            view.get().bindRequest("editShopCarInfo", request);
        }
    }

    public void decreaseCount(String userId, int position) {

        CartGoods goods = getItems().get(position);

        // Only counts above 1 are decremented: "2" becomes "1", while "1" sends nothing, so this
        // path never requests a quantity below 1.
        int count = NumberUtils.toInt(goods.getBuyNum(), 1);
        if (count > 1) {
            String newBuyNum = "" + (count - 1);
            updateGoodsNum(userId, position, newBuyNum);
        }
    }

    public void toggleSelectAll(int position) {

        if (view == null || view.get() == null) {
            return;
        }

        // position 0 selects every row and any other value clears them all. The same value becomes
        // the check-all state, matching the 0-means-all-selected rule.
        String state = position == 0 ? "1" : "0";

        // An empty or unloaded cart returns here and leaves the check-all state untouched.
        if (getItems() == null || getItems().size() == 0) {
            return;
        }

        // Row and group flags are set together, keeping every shop's group flag in step with its
        // rows.
        for (CartGoods vo : getItems()) {
            vo.setSelected(state);
            vo.setGroupSelected(state);
        }

        view.get().refreshList();
        view.get().setCheckAllState(position);

        //总价
        view.get().showTotalPrice(calcTotalPrice());
    }

    public void refreshItem(int position) {

        if (view == null || view.get() == null) {
            return;
        }

        view.get().scrollToPosition(position);
    }

    /**
     * Removes selected rows from the local list only, sending no request; confirmDelete is the
     * path that deletes on the server.
     */
    public void deleteSelected() {

        if (view == null || view.get() == null) {
            return;
        }

        // The Iterator's remove is used because removing from the list inside a for-each loop
        // throws ConcurrentModificationException.
        for (Iterator<CartGoods> it = getItems().iterator(); it.hasNext(); ) {
            CartGoods value = it.next();
            if ("1".equals(value.getSelected())) {
                it.remove();
            }
        }

        view.get().refreshList();
        view.get().setCheckAllState(1);

        // Every selected row was just removed, so the total of selected rows is zero and is shown
        // directly.
        view.get().showTotalPrice(new String[]{"0.00"});

        if (getItems().size() == 0) {
            view.get().showLoadStatus(HHSoftLoadStatus.NODATA);
        }
    }

    public void confirmDelete(final String userId, Context context) {

        if (view == null || view.get() == null) {
            return;
        }

        // Builds a comma-joined list from the selected rows' demand ids: ids 12 and 15 give
        // "12,15". The isEmpty check keeps a comma off the front of the first id.
        String demandIds = "";
        for (CartGoods vo : getItems()) {
            if ("1".equals(vo.getSelected())) {
                if (TextUtils.isEmpty(demandIds)) {
                    demandIds = vo.getDemandId();
                } else {
                    demandIds += "," + vo.getDemandId();
                }
            }
        }
        // With no row selected the string stays empty, so the user is prompted and no dialog
        // opens.
        if (TextUtils.isEmpty(demandIds)) {
            view.get().showToast(R.string.sc_please_choose_delete_goods);
            return;
        }

        // Copied into a final local because demandIds is reassigned and the lambda can only
        // capture an effectively final variable.
        final String finalDemandIds = demandIds;
        Dialogs.showConfirmDialog(context,
                context.getString(R.string.sc_delete_choose_goods), (dialog1, action) -> {
                    dialog1.dismiss();
                    // The answer can arrive after the view is gone, so the view is checked again.
                    // Only the positive action sends the delete, with DeleteCallback handling the
                    // result.
                    if (HHSoftDialogActionEnum.POSITIVE == action && view != null && view.get() != null) {

                        view.get().showLoadingDialog(R.string.sc_deleteing);

                        //完成删除
                        repository.deleteGoods(userId, finalDemandIds, new DeleteCallback(CartPresenter.this));
                    }
                });
    }

    /**
     * Deletes every invalid row through the same request as confirmDelete, then reloads the cart.
     */
    public void clearInvalid(final String userId) {
        // Without a successful load, invalidItems is null and nothing happens.
        if (view == null || view.get() == null || invalidItems == null) {
            return;
        }
        String demandIds = "";
        for (CartGoods vo : invalidItems) {
            // Same comma join as confirmDelete, in one expression: a separator is added only once
            // demandIds is non-empty.
            demandIds += (TextUtils.isEmpty(demandIds) ? "" : ",") + vo.getDemandId();
        }
        view.get().showLoadingDialog(R.string.sc_deleteing);
        repository.deleteGoods(userId, demandIds, new ResultCallback<ShoppingCartActivity>() {
            @Override
            public void onError(HHSoftBaseResponse response) {
                if (view != null && view.get() != null) {
                    view.get().hideLoading();
                    view.get().showMessage(response.msg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (view != null && view.get() != null) {
                    view.get().hideLoading();
                    // On success the whole cart is reloaded rather than trimmed locally, which
                    // refreshes both the active rows and invalidItems.
                    loadCart(userId);
                }
            }
        });
    }

    public void checkout() {
        if (view == null || view.get() == null
                || getItems() == null
                || getItems().size() <= 0) {
            return;
        }

        // goodsIds collects the demand ids of the selected rows, comma-joined as in confirmDelete;
        // navigateToSettle receives that string.
        String goodsIds = "";
        for (CartGoods vo : getItems()) {
            if ("1".equals(vo.getSelected())) {
                if (TextUtils.isEmpty(goodsIds)) {
                    goodsIds = vo.getDemandId();
                } else {
                    goodsIds += "," + vo.getDemandId();
                }
            }
        }
        if (TextUtils.isEmpty(goodsIds)) {
            view.get().showToast(R.string.sc_please_choose_goods);

            return;
        }
        view.get().navigateToSettle(goodsIds);

    }

    public void showShopId(int position) {
        // Reads view.get() directly, so it needs an attached view.
        view.get().showNotice((getItems().get(position)).getShopId());
    }

    /**
     * Sums buyNum times price over the selected rows and returns the result as a one-element
     * array. Example: selected rows (2, "12.5") and (1, "3") give 28.0, which is passed to
     * formatDecimal with 2.
     */
    public String[] calcTotalPrice() {

        double num = 0;
        for (CartGoods vo : getItems()) {
            if ("1".equals(vo.getSelected())) {
                // The int quantity (fallback 1) is widened to double so the product with the
                // double price is a double.
                double buyNum = NumberUtils.toInt(vo.getBuyNum(), 1);

                double price = NumberUtils.parseDouble(vo.getPrice(), 0);

                num += buyNum * price;
            }
        }
        return new String[]{NumberUtils.formatDecimal(num, 2)};
    }

    public void toggleShopSelected(int position) {
        if (view == null || view.get() == null) {
            return;
        }

        // Each row of the clicked row's shop flips according to its own group flag. When those
        // flags agree within the shop, as toggleSelected and toggleSelectAll leave them, the whole
        // shop flips together.
        for (CartGoods vo : getItems()) {
            if ((getItems().get(position)).getShopId().equals(vo.getShopId())) {
                if ("1".equals(vo.getGroupSelected())) {
                    vo.setSelected("0");
                    vo.setGroupSelected("0");
                } else {
                    vo.setSelected("1");
                    vo.setGroupSelected("1");
                }
            }
        }

        // The loop may set state 0 several times, but an unselected row sets 1 and stops. The last
        // call is therefore 0 only if every row is selected.
        if ("1".equals((getItems().get(position)).getGroupSelected())) {
            for (CartGoods vo : getItems()) {
                if (!"1".equals(vo.getSelected())) {
                    view.get().setCheckAllState(1);
                    break;
                }
                view.get().setCheckAllState(0);
            }
        } else {
            view.get().setCheckAllState(1);
        }
        view.get().refreshList();
        view.get().showTotalPrice(calcTotalPrice());
    }
}
