/*
 * Drives the shopping cart screen. A CartListRepository holds the item list, which is the shared
 * state every method reads and mutates in place, and a weak reference points to the view. Each
 * item has a check flag, where "1" means checked, and a group flag shared by items with the same
 * demand ID. Toggle, check-all and removal edit these flags and then send the refreshed list, the
 * check-all state and a recalculated total to the view. Load, weight and delete requests go
 * through the repository, and their callbacks touch the view only if it is still attached. Methods
 * that update the screen do nothing before attachView or after detachView.
 */
package com.gardarel.diaodiaole.module.shopscart.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;
import com.gardarel.diaodiaole.module.shopscart.base.ApiCallback;
import com.gardarel.diaodiaole.module.shopscart.base.BasePresenter;
import com.gardarel.diaodiaole.module.shopscart.base.ResultCallback;
import com.gardarel.diaodiaole.module.shopscart.data.repository.CartListRepository;
import com.gardarel.diaodiaole.module.shopscart.view.ShoppingCartView;
import com.gardarel.diaodiaole2.activity.user.UserCenterTodayFishPriceDemandListActivity;

import app.dialog.Dialogs;

import app.base.utils.NumberUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

public class ShoppingCartPresenter extends BasePresenter<UserCenterTodayFishPriceDemandListActivity> {
    /**
     * This is a weak reference, so the presenter does not keep the screen alive, and it is null
     * before attachView and after detachView. It is package-private so DeleteCartCallback can
     * reach the view.
     */
    WeakReference<ShoppingCartView> view;

    private CartListRepository repository = new CartListRepository();

