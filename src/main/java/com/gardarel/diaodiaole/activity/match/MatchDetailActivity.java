/*
 * Shows the detail page of one event. onCreate inflates the layout, caches its views and wires
 * click handlers, and the page stays in the loading state until onPageLoad fetches the event for
 * the "activity_id" extra and the session user. On code 100 the result is stored in activityInfo,
 * and fillViews turns it into text, avatars, adapters and the visibility of the sign-up, sponsor,
 * guess, prize and address sections; any other code or a request error shows the failed state.
 * Returning from the guess screen (request 10) or sending a sponsor gift reloads the page, a
 * finished payment (11) closes it, and a picked address (12) is sent to the server.
 */
package com.gardarel.diaodiaole.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.view.X5WebView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.user.UserAddressListActivity;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole.model.GuessRecordInfo;
import com.gardarel.diaodiaole.model.OrderPayInfo;
import com.gardarel.diaodiaole.model.SignUpInfo;
import com.gardarel.diaodiaole.model.UserAddressInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;

import f.h.a.b.match.RewardAdapter;
import f.h.a.b.match.SupporterAdapter;
import app.net.api.EventActivityApi;
import app.popup.GiftPopup;
import app.popup.SharePopup;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.MapUtils;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赛事详情
 * 
 */
public class MatchDetailActivity extends BaseActivity2 implements View.OnClickListener {
	/**
	 * Name, time range and address of the event; the address text also opens map navigation when
	 * clicked.
	 */
	private TextView activityNameText, activityTimeText, activityAddressText;
	/**
	 * 立即报名，在底部
	 */
	private TextView priceText, signUpButton;
	/**
	 * 正在报名按键布局
	 */
	private LinearLayout bottomLayout;
	/**
	 * 是否增加底部视图标记，如果没有增加过，就增加，防止多次添加
	 */
	private boolean bottomViewPending = true;
	private X5WebView introduceWebView;
	/**
	 * 参与报名布局，大布局
	 */
	private LinearLayout signUpLayout;
	/**
	 * 参与报名的头像布局
	 */
	private FrameLayout signUpHeadLayout;
	/**
	 * Filled from activityInfo.getSignUpCount(), not from the size of the avatar list.
	 */
	private TextView signUpCountText;
	/**
	 * Sponsor count and sponsor button. The count and the grid are hidden when the reward count
	 * text is exactly "0", and all three are hidden when mark is "1".
	 */
	private TextView supporterNumText, supportButton;
	private HHAtMostGridView supporterGrid;
	/**
	 * mark comes from the launching intent and is passed on to the pay screen; activityId is read
	 * from the "activity_id" extra on every load; userId is read from the session in onCreate.
	 */
	private String mark, activityId, userId;
	private TextView guessNumText, guessIntroText;
	private HHAtMostListView guessRewardList;
	/**
	 * 我要竞猜按键
	 */
	private TextView guessButton;
	/**
	 * Champion avatar, the "min-max" count text and the champion name, all taken from the user's
	 * guess record.
	 */
	private ImageView championHeadImage;
	private TextView championGetNumText;
	private TextView championName;
	/**
	 * Entry to address picking. It gets a listener only while the stored address detail is empty,
	 * and is made unclickable again once an address is saved.
	 */
	private LinearLayout chooseAddressLayout;
	/**
	 * 比赛详情的分享弹框
	 */
	private SharePopup shareDialog;
	/**
	 * 1为竞猜进球数，2为竞猜冠军，3为两者皆可
	 */
	private int guessType;
	/**
	 * 赛事详情信息
	 */
	private EventActivitiesInfo activityInfo;

	/**
	 * 可以竞猜的布局
	 */
	private LinearLayout guessLayout;
	/**
	 * 竞猜的结果布局
	 */
	private LinearLayout guessStateLayout;
	/**
	 * 竞猜结果中冠军、进球数的标题
	 */
	private TextView guessChampionTitle, guessNumTitle;

