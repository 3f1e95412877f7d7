/*
 * Lists the user's today-fish-price orders page by page and turns taps on each row into cancel,
 * delete, pay or detail actions. getListData fetches 16 orders per page for the current user and
 * hands them to the base list through the callback. createAdapter binds rows to SureOrderAdapter
 * with a listener that dispatches on button ID and on the row's order state. Actions that change
 * an order first record the row in selectedPosition; editOrderDemand then sends that row's order
 * ID with an operation code and reloads from page 1 on success. Paying with a password goes
 * through checkPayPassword, and screens opened for a result either trigger a reload or update the
 * cached wallet user in onActivityResult.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.user.UserSetPayActivity;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.adapter.user.SureOrderAdapter;

import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests2;
import app.dialog.Dialogs;
import app.pay.pin.PinInputWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日鱼价-用户购买订单列表
 */
public class UserCenterTodayFishPriceSureOrderListActivity
        extends BaseListActivity<TodayFishPriceInfo> {
    /**
     * PIN entry window, created anew each time checkPayPassword finds a password set;
     * editOrderDemand dismisses it when the operation code is "3".
     */
    private PinInputWindow payDialog;
    /**
     * Row that editOrderDemand acts on; it is set on every tap of the state button before any
     * dialog or request is shown.
     */
    private int selectedPosition;
    /**
     * Wallet user from the last successful userWallet call; onActivityResult flips its password
     * flag after the set-password screen returns OK.
     */
    private UserInfo currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_today_fish_price_user_buy);
        // In the no-data state, tapping the status view switches back to LOADING; the initial load
        // is started the same way on the next line.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(LoadDataCallback proxyCallback) {
        addRequestCallToMap("orderDemandList", ApiRequests2.orderDemandList(
                UserSession.getUserId(getPageContext()),
                getPageIndex() + "", getPageSize() + "", (call, res) -> {
            // Code 100 delivers the order list held in res.object and 101 an empty list; any other
            // code or a network error delivers null to the base list through onDataLoaded.
            if (100 == res.code) {
                proxyCallback.onDataLoaded(((TodayFishPriceInfo) res.object).getOrderlist());
            } else if (101 == res.code) {
                proxyCallback.onDataLoaded(new ArrayList<>());
            } else {
                proxyCallback.onDataLoaded(null);
            }
        }, (call, error) -> proxyCallback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<TodayFishPriceInfo> list) {
        return new SureOrderAdapter(getPageContext(), list, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                switch (view.getId()) {
                    // Submit opens the payment screen directly and does not touch
                    // selectedPosition.
                    case R.id.tv_sure_order_submit:
                        openPayPage(position);//跳转至支付
                        break;
                    case R.id.tv_sure_order_sure:
                        // Stored before branching so the dialog and PIN callbacks, which run
                        // later, still know which order to change.
                        selectedPosition = position;
                        //取消订单
                        if ("1".equals(getPageDataList().get(position).getOrderState())) {
                            Dialogs.showConfirmDialog(getPageContext(),
                                    getResources().getString(R.string.user_center_today_fish_price_demand_list_sure_cancel_order),
                                    (dialog, action) -> {
                                        dialog.dismiss();
                                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                                            // Passes "0" as the password for operations that need
                                            // none.
                                            editOrderDemand("1", "0");
                                        }
                                    });
                        }
                        //输入支付密码后支付
                        else if ("3".equals(getPageDataList().get(position).getOrderState())) {
                            checkPayPassword();
                        } else if ("4".equals(getPageDataList().get(position).getOrderState())) {
                            //取消订单
                            Dialogs.showConfirmDialog(getPageContext(),
                                    getResources().getString(R.string.user_center_today_fish_price_sure_order_delete),
                                    (dialog, action) -> {
                                        dialog.dismiss();
                                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                                            editOrderDemand("2", "0");
                                        }
                                    });
                        } else if ("5".equals(getPageDataList().get(position).getOrderState())) {
                            //取消订单
                            Dialogs.showConfirmDialog(getPageContext(),
                                    getResources().getString(R.string.user_center_today_fish_price_sure_order_delete),
                                    (dialog, action) -> {
                                        dialog.dismiss();
                                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                                            editOrderDemand("2", "0");
                                        }
                                    });
                        }
                        break;
                }
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View view) {
                // Tapping the row body opens the detail screen with mark "1" and the order ID,
                // using request code 1 so an OK result reloads the list.
                if (view.getId() == R.id.ll_sure_order) {
                    Intent intent = new Intent(getPageContext(), UserCenterTodayFishPriceSureOrderAndOrderDetailsActivity.class);
                    intent.putExtra("mark", "1");
                    intent.putExtra("orderID", getPageDataList().get(position).getOrderID());
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * 订单支付
     *
     * @param position 选择订单条目的位置
     */
    private void openPayPage(int position) {
        // The payment screen gets mark "1", payMark "9", the order serial number and the order
        // deposit as the amount; request code 3 makes an OK result reload the list.
        Intent intent = new Intent(getPageContext(), UserCenterBetRecordPayActivity.class);
        intent.putExtra("mark", "1");
        intent.putExtra("orderSN", getPageDataList().get(position).getOrderSN());
        intent.putExtra("payAmount", getPageDataList().get(position).getOrderDeposit());
        intent.putExtra("payMark", "9");
        startActivityForResult(intent, 3);
    }

    /**
     * 验证钱包支付密码（查询钱包信息）
     */
    private void checkPayPassword() {
        // Fetches the wallet fresh each time, so the password flag comes from the server rather
        // than from the cached currentUser.
        addRequestCallToMap("getUserWallet", ApiRequests2.userWallet(UserSession.getUserId(getPageContext()),
                (call, res) -> {
                    // Any code other than 100 ends here with no message.
                    if (100 == res.code) {
                        currentUser = (UserInfo) res.object;
                        if ("1".equals(currentUser.getIsPayPwd())) {
                            // The PIN callback sends the entered password with operation "3" for
                            // the order at selectedPosition.
                            payDialog = new PinInputWindow(getPageContext(), (password, window) -> editOrderDemand("3", password));//支付
                            if (!payDialog.isShowing()) {
                                payDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
                            }
                        } else {
                            Dialogs.showConfirmDialog(getPageContext(),
                                    getString(R.string.set_pay_pws),
                                    (dialog, action) -> {
                                        dialog.dismiss();
                                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                                            // Request code 2 returns to onActivityResult, which
                                            // marks the cached user as having a password.
                                            Intent intentPwd = new Intent(getPageContext(), UserSetPayActivity.class);
                                            startActivityForResult(intentPwd, 2);
                                        }
                                    });
                        }
                    }
                }, (call, error) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    ErrorHandler.handleError(getPageContext(), call, error);
                }));
    }


    /**
     * 修改订单需求状态
     *
     * @param orderState 操作类型
     * @param payPWS     密码
     */
    private void editOrderDemand(String orderState, String payPWS) {
        // Only the PIN path passes "3", so payDialog has already been created by the time this
        // runs.
        if ("3".equals(orderState)) {
            payDialog.dismiss();
        }
        MessageUtils.getInstance().showProgressDialog(getPageContext(),R.string.waiting, false);
        // The order ID is read from the current page data at selectedPosition when the request is
        // built.
        addRequestCallToMap("editOrderDemandInfo", ApiRequests2.editOrderDemandInfo(
                UserSession.getUserId(getPageContext()),
                getPageDataList().get(selectedPosition).getOrderID(), orderState,
                payPWS, (call, res) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(),res.msg);
                    if (100 == res.code) {
                        // Reloads from page 1, as onActivityResult does.
                        setPageIndex(1);
                        onPageLoad();
                    }
                }, (call, error) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    ErrorHandler.handleError(getPageContext(), call, error);
                }));
    }

    /**
     * Row clicks from the base list do nothing; all row actions come through the adapter listener
     * in createAdapter.
     */
    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as back presses, change nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1://订单详情
                case 3://订单支付
                    setPageIndex(1);
                    onPageLoad();
                    break;
                case 2://设置支付密码
                    // currentUser is set at this point because the set-password dialog that leads
                    // to request code 2 only appears after a successful wallet response assigned
                    // it.
                    currentUser.setIsPayPwd("1");
                    break;
            }
        }
    }
}
