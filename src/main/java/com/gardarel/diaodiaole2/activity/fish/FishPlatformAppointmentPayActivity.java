/*
 * Pays a pond appointment order by balance, Alipay or member card, using the amount, order number,
 * order id, pay mark and card list from the starting Intent. The user's wallet is loaded first,
 * and only then does refreshPayInfo show the amount and balance and, when cards exist, preselect
 * the first card. payType holds the chosen method as a string code ("1" balance, "2" Alipay, "4"
 * card); the card list and radio group listeners keep it in step. onPayClicked checks what the
 * method needs and requestPayment submits it; success opens the order page.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.NestRadioGroup;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.user.UserSetPayActivity;
import com.gardarel.diaodiaole.base.BasePasswordPopup;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.viewmodel.FishCardInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;
import app.net.api.ShopApi;
import app.net.api.ApiRequests2;
import app.fish.adapter.FishCardAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 鱼塘预约订单支付界面
 */
public class FishPlatformAppointmentPayActivity extends BasePasswordPopup implements View.OnClickListener {

    private TextView payMoneyText;
    private TextView payButton;
    private RadioButton balancePayRadio;
    private NestRadioGroup payRadioGroup;

    private HHAtMostListView memberCardListView;
    private FishCardAdapter memberCardAdapter;
    private LinearLayout memberCardLayout;
    private TextView moreCardText;

    /**
     * Defaults to balance; refreshPayInfo switches it to "4" whenever any card is passed in.
     */
    private String payType = "1";
    private String payAmount;
    private String orderSN;
    private String orderId;
    private String payMark;

    private UserInfo userInfo;
    private List<FishCardInfo> cardList;
    /**
     * Always holds either the first one or two cards or the whole of cardList, so a position in
     * this list is also a valid index into cardList.
     */
    private List<FishCardInfo> displayedCards = new ArrayList<>();

