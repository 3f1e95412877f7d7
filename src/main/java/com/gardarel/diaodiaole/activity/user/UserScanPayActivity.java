/*
 * Scan-to-pay screen: it loads the payee's details for the "joinID" extra, lets the user enter an
 * amount and an optional memo, and then pays either from balance or through Alipay. onCreate
 * builds the views and sets the loading state, and onPageLoad fills userInfo, which the pay-type
 * dialog and the password check read. A balance payment goes through the password popup, whose
 * result reaches onPasswordComplete and then submitPay with style "1". Alipay calls submitPay with
 * style "2". A balance success opens the success page directly. Third-party results come back
 * through EventBus to onEventMainThread, which forwards the paySn that submitPay stored.
 */
package com.gardarel.diaodiaole.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.BasePasswordPopup;
import com.gardarel.diaodiaole.model.viewmodel.PayScanUserInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.dialog.Dialogs;
import app.base.utils.ErrorHandler;
import app.base.utils.InputFilterUtils;
import app.base.utils.NumberUtils;
import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 扫码支付页面
public class UserScanPayActivity extends BasePasswordPopup implements View.OnClickListener {

	private TextView roleTypeView, memoView, vipPayView, nameView;
	private ImageView headImage;
	private EditText moneyInput;

	/**
	 * Payee data from onPageLoad, set when the response code is 100; holds the balance and the
	 * pay-password flag used by showPayTypeDialog and onActivityResult.
	 */
	private PayScanUserInfo userInfo;
	/**
	 * Order number read from "pay_number" after a successful submit; passed as the "sn" extra to
	 * the success page by both the balance path and the third-party event handler.
	 */
	private String paySn;

