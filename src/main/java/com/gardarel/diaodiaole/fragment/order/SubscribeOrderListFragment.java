/*
 * Shows the user's subscription orders for one order state, 20 per page, and turns the action
 * buttons on each row into order operations. The state comes from the "orderState" argument set by
 * newInstance and the user id from UserSession; initView reads both once and every list request
 * sends them. A row button is recognised by its visible text and leads to a confirmed state change
 * (tags "1" and "2"), payment, a chat with the merchant, a review screen, or a pin prompt whose
 * pin is sent with tag "3". A successful change, a RESULT_OK from request code 0, every resume and
 * becoming visible all reset to page 1 and set the load view to LOADING, which is how this
 * fragment reloads.
 */
package com.gardarel.diaodiaole.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.zenvirix.modules.rong.RongCloudManager;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.UserOrderCommentAddActivity;
import com.gardarel.diaodiaole.activity.mall.UserOrderDetailsActivity;
import com.gardarel.diaodiaole.activity.mall.UserOrderPayActivity;
import com.gardarel.diaodiaole.model.viewmodel.SubscribeOrderInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.dialog.Dialogs;
import app.mall.adapter.SubscribeOrderAdapter;
import app.net.api.ShopApi;
import app.ui.PinInputFragment;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心-个人订单
 */
public class SubscribeOrderListFragment extends PinInputFragment<SubscribeOrderInfo> {
    /**
     * 订单状态
     */
    private String orderState;
    /**
     * Holds the value from UserSession.getUserId, read once in initView and sent as the user
     * argument of the list request; the state change request reads the id again itself.
     */
    private String userToken;

    /**
     * Stores orderState in the arguments bundle, which initView reads back; initView calls
     * getArguments().getString, so the fragment needs arguments set as done here.
     */
    public static SubscribeOrderListFragment newInstance(String orderState) {
        SubscribeOrderListFragment sf = new SubscribeOrderListFragment();
        Bundle b = new Bundle();
        b.putString("orderState", orderState);
        sf.setArguments(b);
        return sf;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        userToken = UserSession.getUserId(getContext());
        orderState = getArguments().getString("orderState");
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        getPageListView().setDividerHeight(0);
        // Tapping the no-data view restarts from page 1 with the load view set to LOADING.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> {
            setPageIndex(1);
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
    }

    @Override
    protected void requestData(LoadDataCallback listener) {
        ShopApi.getSubscriptionList(getPageIndex(), getPageSize(), userToken, orderState,
                (request, response) -> {
                    int code = response.code;
                    // Code 100 passes the list on, 101 becomes an empty list, and any other code
                    // or a network error reports null.
                    if (100 == code) {
                        listener.onDataLoaded(response.object);
                    } else if (101 == code) {
                        listener.onDataLoaded(new ArrayList<>());
                    } else {
                        listener.onDataLoaded(null);
                    }
                },
                (request, error) -> listener.onDataLoaded(null));
    }