    private View createContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.fish_avtivity_appointment_pay, null);
        memberCardLayout = (LinearLayout) getViewByID(contentView, R.id.ll_member_card);
        memberCardListView = (HHAtMostListView) getViewByID(contentView, R.id.view_member_card);
        moreCardText = (TextView) getViewByID(contentView, R.id.tv_member_card_more);

        payMoneyText = (TextView) getViewByID(contentView, R.id.tv_pay_money);
        payRadioGroup = (NestRadioGroup) getViewByID(contentView, R.id.rg_match_pay);
        balancePayRadio = (RadioButton) getViewByID(contentView, R.id.rb_match_balance_pay);
        payButton = (TextView) getViewByID(contentView, R.id.tv_pay_to_pay);

        return contentView;
    }

    private void bindListeners() {
        payButton.setOnClickListener(this);
        moreCardText.setOnClickListener(this);
        // clearCheck runs before the card is selected because the group listener resets the card
        // selection to -1. In the reverse order, the tapped card would be deselected at once.
        memberCardListView.setOnItemClickListener((parent, view, position, id) -> {
            payRadioGroup.clearCheck();
            payType = "4";
            memberCardAdapter.setSelectedPosition(position);
        });
        payRadioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                // Any change in the group, including the -1 sent by clearCheck, drops the card
                // selection. payType changes only for a real radio choice, so after a card tap it
                // stays "4".
                if (null != memberCardAdapter) {
                    memberCardAdapter.setSelectedPosition(-1);
                }
                if (-1 == checkedId) {
                    for (int i = 0; i < payRadioGroup.getChildCount(); i++) {
                        ((RadioButton) payRadioGroup.getChildAt(i)).setChecked(false);
                    }
                } else if (R.id.rb_match_zhifubao_pay == checkedId) {
                    payType = "2";
                } else if (R.id.rb_match_balance_pay == checkedId) {
                    payType = "1";
                }
            }
        });
    }

    @Override
    protected void onPasswordComplete(String pwd, PopupWindow popupWindow) {
        // The popup closes before the request, and the method chosen at click time is sent with
        // the entered password.
        popupWindow.dismiss();
        requestPayment(payType, pwd);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_member_card_more:
                moreCardText.setVisibility(View.GONE);
                displayedCards.clear();
                // Replaces the first-two list with every card, in place, and hides the link, so it
                // works once per load.
                displayedCards.addAll(cardList);
                refreshMemberCards();
                break;

            case R.id.tv_pay_to_pay:
                onPayClicked();
                break;

            default:
                break;
        }
    }

    /**
     * Card payment needs only a payment password. Balance also needs enough funds: a balance of
     * "30.00" against an amount of "45.5" shows the not-enough toast and stops. Alipay is
     * requested at once with an empty password. If no radio is checked and payType is not "4",
     * nothing happens.
     */
    private void onPayClicked() {
        if ("4".equals(payType)) {
            if ("1".equals(userInfo.getIsPayPwd())) {
                showPasswordPopup(R.string.input_pwd);
            } else {
                Dialogs.showConfirmDialog(getPageContext(), getString(R.string.set_pay_pws), (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        // Request code 1 is matched in onActivityResult, which marks the password
                        // as set so the next tap opens the password popup.
                        startActivityForResult(new Intent(getPageContext(), UserSetPayActivity.class), 1);
                    }
                });
            }
        } else {
            if (R.id.rb_match_zhifubao_pay == payRadioGroup.getCheckedRadioButtonId()) {
                payType = "2";
                requestPayment("2", "");
            } else if (R.id.rb_match_balance_pay == payRadioGroup.getCheckedRadioButtonId()) {
                payType = "1";
                if ("1".equals(userInfo.getIsPayPwd())) {
                    // Values that cannot be parsed count as 0.0, so a missing amount always passes
                    // this check.
                    double balance = NumberUtils.parseDouble(userInfo.getUserFees(), 0.0);
                    double fees = NumberUtils.parseDouble(payAmount, 0.0);
                    if (fees > balance) {
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.match_balance_no_enough);
                        return;
                    }
                    showPasswordPopup(R.string.input_pwd);
                } else {
                    Dialogs.showConfirmDialog(getPageContext(), getString(R.string.set_pay_pws), (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            startActivityForResult(new Intent(getPageContext(), UserSetPayActivity.class), 1);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payAmount = getIntent().getStringExtra("payAmount");
        orderSN = getIntent().getStringExtra("orderSN");
        orderId = getIntent().getStringExtra("orderID");
        payMark = getIntent().getStringExtra("payMark");
        cardList = (List<FishCardInfo>) getIntent().getSerializableExtra("list");
        getContainerView().addView(createContentView());
        bindListeners();
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Tapping the no-data view switches back to the loading state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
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
     * 显示支付金额、余额和会员卡
     */
    private void refreshPayInfo() {
        payMoneyText.setText(payAmount);
        balancePayRadio.setText(String.format(getString(R.string.balance_pay), userInfo.getUserFees()));
        if (null == cardList || 0 >= cardList.size()) {
            memberCardLayout.setVisibility(View.GONE);
        } else {
            // Unchecking every radio button leaves the card as the only choice. refreshMemberCards
            // selects card 0 when it first builds the adapter; with five cards, two are shown and
            // the more link appears.
            for (int i = 0; i < payRadioGroup.getChildCount(); i++) {
                ((RadioButton) payRadioGroup.getChildAt(i)).setChecked(false);
            }
            payType = "4";
            memberCardLayout.setVisibility(View.VISIBLE);
            displayedCards.clear();
            displayedCards.addAll(cardList.subList(0, Math.min(2, cardList.size())));
            refreshMemberCards();
            if (cardList.size() > 2) {
                moreCardText.setVisibility(View.VISIBLE);
            } else {
                moreCardText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新会员卡列表
     */
    private void refreshMemberCards() {
        // Later calls only notify the existing adapter, which was built on displayedCards, so that
        // list must be changed in place rather than replaced.
        if (null == memberCardAdapter) {
            memberCardAdapter = new FishCardAdapter(getPageContext(), displayedCards);
            memberCardListView.setAdapter(memberCardAdapter);
            memberCardAdapter.setSelectedPosition(0);
        } else {
            memberCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求支付
     *
     * @param pay_type     支付类型
     * @param pay_password 支付密码
     */
    private void requestPayment(String pay_type, String pay_password) {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // "0" is sent when no card is selected; otherwise the card id is read from cardList at the
        // adapter's selected position.
        String card_id = "0";
        if (null != memberCardAdapter && -1 != memberCardAdapter.getSelectedPosition()) {
            card_id = cardList.get(memberCardAdapter.getSelectedPosition()).getUserMemberCardID();
        }

        ShopApi.payOrder(orderSN, pay_type, pay_password, payMark, card_id, (call, model) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // Code 100 is success. Balance and card payments are finished at this point, Alipay
            // receives model.object as its order string, and type "3" expects a WeChat pay info
            // object. The outcome of the last two arrives later as a ThirdPayEvent.
            if (100 == model.code) {
                if ("1".equals(pay_type) || "4".equals(pay_type)) {
                    MessageUtils.getInstance().showToast(getPageContext(), model.msg);
                    goToOrderPage();
                } else if ("2".equals(pay_type)) {
                    HHSoftAlipayTools.getInstance().pay(FishPlatformAppointmentPayActivity.this, model.object.toString());
                } else if ("3".equals(pay_type)) {
                    HHSoftWeChatPayInfo wechatPay = (HHSoftWeChatPayInfo) model.object;
                    HHSoftWeChatTools.getInstance().pay(wechatPay);
                }
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), model.msg);
            }
        }, (call, t) -> ErrorHandler.handleError(getPageContext(), call));
    }


    /**
     * 获取用户钱包信息
     */
    @Override
    protected void onPageLoad() {
        // Registered under the name getUserWallet. userInfo stays null until this succeeds, and
        // refreshPayInfo and onPayClicked both read it.
        addRequestCallToMap("getUserWallet", ApiRequests2.userWallet(UserSession.getUserId(getPageContext()), (call, model) -> {
            if (100 == model.code) {
                userInfo = (UserInfo) model.object;
                refreshPayInfo();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Subscribe
    public void onEventMainThread(Event.ThirdPayEvent event) {
        // Result 1 means paid, 3 means cancelled by the user, and any other value is reported as a
        // failure.
        if (1 == event.getPayResult()) {
            goToOrderPage();
        } else if (3 == event.getPayResult()) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_cancle));
        } else {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_fail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from the set-password screen opened with request code 1 updates the
        // local flag; the wallet is not reloaded.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            userInfo.setIsPayPwd("1");
        }
    }

    /**
     * 前往预约订单界面
     */
    private void goToOrderPage() {
        // Without an order id the user goes to the order list; otherwise the user goes to that
        // order's detail with type "1". Both paths finish this screen, so Back does not return to
        // a paid order.
        if (TextUtils.isEmpty(orderId)) {
            startActivity(new Intent(getPageContext(), FishPlatformAppointmentOrderIndexActivity.class));
            finish();
        } else {
            Intent intent = new Intent(getPageContext(), FishPlatformAppointmentOrderDetailActivity.class);
            intent.putExtra("platform_order_id", orderId);
            intent.putExtra("type", "1");
            startActivity(intent);
            finish();
        }
    }

}
