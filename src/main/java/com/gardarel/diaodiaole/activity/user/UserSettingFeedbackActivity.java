/*
 * Collects user feedback: a type chosen from four radio buttons, free text, a contact phone and up
 * to nine images, then posts them in one request. The image grid view holds the chosen images. Its
 * add callback opens the picture selector, whose result comes back through onActivityResult and is
 * appended to the grid. setListeners keeps feedbackType in step with the radio group.
 * submitFeedback validates the text and phone before sending and finishes the screen when the
 * response code is 100.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvirix.customview.NestRadioGroup;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GalleryUploadImageInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.view.GalleryUploadImageView;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests2;

import java.util.ArrayList;
import java.util.List;

/**
 * [意见反馈界面]
 */
public class UserSettingFeedbackActivity extends BaseActivity implements
		View.OnClickListener {
	/** 反馈类型 */
	private NestRadioGroup typeGroup;
	/**
	 * Only their ids are used, to map the checked id to a feedback type.
	 */
	private RadioButton typeRadio1;
	private RadioButton typeRadio2;
	private RadioButton typeRadio3;
	private RadioButton typeRadio4;

	/** 选择的问题类型 */
	private String feedbackType = "1";
	/** 手机号 */
	private String phone = "";
	/** 图片显示 */
	private GalleryUploadImageView imageUploadView;
	/** 手机号 */
	private EditText phoneEdit;
	/** 反馈内容 */
	private EditText contentEdit;

	/** 提交反馈信息 */
	private TextView submitText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(
				R.string.setting_feedback);
		getTopViewManager().setLineVisibility(View.GONE);
		getTopViewManager().getTopLayout().setBackgroundColor(getResources().getColor(R.color.main_base_color));
		getTopViewManager().getTitleTextView().setTextColor(getResources().getColor(R.color.text_black));
		// The content must be built before setListeners, which uses typeGroup and submitText
		// assigned there.
		getContainerView().addView(createContentView());

		setListeners();
	}

	/**
	 * 获取布局信息
	 *
	 * @return 返回的是页面要展示的信息
	 */
	public View createContentView() {
		View contentView = View.inflate(getPageContext(),
				R.layout.activity_setting_feed_back, null);
		// 常见问题类型
		typeGroup = (NestRadioGroup) getViewByID(contentView,
				R.id.rg_feed_back_type);

		typeRadio1 = (RadioButton) getViewByID(contentView,
				R.id.rb_feed_back_type_1);

		typeRadio2 = (RadioButton) getViewByID(contentView,
				R.id.rb_feed_back_type_2);

		typeRadio3 = (RadioButton) getViewByID(contentView,
				R.id.rb_feed_back_type_3);

		typeRadio4 = (RadioButton) getViewByID(contentView,
				R.id.rb_feed_back_type_4);
		// 图片展示
		imageUploadView = (GalleryUploadImageView) getViewByID(
				contentView,R.id.guiv_feed_back);
		// 手机
		phoneEdit = (EditText) getViewByID(contentView,
				R.id.et_feed_back_phone);
		// 问题内容
		contentEdit = (EditText) getViewByID(contentView,
				R.id.et_feed_back_content);
		// 提交
		submitText = (TextView) getViewByID(contentView,
				R.id.tv_feed_back_submit);

		// Total width is the screen width minus 40dp. For example, a 1080px screen at density 3
		// gives 1080 - 120 = 960px, split into 3 columns with 10dp spacing.
		GalleryUploadImageView.GalleryUploadConfig config = new GalleryUploadImageView.GalleryUploadConfig(getPageContext());
		// 最大可选中的图片数
		config.setMaxCount(9);
		// 添加图片
		config.setAddImageResource(R.drawable.user_center_feed_back_upload);
		// 设置列数
		config.setColumnCount(3);
		// 内边距
		config.setSpacing(DensityUtils.dip2px(getPageContext(), 10.0F));
		// 图片大小
		config.setTotalWidth(ScreenUtils.getScreenWidth(getPageContext())
				- DensityUtils.dip2px(getPageContext(), 40.0F));
		// 设置需加载的图片回调
		config.setImageListener(new GalleryUploadImageView.GalleryImageListener() {

			@Override
			public void loadImage(String imageUrl, ImageView imageView) {
				ImageUtils.loadImage(getPageContext(),
						R.drawable.default_upload_img, imageUrl,
						imageView);
			}

			@Override
			public void onImageClick(int currentPosition,
					List<GalleryUploadImageInfo> list) {
				// 点击查看大图,先将每张图的大图地址设置为其缩略图
				for (int i = 0; i < list.size(); i++) {
					// Overwrites each entry's big-image field with its thumbnail, so the browser
					// opens the same path shown in the grid; the list passed in is changed in
					// place.
					list.get(i).setBigImage(list.get(i).thumbImage());
				}
				// The raw cast requires the grid to hand over an ArrayList; any other List type
				// would throw ClassCastException here.
				MediaUtils.openImageBrowser(getPageContext(), currentPosition,
						(ArrayList) list);
			}

			@Override
			public void onAddImage(int currentPosition) {
				// 点击add图标添加图片
				MediaUtils.openPictureSelector(getPageContext(), 1, currentPosition, true);
			}

			@Override
			public void onImageDelete(int currentPosition,
					String deletedImageMark) {

			}

		});
		imageUploadView.setConfig(config);
		return contentView;
	}

	/**
	 * 设置页面的监听
	 */
	public void setListeners() {
		typeGroup
				.setOnCheckedChangeListener((group, checkedId) -> {
						// Types are the strings "1" to "4" in radio-button order. An id matching
						// none leaves the previous value, and if the selection never changes the
						// default "1" is sent.
						if (typeRadio1.getId() == checkedId) {
							feedbackType = "1";
						} else if (typeRadio2.getId() == checkedId) {
							feedbackType = "2";
						} else if (typeRadio3.getId() == checkedId) {
							feedbackType = "3";
						} else if (typeRadio4.getId() == checkedId) {
							feedbackType = "4";
						}
				});
		submitText.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择图片返回
		if (resultCode == RESULT_OK && requestCode == 188) {
			List<MediaItem> mResultList = PictureSelector.obtainMultipleResult(data);
			// 选中的图片选择的图片
			List<String> mSelectedList = new ArrayList<>();
			for (int i = 0; i < mResultList.size(); i++) {
				// Uses the compressed file when the item was compressed, otherwise its original
				// path.
				mSelectedList.add(mResultList.get(i).isCompressed() ? mResultList
						.get(i).getCompressPath() : mResultList.get(i)
						.getPath());
			}
			// Appends to the images already in the grid rather than replacing them.
			imageUploadView.addImages(mSelectedList);
		}
	}

	/**
	 * 提交意见反馈
	 */
	private void submitFeedback() {
		// Content is checked first, then the phone; each failure toasts and returns before the
		// progress dialog appears.
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			MessageUtils.getInstance().showToast(getPageContext(),
					R.string.detailed_description_question);
			return;
		}
		// The trimmed input is stored in the phone field, overwriting it even when validation then
		// fails.
		phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.input_phone);
			return;
		}
		// Only length is checked: a 10-character entry is rejected, while 11 or more characters of
		// any kind pass.
		if (phone.length() < 11) {
			MessageUtils.getInstance().showToast(getPageContext(),
					R.string.input_phone_not_invalide);
			return;
		}
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		// 调用意见反馈接口
		addRequestCallToMap("feedbackInfo", ApiRequests2.addFeedbackInfo(
				UserSession.getUserId(getPageContext()), content,
				feedbackType, phone,
				imageUploadView.getChooseImageList(),
				(call,response)->{
							MessageUtils.getInstance().dismissProgressDialog();
							// Any code other than 100 keeps the screen open with the server's
							// message, so the user can change the input and submit again.
							if (response.code == 100) {
								// 已成功提交
								MessageUtils.getInstance().showToast(
										getPageContext(), response.msg);
								finish();
							} else {
								// 提交失败
								MessageUtils.getInstance().showToast(getPageContext(),
										response.msg);
							}
				}, (call,error)->{
						MessageUtils.getInstance().dismissProgressDialog();
						ErrorHandler.handleError(getPageContext(), call);
				}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the submit view registers this listener, so other ids fall through to default.
		case R.id.tv_feed_back_submit:
			// 提交反馈内容
			submitFeedback();
			break;
		default:
			break;
		}
	}


}
