/*
 * Pays a match registration fee by Alipay or by wallet balance, using the "sign_up_fees",
 * "order_sn" and "payMark" extras. onCreate builds the view and shows the fee, then onPageLoad
 * fetches the wallet into userInfo; confirmPay reads that object for the payment-password flag and
 * the balance. A balance payment goes through the base class's password popup, whose
 * onPasswordComplete calls submitPay with type "1". An Alipay payment calls submitPay with type
 * "2" and hands the returned order string to the Alipay tool; that tool's result comes back as an
 * EventBus ThirdPayEvent. Both routes end with RESULT_OK and finish when they succeed.
 */
package com.gardarel.diaodiaole2.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.user.UserSetPayActivity;
import com.gardarel.diaodiaole.base.BasePasswordPopup;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.NumberFormatUtils;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.utils.NumberUtils;
import app.net.api.ShopApi;
import app.net.api.ApiRequests2;
import app.dialog.Dialogs;
import app.base.utils.ErrorHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作用：比赛支付报名费
 */
public class MatchPayRegistrationFeeActivity extends BasePasswordPopup {

    private TextView feeText, payButton;
    private RadioGroup payTypeGroup;
    private RadioButton alipayRadio, balanceRadio;
    /**
     * Stays null until the wallet request in onPageLoad returns code 100; confirmPay's balance
     * branch and onActivityResult both dereference it.
     */
    private UserInfo userInfo;

    /**
     * 作用：确认支付表单
     */
    private void confirmPay() {
        // The checked radio button picks the route; with neither button checked, tapping pay does
        // nothing.
        if (R.id.rb_match_pay_registration_fee_zhifubao_pay == payTypeGroup.getCheckedRadioButtonId()) {
            // 支付宝支付
            submitPay("2", "");
        } else if (R.id.rb_match_pay_registration_fee_balance_pay == payTypeGroup.getCheckedRadioButtonId()) {
            // "1" means a payment password exists. Otherwise a dialog offers to set one, with
            // request code 11, which onActivityResult checks.
            if ("1".equals(userInfo.getIsPayPwd())) {
                //余额支付
                double money = NumberUtils.parseDouble(userInfo.getUserFees(), 0.00);
                //余额不足不让支付
                if (NumberUtils.parseDouble(getIntent().getStringExtra("sign_up_fees"), 0.00) > money) {
                    MessageUtils.getInstance().showToast(getPageContext(), com.gardarel.diaodiaole.R.string.match_balance_no_enough);
                    return;
                }
                //余额进行支付
                showPasswordPopup(R.string.input_pwd);
            } else {
                Dialogs.showConfirmDialog(getPageContext(), getString(R.string.set_pay_pws), (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        Intent intent = new Intent(getPageContext(), UserSetPayActivity.class);
                        // Started for a result so that onActivityResult can record the new
                        // password without reloading the wallet.
                        startActivityForResult(intent, 11);
                    }
                });
            }
        }
    }

    /**
     * 显示费用
     */
    private void showFees() {
        // The fee comes only from the intent extra, so it shows before the wallet load finishes;
        // Alipay is preselected.
        feeText.setText(NumberFormatUtils.formatTwoDecimalsWithComma(getIntent().getStringExtra("sign_up_fees")));
        alipayRadio.setChecked(true);
    }

    /**
     * 作用：显示用户的余额
     */
    private void showBalance() {
        // The balance_pay format string receives the balance, formatted to two decimals with
        // commas.
        balanceRadio.setText(String.format(getString(R
                .string.balance_pay), NumberFormatUtils.formatTwoDecimalsWithComma(userInfo.getUserFees())));
    }

    /**
     * 作用：提交支付
     */
    private void submitPay(String payType, String payPws) {
        // 1.得到需要的数据
        String payMark = getIntent().getStringExtra("payMark");
        // Alipay calls arrive here with an empty password; only balance payments pass the one
        // typed in the popup.
        String orderId = getIntent().getStringExtra("order_sn");
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);

        ShopApi.payOrder(orderId, payType, payPws, payMark, "0", (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // The server message is toasted for any result code; the branches below run only on
            // code 100.
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // For a balance payment the server has already taken the money, so the screen
                // returns RESULT_OK at once.
                if ("1".equals(payType)) {
                    // 余额支付
                    setResult(RESULT_OK);
                    finish();
                } else if ("2".equals(payType)) {
                    // For Alipay, response.object is cast to String and passed to the SDK; the
                    // outcome arrives later in onEventMainThread, not here.
                    HHSoftAlipayTools.getInstance().pay(MatchPayRegistrationFeeActivity.this, (String) response.object);
                }
            }
        }, (call, t) -> ErrorHandler.handleError(getPageContext(), call));
    }

    /**
     * 作用：初始化当前布局
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_match_pay_registration_fee, null);
        // The layout is added into the base class's container view, not set with setContentView.
        getContainerView().addView(view);

        feeText = (TextView) view.findViewById(R.id.tv_match_pay_registration_fee_money);
        payTypeGroup = (RadioGroup) view.findViewById(R.id.rg_match_pay_registration_fee);
        alipayRadio = (RadioButton) view.findViewById(R.id.rb_match_pay_registration_fee_zhifubao_pay);
        balanceRadio = (RadioButton) view.findViewById(R.id.rb_match_pay_registration_fee_balance_pay);
        payButton = (TextView) view.findViewById(R.id.tv_match_pay_registration_fee_to_pay);
        payButton.setOnClickListener(v -> confirmPay());
    }

    @Override
    protected void onPageLoad() {
        //插入获取当前用户的余额请求
        addRequestCallToMap("getUserWallet", ApiRequests2.userWallet(UserSession.getUserId(getPageContext()), (call, response) -> {
            if (100 == response.code) {
                userInfo = (UserInfo) response.object;
                //显示用户的余额
                showBalance();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onPasswordComplete(String password, PopupWindow popupWindow) {
        // The popup is closed before the request goes out.
        popupWindow.dismiss();
        submitPay("1", password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 11) {
            // The flag is set locally, so the next tap on pay goes straight to the password popup.
            userInfo.setIsPayPwd("1");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1.设置标题
        getTopViewManager().getTitleTextView().setText("");
        // 2.初始化布局
        initView();

        showFees();

        // The registration check avoids registering twice; onDestroy undoes it with the matching
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * payResult 1 returns RESULT_OK and finishes, 3 toasts a cancel message, and any other value
     * toasts a failure message while the screen stays open.
     */
    @Subscribe
    public void onEventMainThread(Event.ThirdPayEvent payEvent) {
        /*
         * 接收第三方支付返回的结果
         * */
        if (1 == payEvent.getPayResult()) {
            //支付成功回调
            setResult(RESULT_OK);
            finish();
        } else if (3 == payEvent.getPayResult()) {
            //取消支付
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_cancle));
        } else {
            //支付失败
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_fail));
        }
    }

}