    @Override
    protected BaseAdapter createAdapter(List<SubscribeOrderInfo> l) {
        return new SubscribeOrderAdapter(getPageContext(), l, new ItemEventListener() {

            @Override
            public void onItemClick2(int position, View view) {
                // Both buttons share this branch; the action is picked by comparing the button's
                // trimmed text with string resources, so text that matches none of them does
                // nothing.
                switch (view.getId()) {
                    case R.id.tv_miusol_order_do_first:
                    case R.id.tv_miusol_order_do_second:
                        TextView tv = (TextView) view;
                        String title = tv.getText().toString().trim();
                        if (title.equals(getString(R.string.mall_order_do_1))) {
                            // Nothing changes unless the positive button is pressed; only then is
                            // tag "1" sent for this row.
                            Dialogs.showConfirmDialog(getPageContext(), getString(R.string.mall_order_do_1_hint), (dialog, which) -> {
                                if (HHSoftDialogActionEnum.POSITIVE == which) {
                                    changeOrderState("1", position);
                                }
                            });
                        } else if (title.equals(getString(R.string.mall_order_do_2))) {
                            // 去支付
                            Intent intent = new Intent(getPageContext(), UserOrderPayActivity.class);
                            intent.putExtra("orderSn", getPageDataList().get(position).getOrderSN());
                            intent.putExtra("paySuccessJumpType", "1");
                            // Request code 0 is the only one onActivityResult reacts to, so a
                            // RESULT_OK from payment reloads the list.
                            startActivityForResult(intent, 0);
                        } else if (title.equals(getString(R.string.mall_order_do_3))) {
                            // 联系商家
                            RongCloudManager.startPrivateChat(getPageContext(), getPageDataList().get(position).getJoinUserID(), getPageDataList().get(position).getJoinNickName(), getPageDataList().get(position).getJoinHeadImg());
                        } else if (title.equals(getString(R.string.mall_order_do_5))) {
                            // The order is not looked up here; only its row index travels with the
                            // pin prompt.
                            Bundle b = new Bundle();
                            // The row position is kept under "posi" so onPinComplete can find the
                            // order once the pin is typed.
                            b.putInt("posi", position);
                            // The base class shows the pin popup and later passes this same
                            // bundle, the typed pin and the popup to onPinComplete.
                            showPinWindow(R.string.input_pwd, b);
                        } else if (title.equals(getString(R.string.mall_order_do_6))) {
                            // 发表评价
                            Intent intent = new Intent(getPageContext(), UserOrderCommentAddActivity.class);
                            intent.putExtra("orderID", getPageDataList().get(position).getOrderID());
                            // Same request code 0 as payment, so a RESULT_OK from the review
                            // screen also reloads the list.
                            startActivityForResult(intent, 0);
                        } else if (title.equals(getString(R.string.mall_order_do_7))) {
                            Dialogs.showConfirmDialog(getPageContext(), getString(R.string.mall_order_do_7_hint), (dialog, which) -> {
                                if (HHSoftDialogActionEnum.POSITIVE == which) {
                                    // Confirmed the same way as tag "1", but sends tag "2".
                                    changeOrderState("2", position);
                                }
                            });
                        }
                        break;
                }
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View view) {

            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UserOrderDetailsActivity.class);
        // A row tap outside the buttons opens the order details by orderID, without waiting for a
        // result.
        intent.putExtra("orderID", getPageDataList().get(position).getOrderID());
        startActivity(intent);
    }

    @Override
    protected void onPinComplete(Bundle bun, String pin, PopupWindow popup) {
        // The popup closes before the request starts; the row comes back from the "posi" entry
        // stored when the prompt opened.
        popup.dismiss();
        changeOrderStateWithRemark("3", bun.getInt("posi"), pin);
    }

    /**
     * 修改订单状态
     */
    private void changeOrderState(final String orderTag, final int position) {
        // Actions that need no pin send an empty string in the pin slot.
        changeOrderStateWithRemark(orderTag, position, "");
    }

    /**
     * 修改订单状态
     */
    private void changeOrderStateWithRemark(final String orderTag, final int position, String pin) {
        // The success callback dismisses this dialog for every response code; a failed request
        // goes to ErrorHandler instead.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap(
                "editOrderState",
                ShopApi.editOrderInfo(UserSession.getUserId(getPageContext()), getPageDataList().get(position).getOrderID(), orderTag, pin,
                        (request, response) -> {
                            MessageUtils.getInstance().dismissProgressDialog();
                            if (100 == response.code) {
                                // On code 100 the list reloads from page 1 so the row shows its
                                // new state; any other code keeps the list and toasts the server's
                                // msg.
                                setPageIndex(1);
                                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                            } else {
                                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                            }
                        },
                        (request, error) -> ErrorHandler.handleError(
                                getPageContext(), request, error)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK reloads; a screen closed any other way leaves the
        // list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // 更新数据
            setPageIndex(1);
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the fragment resumes, even after screens started without
        // a result.
        setPageIndex(1);
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // orderState is null until initView runs, so visibility callbacks that arrive earlier,
            // and fragments created with an empty state, do not reload.
            if (!TextUtils.isEmpty(orderState)) {
                setPageIndex(1);
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        }
    }
}
