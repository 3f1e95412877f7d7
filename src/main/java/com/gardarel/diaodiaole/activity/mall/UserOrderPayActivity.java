/*
 * Pays one order, named by the "orderSn" intent extra. Page load fetches the order's pay details,
 * shows the amount breakdown, then fetches the user's wallet; the page is marked loaded only when
 * both succeed. The pay button sends the checked method to ShopApi.payOrder: WeChat "3" and Alipay
 * "2" pass the returned data to the SDK tools, whose outcome comes back as a ThirdPayEvent over
 * EventBus, and balance "1" first needs a pay password from the inherited popup. Every success
 * path opens GoodsPaySuccessActivity with request code 1, and its OK result closes this screen
 * with OK.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvirix.customview.NestRadioGroup;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.user.UserSetPayActivity;
import com.gardarel.diaodiaole.base.BasePasswordPopup;
import com.gardarel.diaodiaole.model.OrderPayInfo;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.dialog.Dialogs;
import app.base.utils.ErrorHandler;
import app.net.api.ShopApi;
import app.net.api.ApiRequests2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * describe:订单支付
 */
public class UserOrderPayActivity extends BasePasswordPopup {

    private TextView payAmountView;
    private TextView totalFeesView;
    private TextView logisticsFeesView;
    private TextView pointDeductionView;
    private TextView couponAmountView;
    private NestRadioGroup payTypeGroup;
    private RadioButton balanceRadio;

    /**
     * Wallet data set by loadUserWallet and null until it succeeds. submitPay reads its
     * pay-password flag, and onActivityResult updates that flag.
     */
    private UserInfo userInfo;
    /**
     * Set when loadOrderInfo gets code 100; showPayAmount reads it right after.
     */
    private OrderPayInfo orderPayInfo;

    private TextView surePayView;

    /**
     * 跳转支付成功界面
     */
    private void gotoPaySuccess() {
        // Passes orderSn and paySuccessJumpType through unchanged. Request code 1 lets
        // onActivityResult close this screen once the success screen returns OK.
        Intent intent = new Intent(getPageContext(), GoodsPaySuccessActivity.class);
        intent.putExtra("orderSn", getIntent().getStringExtra("orderSn"));
        intent.putExtra("paySuccessJumpType", getIntent().getStringExtra("paySuccessJumpType"));
        startActivityForResult(intent, 1);
    }