    public void attachView(ShoppingCartView view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * After detach, callbacks still in flight find a null reference and skip all view updates.
     */
    public void detachView() {
        if (this.view != null) {
            this.view.clear();
            this.view = null;
        }
    }

    /**
     * Returns the repository's own list, not a copy made here, so removals and flag edits change
     * the cart state directly.
     */
    public List<TodayFishPriceInfo> getItems() {
        return repository.getItems();
    }

    /**
     * On success the list is stored only if the view is still attached, so a reply that arrives
     * after detach is dropped. The list is also cast to ArrayList for showItems. On error, codes
     * -1 and 100001 map to FAILED, 100 maps to SUCCESS, and any other code maps to NODATA.
     */
    public void loadCart(String token) {
        repository.loadCart(token, new ResultCallback<UserCenterTodayFishPriceDemandListActivity>() {
            @Override
            public void onSuccess(Object result) {
                if (view != null && view.get() != null) {
                    final List<TodayFishPriceInfo> items = (List<TodayFishPriceInfo>) result;
                    repository.setItems(items);
                    view.get().showLoadStatus(HHSoftLoadStatus.SUCCESS);
                    view.get().showItems((ArrayList<TodayFishPriceInfo>) items);
                }
            }

            @Override
            public void onError(HHSoftBaseResponse result) {
                if (view != null && view.get() != null) {
                    int code = result.code;
                    if (code == -1 || code == 100001) {
                        view.get().showLoadStatus(HHSoftLoadStatus.FAILED);
                    } else if (code == 100) {
                        view.get().showLoadStatus(HHSoftLoadStatus.SUCCESS);
                    } else {
                        view.get().showLoadStatus(HHSoftLoadStatus.NODATA);
                    }
                }
            }
        });
    }

    /**
     * The weight is parsed with 1 as the fallback and incremented, so "3" becomes "4". The list
     * itself changes only when updateWeight gets code 100 back.
     */
    public void increaseWeight(String token, final int position) {
        String weightNum = getItems().get(position).getWeightNum();
        final String goodsNum = "" + (NumberUtils.toInt(weightNum, 1) + 1);
        updateWeight(token, position, goodsNum);
    }

    @SuppressLint("WrongConstant")
    public void toggleCheck(final int postion) {
        if (view != null && view.get() != null) {
            String ischeck = getItems().get(postion).getIsCheckIgnore();
            if ("1".equals(ischeck)) {
                ischeck = "0";
            } else {
                ischeck = "1";
            }
            getItems().get(postion).setIsCheckIgnore(ischeck);
            // "Check all" state: 0 when every item is checked, otherwise 1
            if ("1".equals(ischeck)) {
                // State 0 is sent only when index size-1 is reached with every item checked. For
                // example, with three checked items it is sent at i=2. The first unchecked item
                // sends 1 and stops the loop.
                for (int i = 0; i < getItems().size(); i++) {
                    if ("1".equals(getItems().get(i).getIsCheckIgnore())) {
                        if (i == getItems().size() - 1) {
                            view.get().setCheckAllState(0);
                        }
                    } else {
                        view.get().setCheckAllState(1);
                        break;
                    }
                }
            } else {
                view.get().setCheckAllState(1);
            }
            // A demand group is checked only when all of its items are checked
            if ("1".equals(ischeck)) {
                // The group flag is "1" only if no item with the toggled item's demand ID has flag
                // "0". The toggled item must have a non-null demand ID, or equals throws.
                String ischecktype = "1";
                for (TodayFishPriceInfo info : getItems()) {
                    if (getItems().get(postion).getDemandID().equals(info.getDemandID())) {
                        if ("0".equals(info.getIsCheckIgnore())) {
                            ischecktype = "0";
                            break;
                        }
                    }
                }

                for (final TodayFishPriceInfo info : getItems()) {
                    if (getItems().get(postion).getDemandID().equals(info.getDemandID())) {
                        info.setIsCheckTypeIgnore(ischecktype);
                    }
                }
            } else {
                for (final TodayFishPriceInfo info : getItems()) {
                    if (getItems().get(postion).getDemandID().equals(info.getDemandID())) {
                        info.setIsCheckTypeIgnore("0");
                    }
                }
            }
            view.get().refreshList();
            view.get().showTotalPrice(calculateTotal());
        }
    }

    /**
     * The item at position is looked up again when the reply arrives. On code 100 its weight is
     * stored, and then the list and total are refreshed.
     */
    public void updateWeight(String token, final int position, final String weight) {
        if (this.view == null || this.view.get() == null) {
            return;
        }
        String demandId = getItems().get(position).getDemandID();
        Call<String> call = repository.updateGoodsNum(token, demandId, weight, new ApiCallback() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (view != null && view.get() != null) {
                    view.get().showRequestError(call, t);
                }
            }

            @Override
            public void onResponse(Call<String> call, HHSoftBaseResponse hhSoftBaseResponse) {
                if (view != null && view.get() != null) {
                    view.get().hideLoading();
                    if (100 == hhSoftBaseResponse.code) {
                        getItems().get(position).setWeightNum(weight);
                        view.get().refreshList();
                        view.get().showTotalPrice(calculateTotal());
                    }
                }
            }
        });