	/**
	 * 中奖后，是否可以选择收货地址的布局
	 */
	private LinearLayout guessSuccessLayout, addressDetailLayout;
	/**
	 * 在竞猜冠军的时候，本布局显示,设置为可见
	 */
	private LinearLayout championHeadLayout;
	/**
	 * 表明已经报名，等待比赛
	 */
	private TextView readySignUpText;
	/**
	 * numName is shown only for guessType 1 once the user has guessed; sendGiftText switches to
	 * the prize-sent message when isSendAward is "1".
	 */
	private TextView numName, sendGiftText;
	private TextView chooseAddressText, addressDetailText, addressTelText;

	/**
	 * Order matters: inflateDetailView must assign the view fields before bindClickListeners uses
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// EventBus throws if the same subscriber registers twice, so registration is guarded.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		View detailView = inflateDetailView();
		getContainerView().addView(detailView);
		userId = UserSession.getUserId(getPageContext());
		mark = getIntent().getStringExtra("mark");
		bindClickListeners();
		getTopViewManager().getLineView().setVisibility(View.GONE);
		// This only enters the loading state. The SUCCESS or FAILED outcome of onPageLoad's
		// request ends it.
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onDestroy() {
		// Unregisters only if registered, matching the guarded register in onCreate.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * 三方分享回调
	 * 
	 * @param event
	 *            事件对象
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void thirdShareEvent(Event.ThirdShareEvent event) {
		// 1为分享成功，3为取消分享
		if (1 == event.getShareResult()) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.share_su);
		} else if (3 == event.getShareResult()) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.share_cancel);
		} else {
			// Any share result other than 1 or 3 is reported as a failure. The subscription runs
			// on the main thread, so the toasts are shown from the UI thread.
			MessageUtils.getInstance().showToast(getPageContext(), R.string.share_fa);
		}
	}

	/**
	 * Only views from the main layout are wired here. The bottom sign-up button is inflated later,
	 * and the address layout is wired conditionally, both in fillViews.
	 */
	private void bindClickListeners() {
		supportButton.setOnClickListener(this);
		guessButton.setOnClickListener(this);
		activityAddressText.setOnClickListener(this);
		signUpLayout.setOnClickListener(this);
	}

	/**
	 * Inflates the main layout without a parent and stores every child view in a field; onCreate
	 * adds the returned view to the container.
	 */
	private View inflateDetailView() {
		View view = View.inflate(getPageContext(), R.layout.activity_match_detail, null);
		activityNameText = getViewByID(view, R.id.tv_match_detail_activity_name);
		activityTimeText = getViewByID(view, R.id.tv_match_detail_activity_time);
		activityAddressText = getViewByID(view, R.id.tv_match_detail_activity_address);
		introduceWebView = getViewByID(view, R.id.wv_match_detail_activity_introduce);
		signUpLayout = getViewByID(view, R.id.ll_match_detail_sign_up);
		signUpHeadLayout = getViewByID(view, R.id.ll_match_detail_sign_up_head);
		signUpCountText = getViewByID(view, R.id.tv_match_detail_sign_up_count);
		supporterNumText = getViewByID(view, R.id.tv_match_detail_activity_supporter_num);
		supporterGrid = getViewByID(view, R.id.gv_match_detail_supporter);
		supportButton = getViewByID(view, R.id.tv_match_detail_support);
		guessNumText = getViewByID(view, R.id.tv_match_detail_activity_guess_num);
		guessIntroText = getViewByID(view, R.id.tv_match_detail_guess_introduce);
		guessRewardList = getViewByID(view, R.id.lv_match_detail_guess_reward);
		guessButton = getViewByID(view, R.id.tv_match_detail_guess);
		championHeadImage = getViewByID(view, R.id.iv_match_detail_champion_head);
		championGetNumText = getViewByID(view, R.id.tv_match_detail_champion_get_num);
		championName = getViewByID(view, R.id.tv_match_detail_champion_name);
		chooseAddressLayout = getViewByID(view, R.id.ll_match_detail_choose_address);
		guessLayout = getViewByID(view, R.id.ll_match_detail_guess);
		guessStateLayout = getViewByID(view, R.id.ll_match_detail_guess_state);
		guessChampionTitle = getViewByID(view, R.id.tv_match_detail_guess_champion_title);
		guessNumTitle = getViewByID(view, R.id.tv_match_detail_guess_num_title);
		championHeadLayout = getViewByID(view, R.id.ll_match_detail_champion_head);
		numName = getViewByID(view, R.id.tv_match_detail_num_name);
		readySignUpText = getViewByID(view, R.id.tv_match_detail_ready_sign_up);
		guessSuccessLayout = getViewByID(view, R.id.ll_match_detail_guess_success);
		sendGiftText = getViewByID(view, R.id.tv_send_guess_gift);
		chooseAddressText = getViewByID(view, R.id.tv_match_detail_choose_address);
		addressDetailLayout = getViewByID(view, R.id.ll_match_detail_choose_address_detail);
		addressDetailText = getViewByID(view, R.id.tv_match_detail_choose_address_detail);
		addressTelText = getViewByID(view, R.id.tv_match_detail_choose_address_tel);
		return view;
	}

