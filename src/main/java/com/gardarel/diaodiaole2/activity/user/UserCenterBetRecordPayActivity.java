/*
 * Runs the payment step for an order and lets the user pay from wallet balance or through Alipay.
 * onPageLoad fetches the wallet, and fillPayInfo shows the amount and balance. The pay button
 * calls submitPay, which checks the balance and the pay password before calling requestPay.
 * requestPay sends the charge to one of two endpoints, chosen by the mark extra. Success ends the
 * screen with RESULT_OK, either directly for balance payments or later through a ThirdPayEvent
 * from the third-party SDK. A BooleanHolder(true) is also posted on EventBus so other screens can
 * reload.
 */
package com.gardarel.diaodiaole2.activity.user;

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
import app.net.api.ShopApi;
import app.net.api.ApiRequests2;
import app.model.holder.BooleanHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Gets the password entry popup from BasePasswordPopup; the entered password comes back through
 * onPasswordComplete.
 */
public class UserCenterBetRecordPayActivity extends BasePasswordPopup implements View.OnClickListener {
	private String tel;
	private String writeoffSN;
	private String orderSN;
	private String mark;
	private String payMark;
	/**
	 * payType is the pay-method code sent to the server: "1" is balance, "2" is Alipay and "3" is
	 * WeChat in requestPay. Only the balance path goes through the password popup, so payType is
	 * read only from onPasswordComplete.
	 */
	private String payAmount,payType="1";
	private TextView payMoneyView,payTitleView,payButton;
	/**
	 * Holds the wallet reply; it is null until onPageLoad succeeds, and submitPay reads it without
	 * a check.
	 */
	private UserInfo userInfo;
	private NestRadioGroup payRadioGroup;
	private RadioButton balancePayRadio;