	/**
	 * 支付方式选择弹出框
	 */
	private void showPayTypeDialog() {
		final Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
		View contentView = View.inflate(getPageContext(), R.layout.dialog_choose_pay_type, null);
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Dialog width is the screen width minus 32dp, e.g. a 1080px screen at density 3 gives
		// about 1080 - 96 = 984px.
		lp.width = ScreenUtils.getScreenWidth(getPageContext())
				- DensityUtils.dip2px(getPageContext(), 32.0F);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		// Taps outside do not close the dialog, so the close icon and the sure button are the
		// intended exits.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		ImageView closeImage = (ImageView) contentView.findViewById(R.id.iv_dcpt_close);
		RadioGroup typeGroup = (RadioGroup) contentView.findViewById(R.id.rg_dcpt_pay_type);
		RadioButton moneyRadio = (RadioButton) contentView.findViewById(R.id.rb_dcpt_user_fees);
		TextView sureView = (TextView) contentView.findViewById(R.id.tv_dcpt_sure);

		// 填充文字
		moneyRadio.setText(String.format(getString(R.string.scan_pay_extra), userInfo.getUserFees()));

		closeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sureView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any checked id other than the balance radio, including -1 when nothing is
				// checked, falls through to the Alipay branch.
				if (R.id.rb_dcpt_user_fees == typeGroup.getCheckedRadioButtonId()) { // 余额支付
					// "1" means a payment password already exists, so the password popup can be
					// shown; otherwise the user is offered the password setup page.
					if ("1".equals(userInfo.getIsPayPwd())) {// 已经设置支付密码
						// 开始输入密码
						double hasMoney = NumberUtils.parseDouble(userInfo.getUserFees(), 0.0);
						// Unparsable text becomes 0.0, matching the default used for the balance.
						double inputMoney = NumberUtils.parseDouble(moneyInput.getText().toString().trim(), 0.0);
						// Example: balance "50.00" and input "60" gives 60 > 50, so a toast is
						// shown and the dialog stays open.
						if (inputMoney > hasMoney) {
							MessageUtils.getInstance().showToast(getPageContext(), R.string.match_balance_no_enough);
							return;
						}
						dialog.dismiss();
						// The entered password is delivered to onPasswordComplete, which submits
						// the balance payment.
						showPasswordPopup(R.string.input_pwd);
					} else {
						dialog.dismiss();
						// 提示设置密码
						Dialogs.showConfirmDialog(getPageContext(), getString(R.string.set_pay_pws),
								(confirmDialog, action) -> {
									confirmDialog.dismiss();
									if (HHSoftDialogActionEnum.POSITIVE == action) {
										// Request code 10 is matched in onActivityResult, which
										// marks the password as set so the next confirm takes the
										// password path.
										startActivityForResult(
												new Intent(getPageContext(), UserSetPayActivity.class), 10);
									}
								});
					}
				} else { // 支付宝支付
					// Alipay needs no password, so an empty string is sent.
					dialog.dismiss();
					// 请求数据，开始支付
					submitPay("2", "");
				}
			}
		});
	}

	/**
	 * 设置点击事件
	 */
	private void bindClickListeners() {
		memoView.setOnClickListener(this);
		vipPayView.setOnClickListener(this);
	}

	/**
	 * 限制金额输入格式
	 */
	private void setMoneyInputLimit() {
		InputFilterUtils.setDecimalFilter(moneyInput, 2, 11);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		View contentView = View.inflate(getPageContext(), R.layout.activity_pay_scan, null);

		roleTypeView = (TextView) contentView.findViewById(R.id.tv_scan_role_type);
		memoView = (TextView) contentView.findViewById(R.id.tv_scan_memo);
		vipPayView = (TextView) contentView.findViewById(R.id.tv_vip_pay);
		headImage = (ImageView) contentView.findViewById(R.id.iv_scan_head);
		nameView = (TextView) contentView.findViewById(R.id.tv_scan_name);
		moneyInput = (EditText) contentView.findViewById(R.id.et_scan_pay_input);

		// The page content lives inside the base class container rather than being set as the
		// activity's content view.
		getContainerView().addView(contentView);
	}

	/**
	 * 填充用户资料
	 */
	private void fillUserInfo() {
		// The farm flag is checked first, so a payee with both flags set to "1" is labeled as a
		// farm.
		if ("1".equals(userInfo.getIsFarm())) { // 生态园
			roleTypeView.setText(R.string.pay_role_type_farm);
		} else if ("1".equals(userInfo.getIsFish())) { // 渔具商
			roleTypeView.setText(R.string.pay_role_type_fish);
		} else { // 普通用户
			roleTypeView.setText(R.string.pay_role_type_personal);
		}
		nameView.setText(userInfo.getNickName());
		// The default circular head drawable is passed for use while loading or when the image URL
		// is missing.
		ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, userInfo.getHeadImg(),
				headImage);
	}

	/**
	 * 输入备注弹框
	 */
	private void showMemoDialog(String initMsg) {
		final Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
		View contentView = View.inflate(getPageContext(), R.layout.activity_user_info_dialog, null);
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is the screen width minus 100dp, narrower than the pay-type dialog.
		lp.width = ScreenUtils.getScreenWidth(getPageContext())
				- DensityUtils.dip2px(getPageContext(), 100.0F);
		dialogWindow.setAttributes(lp);
		dialog.show();
		TextView titleView = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		EditText contentView2 = (EditText) getViewByID(contentView, R.id.tv_dialog_msg);
		TextView cancleView = (TextView) getViewByID(contentView, R.id.tv_dialog_cancel);
		TextView sureView = (TextView) getViewByID(contentView, R.id.tv_dialog_sure);

		// 填充文字
		contentView2.setHint(R.string.pay_input_memo);
		// An empty memo gives the "add" title; existing text gives the "edit" title.
		if (TextUtils.isEmpty(initMsg)) {
			titleView.setText(R.string.pay_add_memo);
		} else {
			titleView.setText(R.string.pay_edit_memo);
		}
		contentView2.setText(initMsg);
		// Places the caret at the end of the existing memo; callers pass trimmed view text, never
		// null.
		contentView2.setSelection(initMsg.length());
		moneyInput.requestFocusFromTouch();
		moneyInput.requestFocus();
		cancleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sureView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String msg = contentView2.getText().toString().trim();
				// Clearing the memo empties the label, so submitPay sends an empty memo.
				if (TextUtils.isEmpty(msg)) {
					memoView.setText("");
				} else {
					// The label shows the memo, a space, then a blue edit marker. submitPay and
					// onClick strip this by length: for memo "abc" and a 2-character marker, the
					// text is 6 characters and 6 - 3 leaves "abc".
					SpannableStringBuilder builder = new SpannableStringBuilder(msg);
					builder.append(" ");
					SpannableString ellipseText = new SpannableString(getString(R.string.pay_edit));
					ellipseText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(),
							R.color.text_blue)), 0, ellipseText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.append(ellipseText);
					memoView.setText(builder);
				}
			}
		});
	}

	/**
	 * 提交支付
	 */
	private void submitPay(final String payStyle, String pwd) {
		String userId = UserSession.getUserId(getPageContext());
		String joinId = this.getIntent().getStringExtra("joinID");
		String money = moneyInput.getText().toString().trim();
		// Repeats the amount check from onClick. Empty text, zero or unparsable text all parse to
		// 0.0 and are rejected.
		if (TextUtils.isEmpty(money) || 0.0 == NumberUtils.parseDouble(money, 0.0)) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.scan_pay_input_money);
			return;
		}
		String memo = memoView.getText().toString().trim();
		if (!TextUtils.isEmpty(memo)) {
			// The builder length is one space plus the edit marker, which is exactly the suffix
			// added in showMemoDialog.
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(" ");
			builder.append(getString(R.string.pay_edit));
			memo = memo.substring(0, memo.length() - builder.length());
		}
		// Non-cancelable progress dialog; both the success and the error callback dismiss it
		// first.
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		ApiRequests2.underlinePay(userId, joinId, payStyle, pwd, money, memo,(baseRequest, baseResult)->{			MessageUtils.getInstance().dismissProgressDialog();
			switch (baseResult.code) {
			case 100:
				// Kept in the field so that the asynchronous third-party result can still open the
				// success page with it.
				paySn = JsonUtils.getJsonString(baseResult.result, "pay_number");
				if ("1".equals(payStyle)) { // 余额支付
					Intent scanPaySuccessIntent = new Intent(getPageContext(), UserScanPaySuccessActivity.class);
					scanPaySuccessIntent.putExtra("sn", paySn);
					startActivity(scanPaySuccessIntent);
					finish();
				} else if ("2".equals(payStyle)) { //支付宝
					// The response object is the Alipay order string. The outcome arrives later as
					// a ThirdPayEvent rather than here.
					HHSoftAlipayTools.getInstance().pay(this, (String) baseResult.object);
				} else if ("3".equals(payStyle)) { //微信
					HHSoftWeChatPayInfo wechatPayInfo = (HHSoftWeChatPayInfo) baseResult.object;
					HHSoftWeChatTools.getInstance().pay(wechatPayInfo);
				}
				break;
			// Codes -1 and 100001 share a generic network-error toast; any other non-100 code
			// shows the server's message.
			case -1:
			case 100001:
				MessageUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				MessageUtils.getInstance().showToast(getPageContext(), baseResult.msg);
				break;
			} }, (baseRequest, error)->{
				MessageUtils.getInstance().dismissProgressDialog();
				ErrorHandler.handleError(getPageContext(), baseRequest,
						error); } );
	}

	@Override
	protected void onPageLoad() {
		String userId = UserSession.getUserId(getPageContext());
		String joinId = this.getIntent().getStringExtra("joinID");
		// The request is registered under "payInfo" with the base class. Code 100 fills the page,
		// 101 shows the no-data state, and anything else or a network error shows the failed
		// state.
		addRequestCallToMap("payInfo", ApiRequests2.userUnderPayDetails(userId, joinId,(baseRequest, baseResult)->{
					switch (baseResult.code) {
					case 100:
						userInfo = (PayScanUserInfo) baseResult.object;
						fillUserInfo();
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						break;
					case 101:
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						break;
					default:
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						break;
					}},(baseRequest, error)-> {
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}));
	}

	@Override
	protected void onPasswordComplete(String passwordMsg, PopupWindow popup) {
		// The popup is closed before the balance payment is submitted with the entered password.
		popup.dismiss();
		submitPay("1", passwordMsg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, and only request code 10 from the password setup
		// page changes state.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 10: // 设置支付密码成功
				userInfo.setIsPayPwd("1");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Lets the base class handle its own views before this screen's ids are matched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_scan_memo:
			// Strips the " " plus edit-marker suffix so that the dialog is prefilled with the bare
			// memo text.
			String memo = memoView.getText().toString().trim();
			if (!TextUtils.isEmpty(memo)) {
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append(" ");
				builder.append(getString(R.string.pay_edit));
				memo = memo.substring(0, memo.length() - builder.length());
			}
			showMemoDialog(memo);
			break;
		case R.id.tv_vip_pay:
			// 验证输入是否为空
			String input = moneyInput.getText().toString().trim();
			// The amount is validated before the pay-type dialog opens, so the dialog never
			// appears for an empty or zero amount.
			if (TextUtils.isEmpty(input) || 0.0 == NumberUtils.parseDouble(input, 0.0)) {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.scan_pay_input_money);
				return;
			}
			showPayTypeDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化标题
		getTopViewManager().getTitleTextView().setText(R.string.scan_pay);
		// 8 is the value of View.GONE, which hides the title bar's divider line.
		getTopViewManager().setLineVisibility(8);
		// 注册事件总线
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// 初始化视图
		initView();
		// 设置编辑框的属性
		setMoneyInputLimit();
		// 设置点击监听
		bindClickListeners();
		// 开始加载
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops payment events from reaching the destroyed activity.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Without a threadMode, EventBus delivers on the posting thread despite the method name.
	 */
	@Subscribe
	public void onEventMainThread(Event.ThirdPayEvent event) {
		// Result 1 opens the success page with the stored paySn and closes this screen. Result 3
		// shows the cancel toast, and any other value shows the failure toast.
		if (1 == event.getPayResult()) {
			Intent scanPaySuccessIntent = new Intent(getPageContext(), UserScanPaySuccessActivity.class);
			scanPaySuccessIntent.putExtra("sn", paySn);
			startActivity(scanPaySuccessIntent);
			finish();
		} else {
			if (3 == event.getPayResult()) {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.recharge_cancel_tip);
			} else {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.recharge_failed_tip);
			}
		}
	}
}
