/*
 * Pays the order named by the order_sn extra with WeChat, Alipay or the in-app wallet. onCreate
 * builds the view, registers this activity with EventBus and enters the loading state. onPageLoad
 * fetches the user's wallet, then fillPayInfo shows the title, the amount and the balance. The pay
 * button goes through onPayClick: the third-party choices call requestPay at once, while wallet
 * pay first requires a payment password and enough balance, and then the password popup's
 * completion calls requestPay. Where a successful flow ends depends on the mark extra, and results
 * from the third-party SDKs arrive later as ThirdPayEvent on the main thread.
 */
package com.gardarel.diaodiaole.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.zenvirix.modules.tencentxiaoshipin.RechargeSuccessEvent;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.user.UserMyWalletActivity;
import com.gardarel.diaodiaole.activity.user.UserSetPayActivity;
import com.gardarel.diaodiaole.base.BasePasswordPopup;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishPlatformAppointmentOrderIndexActivity;

import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;
import app.net.api.ShopApi;
import app.net.api.ApiRequests2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchPayActivity extends BasePasswordPopup implements View.OnClickListener {
    /**
     * 关联的一些view
     */
    private TextView tv_match_pay_title, tv_match_pay_money;
    private NestRadioGroup rg_match_pay;
    private RadioButton rb_match_balance_pay;
    private TextView tv_match_go_to_pay;
    /**
     * 用户信息
     */
    private UserInfo userInfo;
    /**
     * 支付方式与页面来源标识
     */
    private String payType = "3", markType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getLineView().setVisibility(View.GONE);
        getContainerView().addView(createContentView());
        bindListeners();
        markType = getIntent().getStringExtra("mark");
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The content stays behind the loading state until the wallet request succeeds; userInfo
        // is null until then.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 初始化各种控件的监听事件
     */
    private void bindListeners() {
        tv_match_go_to_pay.setOnClickListener(this);
    }

    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_match_activity_pay, null);
        tv_match_pay_title = (TextView) getViewByID(view, R.id.tv_match_pay_title);
        tv_match_pay_money = (TextView) getViewByID(view, R.id.tv_match_pay_money);
        rg_match_pay = (NestRadioGroup) getViewByID(view, R.id.rg_match_pay);
        rb_match_balance_pay = (RadioButton) getViewByID(view, R.id.rb_match_balance_pay);
        tv_match_go_to_pay = (TextView) getViewByID(view, R.id.tv_match_go_to_pay);
        return view;
    }

    /**
     * 填充相应的支付信息
     */
    private void fillPayInfo() {
        // Marks "0" to "3" each pick a title string, and any other value leaves the title as the
        // layout sets it.
        String payMark = getIntent().getStringExtra("mark");
        if ("0".equals(payMark)) {
            tv_match_pay_title.setText(getString(R.string.match_pay_sign_up));
        } else if ("1".equals(payMark)) {
            tv_match_pay_title.setText(getString(R.string.match_activity_pay_sign_up));
        } else if ("2".equals(payMark)) {
            tv_match_pay_title.setText(getString(R.string.fishing_appointment_pay));
        } else if ("3".equals(payMark)) {
            tv_match_pay_title.setText(getString(R.string.user_recharge_pay));
        }
        // The amount reads as the R.string.rmb text followed by sign_up_fees. The 15dp size span
        // covers only index 0 to 1, so only the first character is enlarged; for a symbol plus
        // "88.00", only the symbol is resized.
        SpannableStringBuilder spacemoney = new SpannableStringBuilder();
        spacemoney.append(getPageContext().getString(R.string.rmb));
        spacemoney.append(getIntent().getStringExtra("sign_up_fees"));
        spacemoney.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 15.0F)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_match_pay_money.setText(spacemoney);
        // The current balance is formatted into the wallet radio button's label.
        rb_match_balance_pay.setText(String.format(getString(R.string.balance_pay), userInfo.getUserFees()));
    }

    /**
     * @param payType  支付方式,1:钱包支付,2:支付宝,3:微信支付
     * @param password 支付密码,钱包支付用
     */
    private void requestPay(final String payType, String password) {
        String orderSN = getIntent().getStringExtra("order_sn");
        // The mark sent to the server comes from the payMark extra, which is a different key from
        // the mark extra used for the title and routing.
        String payMark = getIntent().getStringExtra("payMark");
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ShopApi.payOrder(orderSN, payType, password, payMark, "0", (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            int code = response.code;
            // On code 100, a wallet payment is already complete and routes by markType. Alipay
            // receives response.object as a String and WeChat as an HHSoftWeChatPayInfo, each
            // handed to its SDK, and their outcome comes back through onEventMainThread. Codes -1
            // and 100001 show the generic network error, and any other code shows the server
            // message.
            if (100 == code) {
                if ("1".equals(payType)) {
                    if ("3".equals(markType)) {
                        Intent intent = new Intent(getPageContext(), UserMyWalletActivity.class);
                        // CLEAR_TOP together with SINGLE_TOP reuses a wallet page already in the
                        // task and removes the activities above it, instead of stacking a new
                        // copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                                .FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else if ("2".equals(markType)) {
                        openAppointmentOrders();
                    } else {
                        MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if ("2".equals(payType)) {
                    HHSoftAlipayTools.getInstance().pay(this, (String) response.object);
                } else if ("3".equals(payType)) {
                    HHSoftWeChatPayInfo weChatPayInfo = (HHSoftWeChatPayInfo) response.object;
                    HHSoftWeChatTools.getInstance().pay(weChatPayInfo);
                }
            } else if (-1 == code || 100001 == code) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            ErrorHandler.handleError(getPageContext(), call, throwable);
        });
    }

    @Override
    protected void onPageLoad() {
        // The wallet is fetched for the session user. Only code 100 fills the page; any other code
        // or a request failure shows FAILED, so fillPayInfo never runs with a null userInfo.
        addRequestCallToMap("getUserWallet", ApiRequests2.userWallet(UserSession.getUserId(getPageContext()), (call, response) -> {
            if (100 == response.code) {
                userInfo = (UserInfo) response.object;
                fillPayInfo();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, throwable) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onPasswordComplete(String password, PopupWindow payPopupWindow) {
        // The popup is closed before the request, and the password is sent along with the payType
        // chosen in onPayClick.
        payPopupWindow.dismiss();
        requestPay(payType, password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the startActivityForResult call to UserSetPayActivity in
        // onPayClick. Marking the password as set locally lets the next wallet tap reach the
        // balance check without reloading the wallet.
        if (resultCode == RESULT_OK && requestCode == 10) {
            userInfo.setIsPayPwd("1");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_match_go_to_pay:
                onPayClick();
                break;
        }
    }

    private void onPayClick() {
        // If no radio button matches the three IDs, the tap does nothing.
        if (R.id.rb_match_weixin_pay == rg_match_pay.getCheckedRadioButtonId()) {//微信支付
            requestPay("3", "");

        } else if (R.id.rb_match_zhifubao_pay == rg_match_pay.getCheckedRadioButtonId()) {//支付宝支付
            requestPay("2", "");

        } else if (R.id.rb_match_balance_pay == rg_match_pay.getCheckedRadioButtonId()) {//钱包支付
            payType = "1";
            if ("1".equals(userInfo.getIsPayPwd())) {
                // Both amounts are parsed with 0 as the fallback. For example, a balance of
                // "20.00" and a fee of "35" give 35 > 20, so a toast is shown and the method
                // stops; equal amounts pass.
                double userFees = NumberUtils.parseDouble(userInfo.getUserFees(), 0);
                double signUpFees = NumberUtils.parseDouble(getIntent().getStringExtra("sign_up_fees"), 0);
                if (signUpFees > userFees) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.match_balance_no_enough);
                    return;
                }
                showPasswordPopup(R.string.input_pwd);
            } else {
                // With no payment password set, the user is offered the setup page, and its result
                // is handled in onActivityResult.
                Dialogs.showConfirmDialog(getPageContext(), getString(R.string.set_pay_pws), (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        startActivityForResult(new Intent(getPageContext(), UserSetPayActivity.class), 10);
                    }
                });
            }
        }
    }

    /**
     * 支付的返回数据监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ThirdPayEvent event) {
        // A pay result of 1 is treated as success and 3 as a cancel; any other value shows the
        // failure toast. Mark "3" also posts RechargeSuccessEvent for other subscribers before
        // returning to the wallet.
        if (1 == event.getPayResult()) {
            if ("2".equals(markType)) {
                openAppointmentOrders();
            } else if ("3".equals(markType)) {
                EventBus.getDefault().post(new RechargeSuccessEvent());
                Intent intent = new Intent(getPageContext(), UserMyWalletActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else if (3 == event.getPayResult()) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_cancle));
        } else {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_fail));
        }
    }

    /**
     * 打开鱼信预约订单列表
     */
    private void openAppointmentOrders() {
        // Finishing here means pressing back from the order list does not return to the payment
        // page.
        Intent intent = new Intent(getPageContext(), FishPlatformAppointmentOrderIndexActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the destroyed activity stops receiving pay events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