    /**
     * Wraps the price in sc_format_price and enlarges its integer part to 15dp. The span starts at
     * offset 1, so it covers exactly the integer digits only when the format puts one character
     * before the price; for "12.50" it covers characters 1 to 3, the "12".
     */
    private SpannableString formatPrice(String price) {
        SpannableString priceString = new SpannableString(String.format(getString(R.string.sc_format_price), price));
        String[] priceSplit = price.split("\\.");
        priceString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 15.0F)), 1, priceSplit[0].length() + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return priceString;
    }

    private void setListeners() {
        surePayView.setOnClickListener(this);
    }

    /**
     * 获取订单信息
     */
    private void loadOrderInfo() {
        // The call is stored under "orderModel". The wallet request starts only after this one
        // succeeds, so the two never run at once.
        addRequestCallToMap("orderModel", ShopApi.getOrderPayInfo(getIntent().getStringExtra("orderSn"), (call, response) -> {
            switch (response.code) {
                case 100:
                    orderPayInfo = (OrderPayInfo) response.object;
                    showPayAmount();
                    loadUserWallet();
                    break;
                // Codes -1 and 100001 show the failed state; any other non-100 code shows the
                // no-data state.
                case -1:
                case 100001:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    break;
                default:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    break;
            }
        }, (call, ex) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 初始化各个View
     */
    private void initView() {
        payAmountView = (TextView) findViewById(R.id.tv_muop_pay_amount);
        totalFeesView = (TextView) findViewById(R.id.tv_muop_order_total_fees);
        logisticsFeesView = (TextView) findViewById(R.id.tv_muop_logistics_fees);
        pointDeductionView = (TextView) findViewById(R.id.tv_muop_point_deduction);
        couponAmountView = (TextView) findViewById(R.id.tv_muop_coupon_amount);
        payTypeGroup = (NestRadioGroup) findViewById(R.id.rg_muop_pay_type);
        balanceRadio = (RadioButton) findViewById(R.id.rb_muop_balance);
        surePayView = (TextView) findViewById(R.id.tv_muop_sure_pay);
    }

    private void showPayAmount() {
        // Label text followed by the bare amount; the amount's integer part is set to 25dp, so for
        // "99.00" only "99" is enlarged and ".00" keeps the default size.
        SpannableStringBuilder amountSsb = new SpannableStringBuilder(getString(R.string.mall_ssb_pay_amount_1));
        String[] priceSplit = orderPayInfo.getPayAmount().split("\\.");
        SpannableString amountValueSs = new SpannableString(orderPayInfo.getPayAmount());
        // The span starts at 0 because amountValueSs holds only the number, unlike formatPrice's
        // formatted text.
        amountValueSs.setSpan( new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 25.0F)), 0, priceSplit[0].length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        amountSsb.append(amountValueSs);
        payAmountView.setText(amountSsb);
        totalFeesView.setText(formatPrice(orderPayInfo.getOrderTotalPrice()));
        logisticsFeesView.setText(formatPrice(orderPayInfo.getLogisticsFees()));
        // Point deduction and coupon amount are shown with a leading minus sign.
        pointDeductionView.setText(new SpannableStringBuilder("-")
                .append(formatPrice(orderPayInfo.getPointAmount())));
        couponAmountView.setText(new SpannableStringBuilder("-")
                .append(formatPrice(orderPayInfo.getDiscountAmount())));
    }

    /**
     * 显示用户余额
     */
    private void showBalance() {
        // Builds the balance radio label: label text, a 10dp currency symbol, the balance at 15dp
        // with its fraction digits set back to 10dp, then a 15dp ")".
        SpannableStringBuilder balanceSsb = new SpannableStringBuilder(getString(R.string.mall_ssb_balance_pay_1));
        SpannableString priceSs = new SpannableString(getString(R.string.goods_rmb));
        priceSs.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 10.0F)), 0,
                priceSs.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        balanceSsb.append(priceSs);
        SpannableString feesSs = new SpannableString(userInfo.getUserFees());
        feesSs.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 15.0F)), 0,
                feesSs.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        String[] priceSplit = userInfo.getUserFees().split("\\.");
        // Only a balance with exactly one "." gets the smaller fraction span. For "120.5" the
        // split gives "120" and "5", so the last character is shrunk; "120" keeps all its digits
        // at 15dp.
        if (priceSplit.length == 2) {
            feesSs.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 10.0F)),
                    feesSs.length() - priceSplit[1].length(), feesSs.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        balanceSsb.append(feesSs);
        SpannableString endSs = new SpannableString(")");
        endSs.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 15.0F)), 0,
                endSs.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        balanceSsb.append(endSs);
        balanceRadio.setText(balanceSsb);
    }

    /**
     * 提交支付
     */
    private void submitPay() {
        // The checked button's id picks the pay type code. If no button is checked, nothing
        // happens.
        if (R.id.rb_muop_wechat == payTypeGroup.getCheckedRadioButtonId()) {
            requestPay("3", "");
        } else if (R.id.rb_muop_alipay == payTypeGroup.getCheckedRadioButtonId()) {
            requestPay("2", "");
        } else if (R.id.rb_muop_balance == payTypeGroup.getCheckedRadioButtonId()) {
            // "1" means a pay password exists, so the popup collects it and onPasswordComplete
            // calls requestPay("1", pwd). Otherwise a confirm dialog offers UserSetPayActivity
            // with request code 0.
            if ("1".equals(userInfo.getIsPayPwd())) {
                // 输入密码
                showPasswordPopup(R.string.input_pwd);
            } else {
                // 设置密码
                Dialogs.showConfirmDialog(getPageContext(), getString(R.string.set_pay_pws), (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        // 跳转设置支付密码
                        Intent intent = new Intent(getPageContext(), UserSetPayActivity.class);
                        startActivityForResult(intent, 0);
                    }
                });
            }
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled; the response callback dismisses it before
     * anything else. Third-party methods send an empty password.
     */
    private void requestPay(String payType, String paymentPwd) {
        String orderSN = getIntent().getStringExtra("orderSn");
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ShopApi.payOrder(orderSN, payType, paymentPwd, "1", "0", (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            switch (response.code) {
                case 100:
                    // Balance payment is settled by the server, so success goes straight to the
                    // success screen. Alipay gets response.object as a string and WeChat gets it
                    // cast to HHSoftWeChatPayInfo; their results arrive later in
                    // onEventMainThread.
                    if ("1".equals(payType)) {
                        // 余额支付
                        gotoPaySuccess();
                    } else if ("2".equals(payType)) {
                        // 支付宝支付
                        HHSoftAlipayTools.getInstance().pay(this, response.object.toString());
                    } else if ("3".equals(payType)) {
                        // 微信支付
                        HHSoftWeChatPayInfo payInfo = (HHSoftWeChatPayInfo) response.object;
                        HHSoftWeChatTools.getInstance().pay(payInfo);
                    }
                    break;
                // -1 and 100001 show the network error toast; other codes show the server's
                // message.
                case -1:
                case 100001:
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    break;
                default:
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    break;
            }

        }, (call, ex) -> ErrorHandler.handleError(getPageContext(), call));
    }

    /**
     * 获取用户余额信息
     */
    private void loadUserWallet() {
        // Stored under "getUserWallet" and fetched for the session user. Only code 100 fills
        // userInfo and marks the page loaded; any other code or a failure marks it failed.
        addRequestCallToMap("getUserWallet", ApiRequests2.userWallet(UserSession.getUserId(getPageContext()), (call, response) -> {
            switch (response.code) {
                case 100:
                    userInfo = (UserInfo) response.object;
                    showBalance();
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    break;
                default:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    break;
            }
        }, (call, ex) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onPageLoad() {
        // Starts the order, then wallet, load chain.
        loadOrderInfo();
    }

    @Override
    protected void onPasswordComplete(String pwd, PopupWindow popupWindow) {
        // The popup closes before the request, and requestPay's progress dialog takes over.
        popupWindow.dismiss();
        requestPay("1", pwd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Code 1, the success screen, passes OK up and closes this
        // screen. Code 0, password set, marks userInfo so the next balance tap opens the password
        // popup without fetching the wallet again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case 0:
                    userInfo.setIsPayPwd("1");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first so the base class keeps its own click handling.
        if (v.getId() == R.id.tv_muop_sure_pay) {
            // 确认支付
            submitPay();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check guards registration because EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getTopViewManager().setVisibility(8);
        getContainerView().addView(View.inflate(getPageContext(), R.layout.mall_activity_user_order_pay, null));
        initView();
        setListeners();
        // Shows the loading state until loadUserWallet or a failure callback changes it.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no pay event reaches a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Handles third-party pay results: 1 opens the success screen, 3 shows the cancel toast, and
     * any other value shows the failure toast.
     */
    @Subscribe
    public void onEventMainThread(Event.ThirdPayEvent event) {
        if (1 == event.getPayResult()) {
            // 支付成功
            gotoPaySuccess();
        } else if (3 == event.getPayResult()) {
            // 取消支付
            MessageUtils.getInstance().showToast(getPageContext(), R.string.recharge_cancel_tip);
        } else {
            // 支付失败
            MessageUtils.getInstance().showToast(getPageContext(), R.string.recharge_failed_tip);
        }
    }
}
