/*
 * Pays an existing order named by the "orderSN", "payAmount" and "payMark" extras. The page load
 * fetches the user's wallet and shows the amount and balance, and the page stays in the failed
 * state if that fails. The pay button reads the checked radio button. Alipay is requested at once.
 * Balance first needs a payment password and enough funds, then opens the password popup from
 * BasePasswordPopup, whose completion calls requestPay. Alipay and WeChat results come back as
 * EventBus ThirdPayEvents, so the page registers in onCreate and unregisters in onDestroy.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.user.UserSetPayActivity;
import com.gardarel.diaodiaole.base.BasePasswordPopup;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;
import app.net.api.ApiRequests2;
import app.net.api.ShopApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会员卡支付
 */
public class FishGroundMemberCardPayActivity extends BasePasswordPopup implements View.OnClickListener {
	private NestRadioGroup payRadioGroup;
	private TextView payMoneyText;
	private TextView payButton;
	private RadioButton balanceRadio;
	private UserInfo userInfo;
	/**
	 * payType starts as "1" and is set again to "1" in the balance branch. onPasswordComplete
	 * reads it after the popup closes.
	 */
	private String payAmount, orderSN, payMark, payType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payAmount =  getIntent().getStringExtra("payAmount");
		orderSN = getIntent().getStringExtra("orderSN");
		payMark = getIntent().getStringExtra("payMark");
		View contentView = createContentView();
		getContainerView().addView(contentView);
		bindPayListener();
		// The check avoids registering twice with EventBus.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Tapping the no-data view switches back to LOADING.
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> {
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		});
		// 加载数据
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
	 * 设置支付按钮的监听
	 */
	private void bindPayListener() {
		payButton.setOnClickListener(this);
	}

	/**
	 * 创建内容视图
	 */
	private View createContentView() {
		View contentView = View.inflate(getPageContext(), R.layout.fish_avtivity_member_card_pay, null);
		payMoneyText = (TextView) getViewByID(contentView, R.id.tv_pay_money);
		payRadioGroup = (NestRadioGroup) getViewByID(contentView, R.id.rg_match_pay);
		balanceRadio = (RadioButton) getViewByID(contentView, R.id.rb_match_balance_pay);
		payButton = (TextView) getViewByID(contentView, R.id.tv_pay_to_pay);
		return contentView;
	}

	/**
	 * 显示支付金额和余额
	 */
	private void showBalance() {
		payMoneyText.setText(payAmount);
		// Must run only after userInfo has been set from the wallet response.
		balanceRadio.setText(String.format(getString(R.string.balance_pay), userInfo.getUserFees()));
	}

	/**
	 * 请求支付方法
	 * 
	 * @param type
	 *            支付方式
	 * @param password
	 *            支付密码
	 */
	private void requestPay(String type, String password) {
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		// The response is handled by pay type. Balance ("1") shows the message and closes the
		// page. Alipay ("2") passes the response object as a string to the Alipay SDK. WeChat
		// ("3") casts the object to HHSoftWeChatPayInfo. A code other than 100 only shows the
		// message.
		ShopApi.payOrder(orderSN, type, password,
			payMark,"0", (call, response) -> {
				MessageUtils.getInstance().dismissProgressDialog();
				if (100 == response.code) {
					if ("1".equals(type)) {// 余额支付
						MessageUtils.getInstance().showToast(getPageContext(), response.msg);
						finish();
					} else if ("2".equals(type)) {// 支付宝支付
						// The Alipay result is not known here; it arrives later as a
						// ThirdPayEvent.
						HHSoftAlipayTools.getInstance().pay(this, response.object.toString());
					} else if ("3".equals(type)) {
						HHSoftWeChatPayInfo info = (HHSoftWeChatPayInfo) response.object;
						HHSoftWeChatTools.getInstance().pay(info);
					}
				} else {
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
				}
			}, (call, t) -> {
				ErrorHandler.handleError(getPageContext(), call);
			});
	}

	@Override
	protected void onPageLoad() {
		addRequestCallToMap("getUserWallet", ApiRequests2.userWallet(UserSession.getUserId(getPageContext()),
			(call, response) -> {
				if (100 == response.code) {
					// userInfo is set only here, so submitPayment and onActivityResult rely on a
					// successful wallet load.
					userInfo = (UserInfo) response.object;
					showBalance();
					// 加载数据成功
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				} else {
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				}
			}, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	@Override
	protected void onPasswordComplete(String password, PopupWindow popupWindow) {
		popupWindow.dismiss();
		requestPay(payType, password);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1 matches the password-setup launch in submitPayment. It marks the password
		// as set locally, so the next tap goes straight to the amount check without reloading the
		// wallet.
		if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
			userInfo.setIsPayPwd("1");
		}
	}

	/**
	 * 请求支付的方法
	 */
	private void submitPayment() {


		// If neither radio button is checked, the click does nothing.
		if (R.id.rb_match_zhifubao_pay == payRadioGroup.getCheckedRadioButtonId()) {
			requestPay("2", "");
		} else if (R.id.rb_match_balance_pay == payRadioGroup.getCheckedRadioButtonId()) {
			payType = "1";
			if ("1".equals(userInfo.getIsPayPwd())) {
				// Both values are parsed with 0 as the default. For example, with payAmount
				// "50.00" and a balance of "30", 50 > 30 shows the not-enough toast. An equal
				// amount passes on to the password popup.
				double consumeMoney = NumberUtils.parseDouble(payAmount, 0);
				double haveMoney = NumberUtils.parseDouble(userInfo.getUserFees(), 0);
				if (consumeMoney > haveMoney) {// 要消费的金额大于用户的钱
					MessageUtils.getInstance().showToast(getPageContext(), R.string.match_balance_no_enough);
				} else {
					showPasswordPopup(R.string.input_pwd);
				}
			} else {
				// Without a payment password, a confirm dialog offers to open the password-setup
				// screen.
				Dialogs.showConfirmDialog(getPageContext(), getString(R.string.set_pay_pws),
					(dialog, which) -> {
						dialog.dismiss();
						if (HHSoftDialogActionEnum.POSITIVE == which) {
							Intent intent = new Intent(getPageContext(), UserSetPayActivity.class);
							startActivityForResult(intent, 1);
						}
					});
			}
		}
	}


	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first.
		super.onClick(v);
		if (R.id.tv_pay_to_pay == v.getId()) {// 支付
			submitPayment();
		}
	}


	@Subscribe
	public void onEventMainThread(Event.ThirdPayEvent event) {
		// Result 1 closes the page and 3 means the user cancelled. Any other value is reported as
		// a failed payment.
		if (1 == event.getPayResult()) {
			finish();
		} else if (3 == event.getPayResult()) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_cancle));
		} else {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_fail));
		}
	}

}