	/**
	 * 初始化视图控件
	 */
	private void fillViews() {
		// fillViews runs on every load, so the share icon and its listener are set again each
		// time.
		getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.match_detail_share), null, null, null);
		getTopViewManager().getMoreTextView().setOnClickListener(v -> {
			// The popup is built once, on the first click, from the activityInfo present then;
			// later reloads do not rebuild it.
			if (null == shareDialog) {
				HHSoftShareInfo shareInfo = new HHSoftShareInfo();
				shareInfo.setActivity(this);
				shareInfo.setLocalImagePath(MediaUtils.newCropImagePath());
				shareInfo.setShareDesc(activityInfo.getShareContent());
				shareInfo.setShareTitle(activityInfo.getShareTitle());
				shareInfo.setLinkUrl(activityInfo.getShareUrl());
				shareDialog = new SharePopup(getPageContext(), shareInfo, 0);
			}
			// Skips showing when the popup is already visible.
			if (!shareDialog.isShowing()) {
				shareDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
			}
		});
		// The flag makes the bottom bar inflate and attach only once. Later runs reuse priceText,
		// signUpButton and bottomLayout.
		if (bottomViewPending) {
			bottomViewPending = false;
			View view = View.inflate(getPageContext(), R.layout.bottom_matct_detail, null);
			priceText = getViewByID(view, R.id.tv_match_detail_price);
			signUpButton = getViewByID(view, R.id.tv_match_detail_sign_up);
			bottomLayout = getViewByID(view, R.id.ll_match_detail_bottom);
			signUpButton.setOnClickListener(this);
			getContainerView().addView(view);
		}
		activityNameText.setText(activityInfo.getActivitiesName());
		activityTimeText.setText(String.format(getString(R.string.match_activity_time), activityInfo.getStartTime(), activityInfo.getEndTime()));
		activityAddressText.setText(String.format(getString(R.string.match_activity_address), activityInfo.getActivityAddress()));
		List<SignUpInfo> lsSignUpUser = activityInfo.getLsSignUpUser();
		if (null != lsSignUpUser && lsSignUpUser.size() > 0) {
			signUpLayout.setVisibility(View.VISIBLE);
			// Avatars are rebuilt from scratch on each load; without clearing, a reload would
			// stack a second set.
			signUpHeadLayout.removeAllViews();
			int padding = DensityUtils.dip2px(getPageContext(), 2);
			int size = DensityUtils.dip2px(getPageContext(), 35);
			// Example: size is 35dp and lineSpacing is 35 - 8 = 27dp, so the avatar at index 2
			// starts 54dp in and each avatar overlaps the previous one by 8dp.
			int lineSpacing = size - DensityUtils.dip2px(getPageContext(), 8);
			for (SignUpInfo model : lsSignUpUser) {
				ImageView headImg = new ImageView(getPageContext());
				headImg.setPadding(padding, padding, padding, padding);
				headImg.setBackgroundResource(R.drawable.shape_bg_main_90);
				ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, model.getHeadImg(), headImg);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.setMarginStart(signUpHeadLayout.getChildCount() * lineSpacing);
				signUpHeadLayout.addView(headImg, params);
			}
			signUpCountText.setText(String.format(getString(R.string.match_format_sign_up_count), activityInfo.getSignUpCount()));
		} else {
			signUpLayout.setVisibility(View.GONE);
		}
		supporterNumText.setText(String.format(getString(R.string.match_activity_supporter), activityInfo.getRewardCount()));
		// Compared as text, so only the exact string "0" hides the sponsor row.
		if ("0".equals(activityInfo.getRewardCount())) {
			supporterNumText.setVisibility(View.GONE);
			supporterGrid.setVisibility(View.GONE);
		} else {
			supporterNumText.setVisibility(View.VISIBLE);
			supporterGrid.setVisibility(View.VISIBLE);
		}
		guessNumText.setText(String.format(getString(R.string.match_activity_guess), activityInfo.getGuessCount()));
		guessIntroText.setText(activityInfo.getGuessDesc());
		// Both adapters are recreated on every load from the fresh lists.
		guessRewardList.setAdapter(new RewardAdapter(getPageContext(), activityInfo.getLsPrizeSetting()));
		supporterGrid.setAdapter(new SupporterAdapter(getPageContext(), activityInfo.getLsReward()));
		// guessModel and the user address model are dereferenced without null checks, so the
		// response must include both.
		GuessRecordInfo guessModel = activityInfo.getGuessModel();
		ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, guessModel.getChampionHeadImg(), championHeadImage);
		// Example: a minimum of 3 and a maximum of 5 give "3-5" followed by the unit string.
		championGetNumText.setText(guessModel.getMinGuessCount() + "-" + guessModel.getMaxGuessCount() + getString(R.string.match_strip));
		championName.setText(guessModel.getChampionName());

		addressDetailText.setText(activityInfo.getUserAddressModel().getAddressDetail());
		addressTelText.setText(activityInfo.getUserAddressModel().getTelPhone());

		// 如果收货地址信息为空，显示收货地址选择，如果可以直接赋值
		if (TextUtils.isEmpty(activityInfo.getUserAddressModel().getAddressDetail())) {
			chooseAddressText.setVisibility(View.VISIBLE);
			addressDetailLayout.setVisibility(View.GONE);
		} else {
			chooseAddressText.setVisibility(View.GONE);
			addressDetailLayout.setVisibility(View.VISIBLE);
		}

		// The first span halves only the character at index 4 of the formatted text. For a fee of
		// "12.50", the split gives ["12","50"], so the last 2 characters are also halved. "20"
		// splits into one part and gets no second span.
		String signUpFees = activityInfo.getSignUpFees();
		String priceString = String.format(getString(R.string.match_sign_up_fees), signUpFees);
		SpannableStringBuilder spannable = new SpannableStringBuilder(priceString);
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
		spannable.setSpan(sizeSpan, 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		String[] split = signUpFees.split("\\.");
		if (split.length > 1) {
			sizeSpan = new RelativeSizeSpan(0.5f);
			spannable.setSpan(sizeSpan, priceString.length() - split[1].length(), priceString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		priceText.setText(spannable);
		// A fee that parses to 0 hides the price and stretches the sign-up button across the full
		// width with 15dp side margins.
		if (0 == NumberUtils.parseDouble(signUpFees, 0)) {
			priceText.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = params.rightMargin = DensityUtils.dip2px(getPageContext(), 15);
			signUpButton.setLayoutParams(params);
		}
		// isSignUp "0" shows the bottom sign-up bar. Any other value shows the already-signed-up
		// text instead.
		if (TextUtils.equals("0", activityInfo.getIsSignUp())) {
			readySignUpText.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			readySignUpText.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
		}
		String openChampionGuess = activityInfo.getIsOpenChampionGuess();
		String openNumGuess = activityInfo.getIsOpenNumGuess();
		// 都是0，不是2也不是3
		if ("0".equals(openChampionGuess) && "0".equals(openNumGuess)) {
			// guessType is not assigned on this path, so it keeps its previous value, which is 0
			// on the first load.
			guessLayout.setVisibility(View.GONE);
		} else {
			// Example: champion "1" with number "1" falls to the else and gives 3, as does any
			// pair not matched above.
			if ("0".equals(openChampionGuess) && "1".equals(openNumGuess)) {
				guessType = 1;
			} else if ("1".equals(openChampionGuess) && "0".equals(openNumGuess)) {
				guessType = 2;
			} else {
				guessType = 3;
			}
		}

		// 表明奖品已发放，告知用户
		if ("1".equals(guessModel.getIsSendAward())) {
			sendGiftText.setText(getString(R.string.match_your_guess_success_send));
		}
		String championWin = guessModel.getIsChampionWin();
		// Empty win flags default to "0", so the checks below treat them as not won.
		championWin = TextUtils.isEmpty(championWin) ? "0" : championWin;
		String numWin = guessModel.getIsNumWin();
		numWin = TextUtils.isEmpty(numWin) ? "0" : numWin;
		// With winType "2", one correct guess is enough. Champion-only wins look at prize settings
		// with settingType "1", and number-only wins look at settingType "2". Any other winType
		// needs both guesses correct. In every case the address entry appears only if a matching
		// prize has prizeType "1".
		if ("2".equals(activityInfo.getWinType())) {
			// 都中奖了
			if ("1".equals(championWin) && "1".equals(numWin)) {
				guessSuccessLayout.setVisibility(View.VISIBLE);
				// 如果有一个选项中，是获取收货地址的
				for (int i = 0; i < activityInfo.getLsPrizeSetting().size(); i++) {
					if ("1".equals(activityInfo.getLsPrizeSetting().get(i).getPrizeType())) {
						chooseAddressLayout.setVisibility(View.VISIBLE);
					}
				}

			} else if ("1".equals(championWin) && "0".equals(numWin)) {// 猜中了冠军，没猜中进球数
				guessSuccessLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < activityInfo.getLsPrizeSetting().size(); i++) {
					if ("1".equals(activityInfo.getLsPrizeSetting().get(i).getSettingType())) {
						if ("1".equals(activityInfo.getLsPrizeSetting().get(i).getPrizeType())) {
							chooseAddressLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			} else if ("0".equals(championWin) && "1".equals(numWin)) {
				guessSuccessLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < activityInfo.getLsPrizeSetting().size(); i++) {
					if ("2".equals(activityInfo.getLsPrizeSetting().get(i).getSettingType())) {
						if ("1".equals(activityInfo.getLsPrizeSetting().get(i).getPrizeType())) {
							chooseAddressLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				guessSuccessLayout.setVisibility(View.GONE);
			}
		} else {

			if ("1".equals(championWin) && "1".equals(numWin)) {
				guessSuccessLayout.setVisibility(View.VISIBLE);
				// 如果有一个选项中，是获取收货地址的
				for (int i = 0; i < activityInfo.getLsPrizeSetting().size(); i++) {
					if ("1".equals(activityInfo.getLsPrizeSetting().get(i).getPrizeType())) {
						chooseAddressLayout.setVisibility(View.VISIBLE);
					}
				}
			} else {
				guessSuccessLayout.setVisibility(View.GONE);
			}
		}

		// This block runs after the win checks, and for a user who never guessed it hides
		// guessSuccessLayout again, overriding them.
		String isGuess = activityInfo.getIsGuess();
		// 如果没有竞猜过
		if ("0".equals(isGuess)) {
			guessButton.setText(getString(R.string.match_guess));
			guessButton.setBackground(getDrawable(R.drawable.shape_circle_green));
			guessStateLayout.setVisibility(View.GONE);
			guessSuccessLayout.setVisibility(View.GONE);
		} else {
			guessButton.setText(getString(R.string.match_guess_complete));
			guessButton.setBackground(getDrawable(R.drawable.shape_circle_gray_deep));
			// The listener was attached in onCreate, so clearing clickable here keeps the button
			// inert; calling setOnClickListener again would re-enable it.
			guessButton.setClickable(false);
			guessStateLayout.setVisibility(View.VISIBLE);
			// guessType 3 matches neither branch, so title and name visibility stay as the layout
			// or an earlier load left them.
			if (1 == guessType) {
				guessChampionTitle.setVisibility(View.GONE);
				guessNumTitle.setVisibility(View.VISIBLE);
				championHeadLayout.setVisibility(View.GONE);
				championGetNumText.setVisibility(View.VISIBLE);
				championName.setVisibility(View.GONE);
				numName.setVisibility(View.VISIBLE);
			} else if (2 == guessType) {
				guessChampionTitle.setVisibility(View.VISIBLE);
				guessNumTitle.setVisibility(View.GONE);
				championHeadLayout.setVisibility(View.VISIBLE);
				championGetNumText.setVisibility(View.GONE);
				championName.setVisibility(View.VISIBLE);
				numName.setVisibility(View.GONE);
			}
		}
		// Applied after the sections above, so mark "1" wins over their visibility settings.
		if ("1".equals(mark)) {
			guessLayout.setVisibility(View.GONE);
			supporterNumText.setVisibility(View.GONE);
			supporterGrid.setVisibility(View.GONE);
			supportButton.setVisibility(View.GONE);
		}
		// 如果地址为空，表明可以选择地址，否则不允许
		if (TextUtils.isEmpty(activityInfo.getUserAddressModel().getAddressDetail())) {
			// setOnClickListener also makes the layout clickable. The else path only turns
			// clicking off.
			chooseAddressLayout.setOnClickListener(this);
		} else {
			chooseAddressLayout.setClickable(false);
		}
		// Activity state is applied last and overrides earlier settings. "3" hides the bottom bar
		// and the sponsor button, and hides the guess button only when the user has not guessed.
		// "1" hides the guess and sponsor buttons.
		if ("3".equals(activityInfo.getActivityState())) {
			bottomLayout.setVisibility(View.GONE);
			supportButton.setVisibility(View.GONE);
			if ("0".equals(isGuess)) {
				guessButton.setVisibility(View.GONE);
			}
		} else if ("1".equals(activityInfo.getActivityState())) {
			guessButton.setVisibility(View.GONE);
			supportButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Logs a debug line and delegates to fillViews, which needs activityInfo already set.
	 */
	private void showDetailData() {
		Log.e("dev", "setWebView==");
		fillViews();
	}

	@Override
	protected void onPageLoad() {
		activityId = getIntent().getStringExtra("activity_id");
		addRequestCallToMap("getMatchDetail", EventActivityApi.getEventActivityModel(activityId, userId, (call, model) -> {
			// Only code 100 counts as success. activityInfo is replaced before fillViews reads it,
			// and the page shows SUCCESS only after the views are filled.
			if (100 == model.code) {
				activityInfo = (EventActivitiesInfo) model.object;
				showDetailData();
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, error) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so cancelled screens change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 竞猜返回，重新请求数据
			case 10:
				onPageLoad();
				break;
			// 如果是支付页面传递过来的
			case 11:
				finish();
				break;
			// 表明是收货地址选择过来的
			case 12:
				// Sends the user's guess record id with the chosen address id. data must carry a
				// UserAddressInfo under "model".
				String returnRecordId = activityInfo.getGuessModel().getRecordID();
				UserAddressInfo model = (UserAddressInfo) data.getSerializableExtra("model");
				String addressId = model.getUserAddressID();
				MessageUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting), false);
				// The server message is shown whatever the code. Only code 100 disables further
				// picking and shows the address from the locally chosen model, not from the
				// response.
				addRequestCallToMap("matchAddAddress", EventActivityApi.editAddress(returnRecordId, addressId, (call, model1) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), model1.msg);
					if (100 == model1.code) {
						chooseAddressLayout.setClickable(false);
						String addressDetail = model.getAddressDetail();
						String mobile = model.getTelPhone();
						addressDetailText.setText(addressDetail);
						addressTelText.setText(mobile);
						chooseAddressText.setVisibility(View.GONE);
						addressDetailLayout.setVisibility(View.VISIBLE);
					}
				}, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error)));
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only views given this listener reach this switch: the main-layout views, the bottom
		// sign-up button, and the address layout while no address is stored.
		switch (v.getId()) {
		case R.id.tv_match_detail_activity_address:
			// 点击位置跳转地图
			MapUtils.openNavigation(getPageContext(), getContainerView(), activityInfo.getActivityLat(), activityInfo.getActivityLng(),
					activityInfo.getActivityAddress());
			break;
		case R.id.tv_match_detail_guess:
			// 我要竞猜按键，1为竞猜进球数，2为竞猜冠军，3为两者皆可
			Intent intent1 = new Intent(getPageContext(), MatchPartakeGuessActivity.class);
			intent1.putExtra("guess_type", guessType);
			intent1.putExtra("match_detail_info", activityInfo);
			// 跳转竞猜，把前面的型号带过去
			startActivityForResult(intent1, 10);
			break;
		case R.id.tv_match_detail_sign_up:
			// 报名
			if (0 == NumberUtils.parseDouble(activityInfo.getSignUpFees(), 0)) {
				Dialogs.showConfirmDialog(getPageContext(), getString(R.string.match_is_go_sign_up), (dialog, which) -> {
					if (HHSoftDialogActionEnum.POSITIVE == which) {
						requestSignUp("0");
					}
				});
			} else {
				requestSignUp("1");
			}
			break;
		case R.id.tv_match_detail_support:
			// 赞助
			new GiftPopup(getPageContext(), output -> {
				if (null != output) {
					onPageLoad();
				}
			}).show(getPageContext(), getContainerView(), activityInfo.getActivitiesID(), "3");
			break;
		case R.id.ll_match_detail_choose_address:
			// 收货地址选择
			Intent addressIntent = new Intent(getPageContext(), UserAddressListActivity.class);
			// The flag opens the address list in picking mode; the choice comes back as request
			// 12.
			addressIntent.putExtra("isChooseAddress", true);
			startActivityForResult(addressIntent, 12);
			break;
		case R.id.ll_match_detail_sign_up:
			// 已报名用户点击，跳转已报名用户列表
			Intent intent2 = new Intent(getPageContext(), MatchSignUpListActivity.class);
			intent2.putExtra("activityID", activityId);
			intent2.putExtra("count", activityInfo.getSignUpCount());
			startActivity(intent2);
			break;
		}
	}

	/**
	 * 请求报名
	 * 
	 * @param isFree
	 *            是否免费，1为不免费,0为免费
	 */
	private void requestSignUp(final String isFree) {
		// Both cases send the same request with activityId and userId; isFree only decides what
		// happens on success.
		MessageUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting), false);
		addRequestCallToMap("goToSignUp", EventActivityApi.addEventActivitySignUp(activityId, userId, (call, model) -> {
			MessageUtils.getInstance().dismissProgressDialog();
			if (100 == model.code) {
				if ("0".equals(isFree)) {
					// Free sign-up is reflected in place, without a reload, by swapping the bottom
					// bar for the signed-up text.
					MessageUtils.getInstance().showToast(getPageContext(), model.msg);
					// 显示黑色提示，已报名
					bottomLayout.setVisibility(View.GONE);
					readySignUpText.setVisibility(View.VISIBLE);
				} else {
					// For a paid sign-up, the response object holds the order, whose signUpSN is
					// passed to MatchPayActivity; an OK result there (request 11) closes this
					// page.
					OrderPayInfo payInfo = (OrderPayInfo) model.object;
					Intent intent1 = new Intent(getPageContext(), MatchPayActivity.class);
					intent1.putExtra("mark", mark);
					intent1.putExtra("sign_up_fees", activityInfo.getSignUpFees());
					intent1.putExtra("order_sn", payInfo.getSignUpSN());
					intent1.putExtra("payMark", "3");
					startActivityForResult(intent1, 11);
				}
			} else {
				// Any code other than 100 shows only the server message, and the page stays as it
				// was.
				MessageUtils.getInstance().showToast(getPageContext(), model.msg);
			}
		}, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error)));
	}
}
