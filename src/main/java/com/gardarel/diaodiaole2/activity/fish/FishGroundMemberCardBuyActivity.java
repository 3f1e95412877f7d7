/*
 * Lets the user buy one member card, described by two serialized extras. "model" supplies the
 * platform logo and name, and "cardInfo" supplies the grade, counts, face value, memo, price and
 * card ID. onCreate inflates and looks up the views, wires the listeners, then binds the card
 * data, so the views exist before binding. Tapping buy creates an order with
 * addMemberCardBuyRecord. On code 100 it opens the pay screen with the returned orderSN, needPrice
 * and pay mark "10", then closes itself. The explain text opens a help web page with explainId
 * "35".
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole.model.viewmodel.FishCardInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.net.api.FishingApi;
import app.net.api.JsonUtils;

/**
 * 购买会员卡
 */
public class FishGroundMemberCardBuyActivity extends BaseActivity {
	/**
	 * Both model fields come from the intent and are read in bindCardInfo without null checks, so
	 * both extras must be present.
	 */
	private FishingPlatformInfo platformInfo;
	/** 头像 */
	private ImageView headImage;
	/** 名字 */
	private TextView cardNameText, explainText, gradeNameText, gradePriceText, faceValueText, memoText, buyButton;
	private ImageView cardBgImage;
	private FishCardInfo cardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.fish_member_card_buy);
		platformInfo = (FishingPlatformInfo) getIntent().getSerializableExtra("model");
		cardInfo = (FishCardInfo) getIntent().getSerializableExtra("cardInfo");
		initView();
		setListeners();
		bindCardInfo();
	}

	@SuppressLint("SetTextI18n")
	private void bindCardInfo() {
		// Loads the logo as a circle, with the round default image as placeholder.
		ImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, platformInfo.getLogoImg(), headImage);
		cardNameText.setText(platformInfo.getJoinName());
		// The card width is the screen width minus 16dp on each side. For example, a 1080px screen
		// at density 3 gives 1080 - 96 = 984px.
		int width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 16 + 16);
		// A height of one third of the width keeps the background at 3:1, matching its
		// placeholder. The 984px example gives 328px.
		cardBgImage.getLayoutParams().height = width / 3;
		ImageUtils.loadImage(getPageContext(), R.drawable.default_img_3_1, cardInfo.getBackgroundGallery(), cardBgImage);
		gradeNameText.setText(cardInfo.getGradeName()
			+ String.format(getString(R.string.fishing_vip_card_num), cardInfo.getResidueNum()));
		gradePriceText.setText(String.format(getString(R.string.fishing_vip_card_buy_num), cardInfo.getSaleNum()));
		// Builds two lines: the "价值" label, a line break, then the currency string and the face
		// value.
		SpannableString ss = new SpannableString("价值\n" + getString(R.string.goods_rmb) + cardInfo.getFaceValue());
		AbsoluteSizeSpan sp = new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 12));
		// Indices 0 to 4 cover the three characters of the label line plus the first character of
		// the currency string. Those are drawn at 12sp.
		ss.setSpan(sp, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		faceValueText.setText(ss);
		memoText.setText(cardInfo.getCardMemo());
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// The formatted price text comes from a string resource with the buy price filled in.
		builder.append(String.format(getString(R.string.fish_member_card_buy_format), cardInfo.getBuyPrice()));
		sp = new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 12));
		// Shrinks only the first character of the formatted text to 12sp.
		builder.setSpan(sp, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		buyButton.setText(builder);
	}

	/** 设置监听 */
	private void setListeners() {
		explainText.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("explainId", "35");
			intent.putExtra("title", getString(R.string.user_center_name_explain));
			startActivity(intent);
		});
		buyButton.setOnClickListener(v -> buyMemberCard());
	}

	/** 购买,生成订单 */
	private void buyMemberCard() {
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		// The order is created from the user ID and the card's memberCardID. The request is
		// registered under "fishGroundMemberCardBuy".
		addRequestCallToMap("fishGroundMemberCardBuy", FishingApi.addMemberCardBuyRecord(UserSession.getUserId(getPageContext()), cardInfo.getMemberCardID(), (call, response) -> {
			MessageUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				Intent intent = new Intent(getPageContext(), FishGroundMemberCardPayActivity.class);
				intent.putExtra("orderSN", JsonUtils.getJsonString(response.result, "orderSN"));
				intent.putExtra("payAmount", JsonUtils.getJsonString(response.result, "needPrice"));
				// Pay mark "10" is forwarded unchanged by the pay screen to ShopApi.payOrder.
				intent.putExtra("payMark", "10");
				startActivity(intent);
				// Closes this page, so going back from payment does not return to the purchase
				// form.
				finish();
			} else {
				MessageUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, t) -> {
			// On failure the error handler gets the call, and no navigation happens.
			ErrorHandler.handleError(getPageContext(), call);
		}));
	}

	private void initView() {
		View contentView = View.inflate(getPageContext(), R.layout.fish_activity_member_card_buy, null);
		headImage = (ImageView) getViewByID(contentView, R.id.iv_member_card_head);
		cardNameText = (TextView) getViewByID(contentView, R.id.tv_member_card_name);
		explainText = (TextView) getViewByID(contentView, R.id.tv_member_card_explain);

		cardBgImage = (ImageView) getViewByID(contentView, R.id.iv_fish_vip_bg);
		gradeNameText = (TextView) getViewByID(contentView, R.id.tv_fish_vip_grade_name);
		gradePriceText = (TextView) getViewByID(contentView, R.id.tv_fish_vip_grade_price);
		faceValueText = (TextView) getViewByID(contentView, R.id.tv_fish_vip_value);
		memoText = (TextView) getViewByID(contentView, R.id.tv_fish_vip_memo);
		buyButton = (TextView) getViewByID(contentView, R.id.tv_member_card_buy);
		getContainerView().addView(contentView);
	}

}
