/*
 * Lets the logged-in user set a new payment password after confirming a code sent to their login
 * phone. onCreate reads the phone from the session, then builds the views (showing a masked phone)
 * and wires the two clickable views. Clicks go through onClick either to request a code or to
 * submit. Both network calls show a blocking progress dialog that each callback dismisses, and a
 * response code of 100 counts as success.
 */
package com.gardarel.diaodiaole.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.net.api.UserApi;
import app.net.api.ApiRequests2;

//修改支付密码
public class UserSetPayActivity extends BaseActivity implements View.OnClickListener {
	/** 手机号码 */
	String phone = "";
	/** 手机号码 */
	private TextView phoneText;
	/** 输入的验证码 */
	private EditText verEdit;
	/** 获取验证码 */
	private TextView getVerText;
	/** 输入的密码 */
	private EditText pwdEdit;
	/** 输入确认密码 */
	private EditText surePwdEdit;
	/** 确定 */
	private TextView sureText;

	/**
	 * Requests a code for the stored login phone. On success the get-code view is enabled and
	 * handed to the shared countdown helper with 120; on failure the dialog is closed and the call
	 * goes to the error handler.
	 */
	private void sendVerifyCode() {
		MessageUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.waiting, false);
		String code = "22";
		addRequestCallToMap("verifyCodeByPhone", UserApi.sendVerifyCode(phone, code, (call,response)->{
			MessageUtils.getInstance().dismissProgressDialog();
			// The server message is toasted whatever the outcome; only code 100 starts the
			// countdown.
			MessageUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				// 发送验证码成功
				getVerText.setEnabled(true);
				// 将验证码按钮的状态设置成倒计时
				core.kit.utils.timer.CountDownHelper.getInstance().startCountDown(getVerText, 120, getPageContext());
			}
		}, (call,error)->{
				MessageUtils.getInstance().dismissProgressDialog();
				ErrorHandler.handleError(getPageContext(), call);
		}));
	}

	/**
	 * 创建主要展示信息View
	 */
	private void createContentView() {
		View contentView = View.inflate(getPageContext(),
				R.layout.activity_user_set_pay_pwd, null);
		getContainerView().addView(contentView);
		phoneText = (TextView) contentView
				.findViewById(R.id.tv_user_set_pwd_phone);
		verEdit = (EditText) contentView
				.findViewById(R.id.et_user_set_pwd_input_ver);
		getVerText = (TextView) contentView
				.findViewById(R.id.tv_user_set_pwd_get_ver);
		pwdEdit = (EditText) contentView
				.findViewById(R.id.et_user_set_pwd_input_pwd);
		surePwdEdit = (EditText) contentView
				.findViewById(R.id.et_user_set_pwd_sure);
		sureText = (TextView) contentView
				.findViewById(R.id.tv_user_set_pwd_sure);

		// The phone must have at least 7 characters, or substring throws. An 11-character value
		// such as 12345678901 keeps its first 3 and last 4 characters and becomes 123****8901.
		String newPhones = phone.substring(0, 3) + "****" + phone.substring(7);
		phoneText.setText(newPhones);

	}

	/**
	 * Must run after createContentView, since both views are assigned there; both clicks are
	 * dispatched in onClick.
	 */
	private void setListeners() {
		getVerText.setOnClickListener(this);
		sureText.setOnClickListener(this);

	}

	/**
	 * 修改支付密码
	 */
	private void submitPayPwd() {
		// Checks run in a fixed order and stop at the first failure with a toast, before any
		// progress dialog is shown, so there is nothing to dismiss on an early return.
		String verCode = verEdit.getText().toString().trim();
		if (TextUtils.isEmpty(verCode)) {
			MessageUtils.getInstance().showToast(getPageContext(),
					R.string.please_input_ver);
			return;
		}

		String pwdStr = pwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(pwdStr)) {
			MessageUtils.getInstance().showToast(getPageContext(),
					R.string.pleaser_input_pwd);
			return;
		}

		String surePwdStr = surePwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(surePwdStr)) {
			MessageUtils.getInstance().showToast(getPageContext(),
					R.string.pleaser_input_sure_pwd);
			return;
		}

		String codeStr = verEdit.getText().toString().trim();
		if (TextUtils.isEmpty(codeStr)) {
			MessageUtils.getInstance().showToast(getPageContext(),
					R.string.pleaser_inpit_ver);
			return;
		}

		// Both values are trimmed, so "abc " and "abc" count as equal; only pwdStr is sent, and
		// the confirmation serves just this check.
		if (!surePwdStr.equals(pwdStr)) {
			MessageUtils.getInstance().showToast(getPageContext(),
					R.string.two_times_iuput_not_equals);
			return;
		}
		MessageUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.waiting, false);

		// Sends the user id, the login phone, the entered code and the new password in one
		// request.
		addRequestCallToMap("modifyPayPwd", ApiRequests2.setPayPwd(UserSession.getUserId(getPageContext()),
				phone, verCode, pwdStr, (call,response)->{
					MessageUtils.getInstance().dismissProgressDialog();
					if (response.code == 100) {
						// 修改成功
						MessageUtils.getInstance().showToast(getPageContext(), response.msg);
						// RESULT_OK tells the opening screen that the password changed before this
						// one closes.
						setResult(RESULT_OK);
						finish();
					} else {
						MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call,error)->{
						MessageUtils.getInstance().dismissProgressDialog();
						ErrorHandler.handleError(getPageContext(), call, error);
				}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_set_pwd_get_ver:
			// 获取验证码，需要倒计时
			sendVerifyCode();
			break;
		case R.id.tv_user_set_pwd_sure:
			// 确定
			submitPayPwd();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(
				R.string.user_set_pay_password);
		getTopViewManager().getMoreLayout().setVisibility(View.GONE);
		// 得到当前登录手机号码
		phone = UserSession.loadUserInfo(getPageContext()).getLoginName();
		createContentView();
		setListeners();
		
	}
}