	@Override
	protected void onPageLoad() {
		// The wallet is needed both to show the balance and to know whether a pay password exists.
		// Any non-100 code or a transport error leaves the page in the FAILED state.
		addRequestCallToMap("getUserWallet", ApiRequests2
				.userWallet(UserSession.getUserId(getPageContext()), (call, response) -> {
					if (100 == response.code) {
						userInfo = (UserInfo) response.object;
						fillPayInfo();
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else {
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, error) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

	}

	/**
	 * Called after the password popup collects a password; it pays with the method chosen in
	 * submitPay.
	 */
	@Override
	protected void onPasswordComplete(String pwd, final PopupWindow window) {
		window.dismiss();
		requestPay(payType, pwd);
	}

	/**
	 * Request code 1 is the pay-password setup screen started from submitPay. On RESULT_OK, the
	 * local flag is set to "1" so the next tap goes straight to the password popup without
	 * reloading the wallet.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				userInfo.setIsPayPwd("1");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first, so its own views stay handled.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_pay_to_pay:
			submitPay();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These extras pick the endpoint: mark "0" uses tel and writeoffSN, and any other mark
		// uses orderSN and payMark.
		payAmount = getIntent().getStringExtra("payAmount");
		tel = getIntent().getStringExtra("tel");
		writeoffSN = getIntent().getStringExtra("writeoffSN");
		mark = getIntent().getStringExtra("mark");
		orderSN = getIntent().getStringExtra("orderSN");
		payMark = getIntent().getStringExtra("payMark");
		// The content view must be inflated before bindListeners, because bindListeners uses the
		// pay button created here.
		getContainerView().addView(createPayView());
		bindListeners();
		// Registration is needed to receive ThirdPayEvent from the Alipay and WeChat SDKs; the
		// guard avoids registering twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Tapping the no-data view returns to LOADING, the same state set just below to start the
		// first load.
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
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
	 * Handles the pay result that the Alipay and WeChat SDKs post. Result 1 is success and
	 * finishes with RESULT_OK, result 3 shows the cancel toast, and any other value shows the fail
	 * toast.
	 */
	@Subscribe
	public void onEventMainThread(Event.ThirdPayEvent event) {
		if (1 == event.getPayResult()) {
			setResult(Activity.RESULT_OK);
			finish();
		} else if (3 == event.getPayResult()) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_cancle));
		} else {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_fail));
		}
	}

	private View createPayView() {
		View view = View.inflate(getPageContext(),
				R.layout.avtivity_user_center_bet_record_pay, null);
		payTitleView = (TextView) getViewByID(view, R.id.tv_pay_tittle);
		payMoneyView = (TextView) getViewByID(view, R.id.tv_pay_money);
		payRadioGroup = (NestRadioGroup) getViewByID(view, R.id.rg_match_pay);
		balancePayRadio = (RadioButton) getViewByID(view, R.id.rb_match_balance_pay);
		payButton = (TextView) getViewByID(view, R.id.tv_pay_to_pay);
		// For payMark "5" or "6" the title is made INVISIBLE rather than GONE, so it still takes
		// its space in the layout.
		if ("6".equals(payMark) || "5".equals(payMark)) {
			payTitleView.setVisibility(View.INVISIBLE);
		}else{
			payTitleView.setVisibility(View.VISIBLE);
		}
		return view;
	}

	private void bindListeners() {
		payButton.setOnClickListener(this);
	}

	private void fillPayInfo() {
		payMoneyView.setText(payAmount);
		// The balance radio label is built from a format string and the wallet's userFees, so it
		// is only correct after the wallet load.
		balancePayRadio.setText(String.format(getString(R.string.balance_pay),
				userInfo.getUserFees()));
	}

	/**
	 * Reads the checked radio button. If neither radio is checked, nothing happens.
	 */
	private void submitPay() {
		// Alipay needs no password, so it calls requestPay directly with an empty one.
		if (R.id.rb_match_zhifubao_pay == payRadioGroup.getCheckedRadioButtonId()) {
			requestPay("2", "");
		} 
		else if (R.id.rb_match_balance_pay == payRadioGroup
				.getCheckedRadioButtonId()) {
			payType="1";
			// "1" means a pay password exists. Without one, the user is offered the setup screen
			// instead of the popup.
			if ("1".equals(userInfo.getIsPayPwd())) {
				double userFees = NumberUtils.parseDouble(userInfo.getUserFees(), 0.00);
				// Both strings are parsed with 0.00 as the fallback value. For example, payAmount
				// "50" against userFees "30.5" gives 50 > 30.5, so a toast shows and no popup
				// opens. Equal amounts pass the check.
				if (NumberUtils.parseDouble(payAmount, 0.00) > userFees) {
					MessageUtils.getInstance().showToast(getPageContext(), R.string.match_balance_no_enough);
					return;
				}
				showPasswordPopup(R.string.input_pwd);
			} else {
				Dialogs.showConfirmDialog(getPageContext(),
						getString(R.string.set_pay_pws), (dialog, action) -> {
							dialog.dismiss();
							if (HHSoftDialogActionEnum.POSITIVE == action) {
								// Request code 1 is matched in onActivityResult.
								startActivityForResult(new Intent(getPageContext(),UserSetPayActivity.class), 1);
							}
						});
			}
		}
	}

	/**
	 * Both branches handle the reply the same way. Code 100 is success, -1 and 100001 show the
	 * generic network-error toast, and any other code shows the server's msg.
	 */
	private void requestPay(final String type, String pwd) {
		// mark "0" charges through the standard-fish endpoint using tel and writeoffSN. Any other
		// value, including null, pays a shop order by orderSN and payMark.
		if("0".equals(mark)){
			String userId = UserSession.getUserId(getPageContext());

			// The progress dialog is non-cancelable; every callback below dismisses it before
			// doing anything else.
			MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
			addRequestCallToMap("activityStandardFishPay",
					ApiRequests2.activityStandardFishPay(tel, writeoffSN, pwd,
							userId, type, (call, response) -> {
								MessageUtils.getInstance().dismissProgressDialog();
								int code = response.code;
								if (100 == code) {
									// A balance payment is settled by the server reply itself, so
									// the screen finishes at once. For Alipay and WeChat the reply
									// carries SDK payload data, and finishing waits for
									// ThirdPayEvent.
									if ("1".equals(type)) {
										setResult(Activity.RESULT_OK);
										finish();
									} else if ("2".equals(type)) {
										HHSoftAlipayTools.getInstance().pay(
												this,
												(String) response.object);
									}
									else if("3".equals(type)){
										final HHSoftWeChatPayInfo object = (HHSoftWeChatPayInfo) response.object;
										HHSoftWeChatTools.getInstance().pay(object);
									}
									// Posted after any successful reply, even before an SDK
									// payment is confirmed. Listeners such as the activity details
									// screen reload on it.
									EventBus.getDefault().post(new BooleanHolder(true));
								} else if (-1 == code || 100001 == code) {
									MessageUtils.getInstance().showToast(getPageContext(),
											R.string.hh_net_error);
								} else {
									MessageUtils.getInstance().showToast(getPageContext(), response.msg);
								}
							}, (call, error) -> {
								MessageUtils.getInstance().dismissProgressDialog();
								ErrorHandler.handleError(getPageContext(), call, error);
							}));
		}else{
			MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
			// The shop branch sends a fixed "0" as the last argument. Its error callback passes no
			// error object to ErrorHandler, unlike the other branch.
			ShopApi.payOrder(orderSN, type, pwd, payMark,
					"0", (call, response) -> {
						MessageUtils.getInstance().dismissProgressDialog();
						int code = response.code;
						if (100 == code) {
							if ("1".equals(type)) {
								setResult(Activity.RESULT_OK);
								finish();
							} else if ("2".equals(type)) {
								// Here the Alipay payload is read through toString() rather than a
								// String cast.
								HHSoftAlipayTools.getInstance().pay(this,
										response.object.toString());
							}
							else if("3".equals(type)){
								final HHSoftWeChatPayInfo object = (HHSoftWeChatPayInfo) response.object;
								HHSoftWeChatTools.getInstance().pay(object);
							}
							EventBus.getDefault().post(new BooleanHolder(true));
						} else if (-1 == code || 100001 == code) {
							MessageUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
						} else {
							MessageUtils.getInstance().showToast(getPageContext(), response.msg);
						}

					}, (call, error) -> {
						MessageUtils.getInstance().dismissProgressDialog();
						ErrorHandler.handleError(getPageContext(), call);
					});
		}
	}
}
