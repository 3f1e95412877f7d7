/*
 * Profile screen where the user views and edits avatar, nickname, sex and birthday, and binds
 * WeChat or Alipay. onPageLoad fetches the profile into userInfo and fillUserInfo copies it into
 * the views; the WeChat and Alipay click handlers also read userInfo. Every profile edit goes
 * through updateUserInfo with a type code, and on success updates one view and its saved
 * preference. The avatar takes three steps: image picker, crop (request 11), then upload. WeChat
 * binding starts a third-party login whose result arrives as an EventBus event and reaches
 * bindAccount. Leaving by the back button or system back always returns RESULT_OK.
 */
package com.gardarel.diaodiaole.activity.user;

import android.app.Dialog;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatUserInfo;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserBandAliPayActivity;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.PreferenceUtils;
import app.dialog.Dialogs;
import app.config.Permissions;
import app.config.PrefKeys;
import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfoActivity extends BaseActivity2 implements View.OnClickListener {
	private ImageView headImage;
	private TextView nickNameText;
	private TextView accountIdText;
	private TextView sexText;
	private TextView ageText;
	private LinearLayout nameLayout;
	private LinearLayout qrCodeLayout;
	private LinearLayout sexLayout;
	private LinearLayout ageLayout;
	private LinearLayout addressLayout;
	private TextView wechatText;
	private LinearLayout wechatLayout;

	private LinearLayout aliPayLayout;
	private TextView aliPayText;
	/**
	 * Set only by a successful onPageLoad.
	 */
	private UserInfo userInfo;
	private String sexValue;
	private String birthday;

	// 本地存储头像
	private String tempImagePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.user_information);
		// The top back button returns RESULT_OK, the same as onBackPressed.
		getTopViewManager().backLayout().setOnClickListener(v-> {
			// 关闭页面
			setResult(RESULT_OK);
			finish();
		});
		initView();
		bindClickListeners();
		//注册EventBus
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picker, crop or Alipay screens are ignored because only RESULT_OK is handled.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
                // Matches the request code used when opening the Alipay binding screen; the
                // profile is reloaded to show the new account.
                case 1:
					// 刷新页面
					onPageLoad();
					break;
                // Takes the first selected image. It creates a fresh output path in tempImagePath
                // and starts a crop with request code 11.
                case 188:
                    if (data == null) {
                        return;
                    }
                    List<com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem> mediaList = com.zenvirix.hhsoftsdkkit.picture.PictureSelector.obtainMultipleResult(data);
                    if (mediaList != null && mediaList.size() > 0) {
                        tempImagePath = MediaUtils.createCropImagePath();
                        AppUtils.cropImage(this, mediaList.get(0).getPath(),
                                tempImagePath, 1, 1, 300, 11);
                    }
                    break;
                // Uploads the cropped file at tempImagePath, which must have been set by the
                // preceding picker result in this same instance.
                case 11:
                    if (data == null) {
                        return;
                    }
                    updateUserInfo("1", tempImagePath);
                    break;
                default:
                    break;
			}
		}
	}

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // The picker is reopened after a grant only if the camera permissions are all held.
        if (hasPermissions(Permissions.cameraPerms)) {
            MediaUtils.openPictureSelector(getPageContext(),
                    com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType.ofImage(), 1, false);
        }
    }

    @Override
    protected void onPermissionsDenied(List<String> perms) {
        super.onPermissionsDenied(perms);
        // A denial only shows a dialog that closes itself; nothing else is retried.
        Dialogs.showPermissionDialog(getPageContext(),
                getString(R.string.permission_apply_video_tip),
                (dialog, action) -> dialog.dismiss());
    }

    /**
	 * 设置内容
	 */
	private void initView() {
		// Views are looked up from this inflated layout, which is added to the container last.
		View contentView = View.inflate(getPageContext(), R.layout.activity_user_info, null);
		// 头像
		headImage = (ImageView) contentView.findViewById(R.id.iv_information_head_img);
		// 昵称
		nickNameText = (TextView) contentView.findViewById(R.id.tv_information_nick_name);
		// 会员账号
		accountIdText = (TextView) contentView.findViewById(R.id.tv_information_ID);
		// 性别
		sexText = (TextView) contentView.findViewById(R.id.tv_information_sex);
		// 年龄
		ageText = (TextView) contentView.findViewById(R.id.tv_information_age);
		// 二维码
		qrCodeLayout = (LinearLayout) contentView.findViewById(R.id.ll_information_qr_code);
		// 昵称
		nameLayout = (LinearLayout) contentView.findViewById(R.id.ll_information_name);
		// 性别
		sexLayout = (LinearLayout) contentView.findViewById(R.id.ll_information_sex);
		// 年龄
		ageLayout = (LinearLayout) contentView.findViewById(R.id.ll_information_age);
		//收获地址
		addressLayout = (LinearLayout) contentView.findViewById(R.id.ll_info_address);

		wechatText = (TextView) contentView.findViewById(R.id.tv_info_to_band_wei);
		wechatLayout = (LinearLayout) contentView.findViewById(R.id.ll_info_to_bind_wei);

		aliPayText = contentView.findViewById(R.id.tv_info_to_band_zfbao);
		aliPayLayout = contentView.findViewById(R.id.ll_info_to_bind_zfbao);


		getContainerView().addView(contentView);
	}

	/**
	 * 点击事件
	 */
	private void bindClickListeners() {
		headImage.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		qrCodeLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		aliPayLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 头像
			case R.id.iv_information_head_img:
				MediaUtils.openPictureSelector(getPageContext(),
						com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType.ofImage(), 1, false);
				break;
			// 昵称
			case R.id.ll_information_name:
				// The current label text, trimmed, seeds the edit box.
				showNameDialog(nickNameText.getText().toString().trim());
				break;
			// 二维码
			case R.id.ll_information_qr_code:
				Intent intent = new Intent(getPageContext(), UserQRShowActivity.class);
				startActivity(intent);
				break;
			// 性别
			case R.id.ll_information_sex:
				showSexPicker();
				break;
			// 年龄
			case R.id.ll_information_age:
				showBirthdayPicker();
				break;
			case R.id.ll_info_address:
				Intent intent2 = new Intent(getPageContext(), UserAddressListActivity.class);
				startActivity(intent2);
				break;
			//绑定微信
			case R.id.ll_info_to_bind_wei:
				// An empty WxOpenID means not bound, so a WeChat login starts; its result comes
				// back through onEventMainThread. Otherwise, after confirmation, bindAccount("",
				// "") unbinds.
				if (TextUtils.isEmpty(userInfo.getWxOpenID())) {
					//未绑定
					HHSoftThirdTools.getInstance().thirdLogin(this, HHSoftThirdTools.ThirdLoginType.WECHAT);
				} else {
					//已绑定提示是否解绑
					Dialogs.showConfirmDialog(getPageContext(),
							getResources().getString(R.string.quit_delete_bind), (dialog, action)-> {
								dialog.dismiss();
								if (HHSoftDialogActionEnum.POSITIVE == action) {
									//确认解绑
									bindAccount("", "");
								}
							});
				}
				break;

			case R.id.ll_info_to_bind_zfbao:
				//绑定或修改支付宝
				Intent i = new Intent(getPageContext(), UserBandAliPayActivity.class);
				// Sends the current Alipay name and account. Request code 1 matches case 1 in
				// onActivityResult.
				i.putExtra("aliPayRealName", userInfo.getAliPayRealName());
				i.putExtra("aliPayAccount", userInfo.getAliPayAccount());
				startActivityForResult(i,1);
				break;
			default:
				break;
		}
	}


	/**
	 * 绑定和解绑微信
	 */
	private void bindAccount(final String wxOpenID, final String wxNickName) {
		// Handles both binding and unbinding: an empty wxOpenID is treated as unbind when the
		// label is updated.
		String userId = UserSession.getUserId(getPageContext());
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("bandWei", ApiRequests2.editUserWxOpenId(userId, wxOpenID,
				wxNickName, (call, response)-> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						// The profile is refetched, and the WeChat label is also set right away
						// from the arguments.
						onPageLoad();
						if (TextUtils.isEmpty(wxOpenID)) {
							//已解绑,显示绑定微信
							wechatText.setText(com.gardarel.diaodiaole.R.string.info_to_band_wei);
						} else {
							wechatText.setText(wxNickName);
						}
					}
				}, (call, t)-> ErrorHandler.handleError(getPageContext(), call)));
	}

	/**
	 * 设置用户信息
	 */
	private void fillUserInfo() {
		// 头像
		ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), headImage);
		nickNameText.setText(userInfo.getNickName());
		accountIdText.setText(userInfo.getAccountID());
		// "0" shows male; any other value, including null, shows female.
		if ("0".equals(userInfo.getSex())) {
			sexText.setText(R.string.male);
		} else {
			sexText.setText(R.string.female);
		}
		// Inserts the age from userInfo into the age format string.
		String age = String.format(getResources().getString(R.string.user_info_age), userInfo.getAge());
		ageText.setText(age);

		if (TextUtils.isEmpty(userInfo.getWxNickName())) {

			wechatText.setText(com.gardarel.diaodiaole.R.string.info_to_band_wei);
		} else {
			wechatText.setText(userInfo.getWxNickName());
		}

		if (TextUtils.isEmpty(userInfo.getAliPayRealName())) {

			aliPayText.setText(com.gardarel.diaodiaole.R.string.info_to_band_wei);
		} else {
			aliPayText.setText(userInfo.getAliPayRealName());
		}
	}

	/**
	 * 显示输入昵称的对话框
	 *
	 * @param nickName
	 *            原始昵称
	 */
	private void showNameDialog(String nickName) {
		// Builds a custom dialog rather than a system one so the nickname field and buttons come
		// from activity_user_info_dialog.
		Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
		View inflate = View.inflate(getPageContext(), R.layout.activity_user_info_dialog, null);
		EditText editText = getViewByID(inflate, R.id.tv_dialog_msg);
		TextView tvLeft = getViewByID(inflate, R.id.tv_dialog_cancel);
		TextView tvRight = getViewByID(inflate, R.id.tv_dialog_sure);
		editText.setText(nickName);
		// Puts the cursor after the existing nickname.
		editText.setSelection(nickName.length());
		dialog.setContentView(inflate);

		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// The dialog width is screen width minus 100dp; on a 1080 px screen at 3x density that is
		// 1080 − 300 = 780 px.
		int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
		// 宽度为屏幕宽度减去100dp
		layoutParams.width = screenWidth - DensityUtils.dip2px(getPageContext(),
				100.0F);
		dialog.getWindow().setAttributes(layoutParams);
		tvLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank or all-space nickname shows a toast and keeps the dialog open. Otherwise
				// the trimmed text is sent.
				String nickName = editText.getText().toString().trim();
				if (TextUtils.isEmpty(nickName)) {
					MessageUtils.getInstance().showToast(getPageContext(), R.string.input_user_info_nick_name);
					return;
				}
				// 更新用户昵称
				updateUserInfo("2", nickName);
				dialog.dismiss();
			}
		});

		dialog.show();
		// The keyboard is opened 100 ms after show() through a posted runnable rather than inside
		// this method.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showSoftInput();
			}
		}, 100);
	}

	/**
	 * 开启软键盘
	 */
	private void showSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getPageContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard, so it would hide it if it were already visible.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 实现修改用户信息(头像,昵称,性别,年龄)
	 * 
	 * @param type
	 *            修改类别 1头像,2用户昵称,3性别,4年龄
	 */
	private void updateUserInfo(final String type, final String value) {
		// Type codes are 1 avatar, 2 nickname, 3 sex, 4 birthday. A progress dialog is shown, the
		// server message is toasted, and only code 100 changes the screen and the saved
		// preferences.
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("edituserinfo", ApiRequests2.editUserInfo(UserSession.getUserId(getPageContext()),
				type, value, (call, response)-> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						if ("1".equals(type)) {
							// 刷新当前头像
							String headImg = JsonUtils.optJsonString(response.result, "headImg");
							ImageUtils.loadImage(getPageContext(),
									R.drawable.default_head_circle, headImg, headImage);
							PreferenceUtils.saveValue(getPageContext(),
									PrefKeys.headImg, headImg);
						} else if ("2".equals(type)) {
							// 修改昵称
							nickNameText.setText(value);
							PreferenceUtils.saveValue(getPageContext(),
									PrefKeys.nickName, value);
						} else if ("3".equals(type)) {
							// 修改性别
							sexText.setText(getString("1".equals(value) ? R.string.female : R.string.male));
							PreferenceUtils.saveValue(getPageContext(), PrefKeys.sex,
									value);
						} else if ("4".equals(type)) {
							// 修改年龄
							String age = JsonUtils.getJsonString(response.result, "age");
							ageText.setText(String.format(getResources().getString(R.string.user_info_age), age));
							PreferenceUtils.saveValue(getPageContext(), PrefKeys.age, age);
						}
					}
				}, (call, t)-> ErrorHandler.handleError(getPageContext(), call)));
	}

	/**
	 * 性别选择器
	 */
	@SuppressWarnings("deprecation")
	private void showSexPicker() {
		// List order fixes the codes: options1 is 0 for male and 1 for female, sent as "0" or "1".
		List<String> sex = new ArrayList<String>();
		sex.add(getString(R.string.male));
		sex.add(getString(R.string.female));
		OptionsPickerBuilder builder = new OptionsPickerBuilder(getPageContext(),
				(options1, option2, options3, v) -> updateUserInfo("3", sexValue = options1 + ""));
		builder.setTextColorOut(getResources().getColor(R.color.text_gray));
		builder.setTextColorCenter(getResources().getColor(R.color.text_black));
		builder.setLineSpacingMultiplier(2.5F);

		OptionsPickerView build = builder.build();
		build.setPicker(sex);
		build.show();
	}

	/**
	 * 显示生日选择器
	 */
	@SuppressWarnings("deprecation")
	private void showBirthdayPicker() {
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		// The range starts at January 1, 00:00, of the current year minus 120 (month 0 is January)
		// and ends now. The wheel starts on today.
		startDate.set(selectedDate.get(Calendar.YEAR) - 120, 0, 1, 0, 0);

		TimePickerBuilder builder = new TimePickerBuilder(getPageContext(), (date, v) -> {
			// The date is sent as yyyy-MM-dd. The age label is first reset from the old userInfo
			// age, then replaced from the response once the request succeeds.
			birthday = DateUtils.formatDate(date, "yyyy-MM-dd");
			String age = String.format(getResources().getString(R.string.user_info_age), userInfo.getAge());
			ageText.setText(age);
			updateUserInfo("4", birthday);
		});
		builder.setTextColorOut(getResources().getColor(R.color.text_gray));
		builder.setTextColorCenter(getResources().getColor(R.color.text_black));
		builder.setDate(selectedDate);
		builder.setRangeDate(startDate, endDate);
		builder.build().show();
	}

	@Override
	protected void onPageLoad() {
		// Code 100 stores and shows the profile. Code 101 shows the no-data state. Any other code
		// or a network failure shows the failed state.
		addRequestCallToMap("getInfo", ApiRequests2.userInfo(UserSession.getUserId(getPageContext()), (call, response)-> {
			int code = response.code;
            switch (code) {
                case 100:
                    userInfo = (UserInfo) response.object;
                    // 用户信息
                    fillUserInfo();
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    break;
                case 101:
                    // 未查询到用户信息
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    break;
                default:
                    // 请求失败
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    break;
            }
		}, (call, t)-> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	@Override
	public void onBackPressed() {
		// System back also returns RESULT_OK, so the caller sees the same result however the page
		// closes.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate so no events reach a destroyed activity.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

	}


	//EventBus和HHSoftThirdTools绑定、解绑微信
	@Subscribe
	public void onEventMainThread(Event.ThirdLoginEvent event) {
		// Only WeChat login events are handled. Their login info is cast to HHSoftWeChatUserInfo,
		// and its openid and nickname are bound.
		if (event.getLoginType() == HHSoftThirdTools.ThirdLoginType.WECHAT) {
			HHSoftWeChatUserInfo info = (HHSoftWeChatUserInfo) event.getLoginInfo();
			bindAccount(info.getOpenid(), info.getNickname());
		}
	}


}
