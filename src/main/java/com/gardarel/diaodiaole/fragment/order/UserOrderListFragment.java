/*
 * Lists the user's shop orders for one order state, 20 per page, and maps the row buttons, the
 * merchant header and the per-item refund buttons to screens and order changes. The "orderState"
 * argument set by newInstance and the user id from UserSession are read once in initView and sent
 * with every list request. Row buttons are told apart by their visible text, and state changes go
 * through changeOrderStateWithRemark with tag "1", "2" or "3", the last one after a pin prompt.
 * After a successful change, or a RESULT_OK from a screen opened with request code 0, the list
 * restarts at page 1, and a UserOrderListActivity host reloads its order counts as well.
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
import com.gardarel.diaodiaole.activity.mall.UserOrderApplyRefundActivity;
import com.gardarel.diaodiaole.activity.mall.UserOrderApplyRefundDealActivity;
import com.gardarel.diaodiaole.activity.mall.UserOrderCommentAddActivity;
import com.gardarel.diaodiaole.activity.mall.UserOrderDetailsActivity;
import com.gardarel.diaodiaole.activity.mall.UserOrderListActivity;
import com.gardarel.diaodiaole.activity.mall.UserOrderPayActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantInfoActivity;
import com.gardarel.diaodiaole.model.OrderGoodsInfo;
import com.gardarel.diaodiaole.model.OrderInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.dialog.Dialogs;
import app.mall.adapter.UserOrderAdapter;
import app.net.api.ShopApi;
import app.ui.PinInputFragment;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心-个人订单
 */
public class UserOrderListFragment extends PinInputFragment<OrderInfo> {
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
     * Stores orderState in the arguments bundle that initView reads back; initView calls
     * getArguments().getString, so the fragment needs arguments set this way.
     */
    public static UserOrderListFragment newInstance(String orderState) {
        UserOrderListFragment sf = new UserOrderListFragment();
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
        // Tapping the no-data view restarts from page 1 with the load view set to LOADING; this
        // does not reload the order counts.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setPageIndex(1);
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
    }