        if (this.view != null && this.view.get() != null) {
            // The pending call is handed to the view under the tag "editShopCarInfo".
            view.get().bindRequest("editShopCarInfo", call);
        }
    }

    /**
     * The presenter's convention is that 0 means all checked: checkState 0 sets every item and
     * group flag to "1", and any other value sets them to "0". An empty list leaves the view
     * untouched, including the check-all state.
     */
    public void checkAll(int checkState) {
        if (view != null && view.get() != null) {
            String status;
            if (checkState == 0) {
                status = "1";
            } else {
                status = "0";
            }

            if (getItems() != null && getItems().size() != 0) {
                for (TodayFishPriceInfo info : getItems()) {
                    info.setIsCheckIgnore(status);
                    info.setIsCheckTypeIgnore(status);
                }

                view.get().refreshList();
                view.get().setCheckAllState(checkState);
                view.get().showTotalPrice(calculateTotal());
            }
        }
    }

    public void scrollToItem(int position) {
        if (view != null && view.get() != null) {
            view.get().scrollToPosition(position);
        }
    }

    /**
     * Removal here is local only, with no request. No checked item remains afterward, so the total
     * is sent as "0.00" and check-all is reset to 1.
     */
    public void removeCheckedItems() {
        if (this.view != null && this.view.get() != null) {
            Iterator<TodayFishPriceInfo> iterator = getItems().iterator();
            while (iterator.hasNext()) {
                TodayFishPriceInfo value = iterator.next();
                if ("1".equals(value.getIsCheckIgnore())) {
                    iterator.remove();
                }
            }
            view.get().refreshList();
            view.get().setCheckAllState(1);
            view.get().showTotalPrice(new String[]{"0.00"});
            if (getItems().size() == 0) {
                view.get().showLoadStatus(HHSoftLoadStatus.NODATA);
            }
        }
    }

    /**
     * Checked demand IDs are joined with commas, so IDs 5 and 9 give "5,9". Items that share a
     * demand ID each add it again. If nothing is checked, a toast is shown and no dialog opens.
     */
    public void deleteChecked(String token, Context mContext) {
        if (view != null && view.get() != null) {
            String idsDelete = "";
            for (TodayFishPriceInfo value : getItems()) {
                if ("1".equals(value.getIsCheckIgnore())) {
                    if (TextUtils.isEmpty(idsDelete)) {
                        idsDelete = value.getDemandID();
                    } else {
                        idsDelete += "," + value.getDemandID();
                    }
                }
            }
            if (TextUtils.isEmpty(idsDelete)) {
                view.get().showToast(R.string.sc_please_choose_delete_goods);
                return;
            }
            final String ids = idsDelete;
            // The view is checked again inside the dialog callback because it may detach while the
            // dialog is open. Inside this lambda, this refers to the presenter.
            Dialogs.showConfirmDialog(mContext, mContext.getString(R.string.sc_delete_choose_goods), (dialog, action) -> {
                dialog.dismiss();
                if (HHSoftDialogActionEnum.POSITIVE == action && view != null && view.get() != null) {
                    view.get().showLoadingDialog(R.string.sc_deleteing);
                    repository.deleteGoods(token, ids, new DeleteCartCallback(this));
                }
            });
        }
    }


    /**
     * Builds the same comma-joined ID string as deleteChecked and passes it to navigateToSettle.
     * An empty list does nothing, and an empty selection shows a toast.
     */
    public void settleChecked() {
        if (view != null && view.get() != null && getItems() != null && getItems().size() > 0) {
            String settleIds = "";

            for (TodayFishPriceInfo value : getItems()) {
                if ("1".equals(value.getIsCheckIgnore())) {
                    if (TextUtils.isEmpty(settleIds)) {
                        settleIds = value.getDemandID();
                    } else {
                        settleIds += "," + value.getDemandID();
                    }
                }
            }

            if (TextUtils.isEmpty(settleIds)) {
                view.get().showToast(R.string.sc_please_choose_goods);
            } else {
                view.get().navigateToSettle(settleIds);
            }
        }
    }


    /**
     * The weight never goes below 1: "4" sends "3", and "1" sends no request.
     */
    public void decreaseWeight(String token, int position) {
        String price = getItems().get(position).getWeightNum();
        final int number = NumberUtils.toInt(price, 1);
        if (number > 1) {
            int goodsNum = number - 1;
            updateWeight(token, position, "" + goodsNum);
        }
    }

    /**
     * Sums weight times price over checked items, with weight falling back to 1 and price to 0.0.
     * For example, weights 2 and 3 at prices "12.5" and "4" give 37. The sum is formatted to 2
     * decimals and returned in a one-element array, the form showTotalPrice takes.
     */
    public String[] calculateTotal() {
        double iTotalPrice = 0.0d;

        for (TodayFishPriceInfo value : getItems()) {
            if ("1".equals(value.getIsCheckIgnore())) {
                double tempNum = (double) NumberUtils.toInt(value.getWeightNum(), 1);
                double tempPrice = NumberUtils.parseDouble(value.getPriceNumber(), 0.0d);
                iTotalPrice += tempNum * tempPrice;
            }
        }

        return new String[]{NumberUtils.formatDecimal(iTotalPrice, 2)};
    }

}