    @Override
    protected void requestData(LoadDataCallback listener) {
        ShopApi.getOrderList(getPageIndex(), getPageSize(), userToken, orderState,
                (request, response) -> {
                    int code = response.code;
                    // Code 100 passes the list on, 101 becomes an empty list, and any other code
                    // or a network error reports null to the base class.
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
    protected BaseAdapter createAdapter(List<OrderInfo> l) {
        return new UserOrderAdapter(getPageContext(), l, new ItemEventListener() {

            @Override
            public void onItemClick2(int position, View view) {
                // The three buttons share one branch, and the action is picked by matching the
                // button's trimmed text against string resources; text that matches none of them
                // does nothing.
                switch (view.getId()) {
                    case R.id.tv_miuol_order_do_first://第一个按钮
                    case R.id.tv_miuol_order_do_second:
                    case R.id.tv_miuol_order_do_third:
                        TextView tv = (TextView) view;
                        String title = tv.getText().toString().trim();
                        if (title.equals(getString(R.string.mall_order_do_1))) {
                            // Only the positive button sends tag "1" for this row; dismissing the
                            // dialog changes nothing.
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
                            // Request code 0 is the one onActivityResult reacts to, so a RESULT_OK
                            // from payment reloads the list and the counts.
                            startActivityForResult(intent, 0);
                        } else if (title.equals(getString(R.string.mall_order_do_3))) {
                            // 联系商家
                            RongCloudManager.startPrivateChat(getPageContext(), getPageDataList().get(position).getJoinUserID(), getPageDataList().get(position).getJoinNickName(), getPageDataList().get(position).getJoinHeadImg());
                        } else if (title.equals(getString(R.string.mall_order_do_4))) {
                            // 申请退款
                            Intent intent = new Intent(getPageContext(), UserOrderApplyRefundActivity.class);
                            // A refund for the whole order sends orderGoodsID "0", while the
                            // per-item refund in onItemChildClick sends the item's own id.
                            intent.putExtra("orderID", getPageDataList().get(position).getOrderID());
                            intent.putExtra("orderGoodsID", "0");
                            intent.putExtra("orderState", getPageDataList().get(position).getOrderState());
                            startActivityForResult(intent, 0);
                        } else if (title.equals(getString(R.string.mall_order_do_5))) {
                            // Only the row index travels with the pin prompt; the order is looked
                            // up again when the pin arrives.
                            Bundle b = new Bundle();
                            // The row position is kept under "posi" so onPinComplete can find the
                            // order once the pin is typed.
                            b.putInt("posi", position);
                            // The base class shows the pin popup and later passes this same
                            // bundle, with the typed pin, to onPinComplete.
                            showPinWindow(R.string.input_pwd, b);
                        } else if (title.equals(getString(R.string.mall_order_do_6))) {
                            // 发表评价
                            Intent intent = new Intent(getPageContext(), UserOrderCommentAddActivity.class);
                            intent.putExtra("orderID", getPageDataList().get(position).getOrderID());
                            // Same request code 0, so a RESULT_OK from the review screen also
                            // reloads the list and counts.
                            startActivityForResult(intent, 0);
                        } else if (title.equals(getString(R.string.mall_order_do_7))) {
                            // Confirmed like tag "1", but a positive answer sends tag "2".
                            Dialogs.showConfirmDialog(getPageContext(), getString(R.string.mall_order_do_1_hint), (dialog, which) -> {
                                if (HHSoftDialogActionEnum.POSITIVE == which) {
                                    changeOrderState("2", position);
                                }
                            });
                        }
                        break;
                    case R.id.rl_miuol_merchant: // 店铺界面
                        // A tap on the merchant area opens that shop by the order's joinID,
                        // without a result.
                        Intent intent = new Intent(getPageContext(), MerchantInfoActivity.class);
                        intent.putExtra("joinID", getPageDataList().get(position).getJoinID());
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View view) {
                switch (view.getId()) {
                    case R.id.tv_micomg_apply_refund_state: // 申请退款按钮
                        // position selects the order and childPosition selects the goods item
                        // inside its order goods list.
                        OrderGoodsInfo goodsInfo = getPageDataList().get(position).getOrderGoodsList().get(childPosition);
                        // A refund apply state of "0" opens the refund form for this single item;
                        // any other state opens a view screen chosen by the order's seeType.
                        if ("0".equals(goodsInfo.getRefundApplyState())) {
                            // 可申请退款
                            Intent intent = new Intent(getPageContext(), UserOrderApplyRefundActivity.class);
                            intent.putExtra("orderID", getPageDataList().get(position).getOrderID());
                            intent.putExtra("orderGoodsID", goodsInfo.getOrderGoodsID());
                            intent.putExtra("orderState", getPageDataList().get(position).getOrderState());
                            // Opened with request code 0, so a successful refund submission
                            // reloads the list and the counts.
                            startActivityForResult(intent, 0);
                        } else {
                            // seeType "0" opens the order details, "1" opens the refund
                            // application by the item's applyID, and any other value does nothing.
                            if ("0".equals(getPageDataList().get(position).getSeeType())) {
                                // 0可看订单详情
                                Intent intent = new Intent(getPageContext(), UserOrderDetailsActivity.class);
                                intent.putExtra("orderID", getPageDataList().get(position).getOrderID());
                                startActivity(intent);
                            } else if ("1".equals(getPageDataList().get(position).getSeeType())) {
                                // 1可看申请详情
                                Intent intent = new Intent(getPageContext(), UserOrderApplyRefundDealActivity.class);
                                intent.putExtra("applyID", getPageDataList().get(position).getOrderGoodsList().get(childPosition).getApplyID());
                                startActivity(intent);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        // A row tap outside the buttons opens the order details by orderID.
        Intent intent = new Intent(getPageContext(), UserOrderDetailsActivity.class);
        intent.putExtra("orderID", getPageDataList().get(position).getOrderID());
        startActivity(intent);
    }

    @Override
    protected void onPinComplete(Bundle bun, String pin, PopupWindow popup) {
        // The popup closes before the request starts; the row comes back from the "posi" entry and
        // the pin goes out with tag "3".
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
                            // On code 100 the list reloads from page 1; any other code keeps the
                            // list and toasts the server's msg.
                            if (100 == response.code) {
                                setPageIndex(1);
                                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                                // Counts are refreshed only when the host is a
                                // UserOrderListActivity; any other host just reloads the list.
                                if (getActivity() instanceof UserOrderListActivity) {
                                    ((UserOrderListActivity) getActivity()).loadOrderCounts();
                                }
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
        // Only request code 0 with RESULT_OK reloads; a screen closed any other way changes
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // 更新数据
            setPageIndex(1);
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            if (getActivity() instanceof UserOrderListActivity) {
                ((UserOrderListActivity) getActivity()).loadOrderCounts();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list from page 1, but unlike the paths above it does not
        // refresh the host's order counts.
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
