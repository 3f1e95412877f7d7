/*
 * Shows the detail page of a match run by a business. onCreate inflates the layout and shows a
 * loading state, and every onResume requests the match again using the "activityID" extra. When
 * the reply has code 100, the match is stored in matchInfo and its intro page is loaded into the
 * web view. The fields are filled by bindData, and the page marked loaded, only once that web page
 * reports full progress, so matchInfo is always set before bindData reads it. Taps on the address,
 * the two arrows, the prize button and the three grids open navigation or other screens, using
 * matchInfo and the incoming "joinID" and "mark" extras.
 */
package com.gardarel.diaodiaole2.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.view.X5WebView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole.model.SignUpInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.net.api.EventActivityApi;
import app.popup.SharePopup;
import app.activity.adapter.ActivitySupportAdapter;
import app.activity.adapter.ActivityTopSupporterAdapter;
import app.activity.adapter.SupporterListAdapter;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.MapUtils;
import app.base.utils.NumberUtils;

import java.util.List;

/**
 * Activity that implements View.OnClickListener itself, so the address text, both arrows and the
 * prize button all share the one onClick switch at the end of the class.
 */
public class MatchDetailOfBusinessActivity extends BaseActivity2 implements
		View.OnClickListener {
	/**
	 * Stays null until the first code-100 reply and is replaced on each reload; bindData, every
	 * grid listener and onClick dereference it, so none of them may run before a successful load.
	 */
	private EventActivitiesInfo matchInfo;
	private TextView nameText;
	private TextView timeText;
	private TextView addressText;
	private TextView signUpFeeText;
	private LinearLayout signUpDetailLayout;
	private FrameLayout signUpHeadLayout;
	private TextView signUpCountText;
	private X5WebView introWebView;
	private LinearLayout guessLayout;
	private TextView guessNumText;
	private TextView guessDescText;
	private TextView claimCoinText;
	private TextView championTelText;
	private TextView winJudgmentText;
	private TextView championPrizeText;
	private TextView numPrizeText;
	private LinearLayout guessPlayerLayout;
	private TextView guessPlayerText;
	private TextView guessPlayerArrow;
	private LinearLayout matchResultLayout;
	private HHAtMostGridView guessPlayerGrid;
	private View divider;
	private FrameLayout signUpPersonLayout;
	private TextView signUpPersonText;
	private TextView signUpPersonArrow;
	private HHAtMostGridView signUpPersonGrid;
	private TextView drawPrizeText;
	private HHAtMostGridView matchResultGrid;
	/**
	 * Created lazily on the first share tap from the matchInfo of that moment, then reused for
	 * later taps, even after the page reloads.
	 */
	private SharePopup shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Styles the top bar: a bold title, a share icon drawn to the right of the "more" text
		// with 15dp right padding, and the bar's bottom line hidden.
		getTopViewManager().getTitleTextView().getPaint().setFakeBoldText(true);
		getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.top_share_black, 0);
		getTopViewManager().getMoreTextView().setPadding(0, 0, DensityUtils.dip2px(getPageContext(), 15f), 0);
		getTopViewManager().getLineView().setVisibility(View.GONE);
		// initView must run before bindListeners because it assigns the views that the listeners
		// are attached to; the loading state stays up until the web view finishes loading.
		initView();
		bindListeners();
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting in onResume rather than onCreate reloads the match every time the page comes
		// back into view, for example after returning from a profile or the prize screen, so
		// counts and state are refreshed.
		onPageLoad();
	}

	/**
	 * 选手列表点击事件
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			// The position indexes getLsChampionSe(), the same list handed to
			// ActivitySupportAdapter for guessPlayerGrid, so a tapped cell maps to the user it
			// shows.
			Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
			intent.putExtra("friendsID", matchInfo.getLsChampionSe().get(position)
					.getUserID());
			startActivity(intent);
		}
	};

	/**
	 * Attached once at creation; the share button's listener is set later in bindData because it
	 * needs matchInfo.
	 */
	private void bindListeners() {
		addressText.setOnClickListener(this);
		guessPlayerArrow.setOnClickListener(this);
		guessPlayerGrid.setOnItemClickListener(itemClickListener);
		signUpPersonArrow.setOnClickListener(this);
		// signUpClickListener is a field declared further down, but field initializers run when
		// the activity is constructed, so it is already non-null here.
		signUpPersonGrid.setOnItemClickListener(signUpClickListener);
		drawPrizeText.setOnClickListener(this);
		// The position indexes getLsResult(), the list given to ActivityTopSupporterAdapter in the
		// final activity-state branch, the only place this grid gets an adapter.
		matchResultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
				intent.putExtra("friendsID", matchInfo.getLsResult().get(position)
						.getUserID());
				startActivity(intent);
			}
		});
	}

	/**
	 * 赛事报名列表点击事件
	 */
	private AdapterView.OnItemClickListener signUpClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
			// Indexes getLsSignUp(), the list given to SupporterListAdapter for signUpPersonGrid.
			intent.putExtra("friendsID", matchInfo.getLsSignUp().get(position)
					.getUserID());
			startActivity(intent);

		}
	};

	@Override
	protected void onPageLoad() {
		// The reply callback branches on response.code: 100 carries the match, 101 means no data,
		// and any other code or a network error shows the failure state.
		addRequestCallToMap("getMatchDetail", EventActivityApi.getEventActivityJoinInfo(
				getIntent().getStringExtra("activityID"), (call, response) -> {
					int code = response.code;
					if (100 == code) {
						matchInfo = (EventActivitiesInfo) response.object;
						// 初始化赛事介绍
						initWebView();
					} else if (code == 101) {
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					} else {
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, error) -> {
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				}));
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Inflated with no parent and then added to the base activity's container, so every view
		// below is looked up inside this inflated tree.
		View view = View.inflate(getPageContext(),
				R.layout.activity_match_detail_new_of_business, null);

		getContainerView().addView(view);

		nameText = view
				.findViewById(R.id.tv_match_detail_new_of_business_name);
		timeText = view
				.findViewById(R.id.tv_match_detail_new_of_business_time);
		addressText = view
				.findViewById(R.id.tv_match_detail_new_of_business_address);
		signUpFeeText = view
				.findViewById(R.id.tv_match_detail_new_of_business_ready_sign_up);
		signUpDetailLayout = (LinearLayout) view
				.findViewById(R.id.ll_match_detail_new_of_business_detail_sign_up);
		signUpHeadLayout = (FrameLayout) view
				.findViewById(R.id.ll_match_detail_new_of_business_sign_up_head);
		signUpCountText = (TextView) view
				.findViewById(R.id.tv_match_detail_new_of_business_sign_up_count);
		introWebView = (X5WebView) view
				.findViewById(R.id.wv_match_detail_new_of_business_introduce);
		guessLayout = (LinearLayout) view
				.findViewById(R.id.ll_match_detail_new_of_business_guess);
		guessNumText = (TextView) view
				.findViewById(R.id.tv_match_detail_new_of_business_guess_num);
		guessDescText = (TextView) view
				.findViewById(R.id.tv_match_detail_new_of_business_guess_introduce);
		claimCoinText = (TextView) view
				.findViewById(R.id.tv_match_detail_new_of_business_guess_claim1);
		championTelText = (TextView) view
				.findViewById(R.id.tv_match_detail_new_of_business_guess_claim2);
		winJudgmentText = (TextView) view
				.findViewById(R.id.tv_match_detail_new_of_business_guess_claim_judgment);
		championPrizeText = (TextView) view
				.findViewById(R.id.tv_match_detail_new_of_business_guess_prize_of_champion);
		numPrizeText = (TextView) view
				.findViewById(R.id.tv_match_detail_new_of_business_guess_prize_of_num);
		matchResultLayout = view
				.findViewById(R.id.ll_match_detail_new_of_business_match_result);
		matchResultGrid = view
				.findViewById(R.id.lv_match_detail_new_of_business_match_result);
		guessPlayerLayout = view
				.findViewById(R.id.ll_match_detail_new_of_business_guess_player);
		guessPlayerText = view
				.findViewById(R.id.tv_match_detail_new_of_business_guess_player);
		guessPlayerArrow = (TextView) view
				.findViewById(R.id.tv_match_detail_new_of_business_guess_player_arrow);
		guessPlayerGrid = view
				.findViewById(R.id.lv_match_detail_new_of_business_guess_player);
		divider = view.findViewById(R.id.line_match_detail_new_of_business);
		signUpPersonLayout = (FrameLayout) view
				.findViewById(R.id.ll_match_detail_new_of_business_sign_up_person);
		signUpPersonText = (TextView) view
				.findViewById(R.id.tv_match_detail_new_of_business_sign_up_person);
		signUpPersonArrow = (TextView) view
				.findViewById(R.id.tv_match_detail_new_of_business_sign_up_person_arrow);
		signUpPersonGrid = view
				.findViewById(R.id.lv_match_detail_new_of_business_sign_up_person);
		drawPrizeText = (TextView) view
				.findViewById(R.id.tv_match_detail_new_of_business_draw_prize);
	}

	/**
	 * 绑定数据
	 */
	private void bindData() {
		// Set on every bindData run; clicks on share do nothing before the first successful load,
		// because no listener has been set until then.
		getTopViewManager().getMoreTextView().setOnClickListener(view -> {
			if (shareDialog == null) {
				HHSoftShareInfo shareInfo = new HHSoftShareInfo();
				shareInfo.setActivity(MatchDetailOfBusinessActivity.this);
				shareInfo.setLocalImagePath(MediaUtils.newCropImagePath());
				shareInfo.setShareDesc(matchInfo.getShareContent());
				shareInfo.setShareTitle(matchInfo.getShareTitle());
				shareInfo.setLinkUrl(matchInfo.getShareUrl());
				shareDialog = new SharePopup(getPageContext(), shareInfo, 0);
			}
			if (!shareDialog.isShowing()) {
				shareDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
			}

		});
		// 赛事活动名称
		nameText.setText(matchInfo.getActivitiesName());
		// 活动时间
		timeText.setText(String.format(
				getString(R.string.match_activity_time),
				matchInfo.getStartTime(), matchInfo.getEndTime()));
		// 地址
		addressText.setText(String.format(
				getString(R.string.match_activity_address),
				matchInfo.getActivityAddress()));
		// parseDouble falls back to 0.0, so a missing or unparseable fee hides the fee label. For
		// example, "25" parses to 25.0, which is above zero, so the label is shown with the
		// currency sign and the amount formatted to two decimals.
		if (NumberUtils.parseDouble(matchInfo.getSignUpFees(), 0.0) > 0) {
			signUpFeeText.setVisibility(View.VISIBLE);
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
			stringBuilder.append(getString(R.string.rmb));
			// Shrinks only the character at index 0, the currency sign from R.string.rmb, to 12sp,
			// leaving the amount appended after it at the label's own size.
			stringBuilder.setSpan(
					new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 12f)), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.append(NumberUtils.formatDecimal(
					NumberUtils.parseDouble(matchInfo.getSignUpFees(), 0.0), 2));
			signUpFeeText.setText(stringBuilder);
		} else {
			signUpFeeText.setVisibility(View.GONE);
		}
		// 胜负判定规则
		if ("1".equals(matchInfo.getWinType())) {
			winJudgmentText.setText(getString(R.string.match_detail_guessed_judgment)
					+ getString(R.string.business_match_add_win_judgment_all));
		} else if ("2".equals(matchInfo.getWinType())) {
			winJudgmentText.setText(getString(R.string.match_detail_guessed_judgment)
					+ getString(R.string.business_match_add_win_judgment_just_one));
		}
		// Hidden by default; only activity state "4" and the final branch show it again, and only
		// when a champion phone value is present.
		championTelText.setVisibility(View.GONE);

		// Win types "1" and "2" show the guessing block instead of the sign-up avatars; any other
		// win type hides the guessing block and shows avatars if anyone signed up.
		if ("1".equals(matchInfo.getWinType())
				|| "2".equals(matchInfo.getWinType())) {
			signUpDetailLayout.setVisibility(View.GONE);
			guessLayout.setVisibility(View.VISIBLE);
		} else {
			guessLayout.setVisibility(View.GONE);
			List<SignUpInfo> signers = matchInfo.getLsSignUp();
			// 如果有人报名，显示报名的人
			if (signers != null && signers.size() > 0) {
				signUpDetailLayout.setVisibility(View.VISIBLE);
				// Cleared first because bindData can run more than once, on each reload or
				// repeated progress callback, and would otherwise stack duplicate avatars.
				signUpHeadLayout.removeAllViews();
				// Avatars are 35dp squares that overlap: each starts 27dp (35 − 8) further right
				// than the previous one. For example, the third avatar added has two children
				// before it, so its start margin is 2 × 27 = 54dp.
				int width = DensityUtils.dip2px(getPageContext(), 35f);
				int padding = DensityUtils.dip2px(getPageContext(), 2f);
				int margin = width - DensityUtils.dip2px(getPageContext(), 8f);
				for (SignUpInfo signInfo : signers) {
					ImageView imageView = new ImageView(getPageContext());
					imageView.setPadding(padding, padding, padding, padding);
					imageView.setBackgroundResource(R.drawable.shape_bg_main_90);
					ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle,
							signInfo.getHeadImg(), imageView);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
					// getChildCount() is read before addView, so it equals this avatar's
					// zero-based index in the row.
					layoutParams.setMarginStart(signUpHeadLayout.getChildCount() * margin);
					signUpHeadLayout.addView(imageView, layoutParams);
				}
				signUpCountText.setText(String.format(
						getString(R.string.match_format_sign_up_count),
						matchInfo.getSignUpCount()));
			} else {
				// 无人报名
				signUpDetailLayout.setVisibility(View.GONE);
			}
		}

		// 竞猜人次
		guessNumText.setText(String.format(
				getString(R.string.match_detail_guess_person),
				matchInfo.getGuessCount()));
		// 竞猜介绍
		guessDescText.setText(matchInfo.getGuessDesc());
		// 鱼币认领
		claimCoinText.setText(getString(R.string.match_detail_guess_claim_coin)
				+ matchInfo.getNeedFishCoin());
		// getLsPrice() is dereferenced without a null check. Entries with setting type "1" fill
		// the champion prize and entries with type "2" fill the count prize; if several share a
		// type, the last one's text wins. If the list is non-empty but lacks a type, that label
		// keeps its layout visibility.
		if (matchInfo.getLsPrice().size() > 0) {
			for (EventActivitiesInfo ai : matchInfo.getLsPrice()) {
				if ("1".equals(ai.getSettingType())) {
					championPrizeText.setVisibility(View.VISIBLE);
					championPrizeText.setText(String.format(
							getString(R.string.match_detail_guessed_champion_prize), ai.getEntityDesc()));
				}
			}
			for (EventActivitiesInfo ai2 : matchInfo.getLsPrice()) {
				if ("2".equals(ai2.getSettingType())) {
					numPrizeText.setVisibility(View.VISIBLE);
					numPrizeText.setText(String.format(
							getString(R.string.match_detail_guessed_num_prize), ai2.getEntityDesc()));
				}
			}
		} else {
			championPrizeText.setVisibility(View.GONE);
			numPrizeText.setVisibility(View.GONE);
		}
		// 按活动状态设置标题和各区域的显示
		if ("0".equals(matchInfo.getActivityState())) {
			getTopViewManager().getTitleTextView().setText(R.string.business_match_manager_status_0);
			matchResultLayout.setVisibility(View.GONE);// 比赛结果
			guessPlayerLayout.setVisibility(View.GONE); // 竞猜选手
			signUpDetailLayout.setVisibility(View.GONE);
			signUpPersonText.setVisibility(View.GONE);//报名人数
			signUpPersonArrow.setVisibility(View.GONE);//报名人数箭头
			divider.setVisibility(View.GONE);
			drawPrizeText.setVisibility(View.GONE);//领取按钮
		} else if ("1".equals(matchInfo.getActivityState())) {
			getTopViewManager().getTitleTextView().setText(R.string.business_match_manager_status_1);
			matchResultLayout.setVisibility(View.GONE);// 比赛结果
			guessPlayerLayout.setVisibility(View.GONE); // 竞猜选手
			signUpDetailLayout.setVisibility(View.GONE);//报名成功人数图像
			signUpPersonText.setVisibility(View.GONE);//报名人数
			signUpPersonArrow.setVisibility(View.GONE);//报名人数箭头
			divider.setVisibility(View.GONE);
			drawPrizeText.setVisibility(View.GONE);//领取按钮
		} else if ("2".equals(matchInfo.getActivityState())) {
			getTopViewManager().getTitleTextView().setText(R.string.business_match_manager_status_2);
			matchResultLayout.setVisibility(View.GONE);// 比赛结果
			guessPlayerLayout.setVisibility(View.GONE); // 竞猜选手
			signUpDetailLayout.setVisibility(View.GONE);//报名成功人数图像
			signUpPersonText.setVisibility(View.GONE);
			signUpPersonArrow.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			drawPrizeText.setVisibility(View.GONE);//领取按钮
		} else if ("3".equals(matchInfo.getActivityState())) {
			getTopViewManager().getTitleTextView().setText(R.string.business_match_manager_status_3);
			matchResultLayout.setVisibility(View.GONE);
			guessPlayerLayout.setVisibility(View.VISIBLE);
			guessPlayerText.setText(String.format(getString(R.string.match_detail_guess_player),
							matchInfo.getResultCount()));
			// toInt defaults to 0, so a missing or non-numeric count hides the arrow and leaves
			// the grid without a new adapter. Any non-zero count shows the arrow and fills the
			// grid from getLsChampionSe().
			if (NumberUtils.toInt(matchInfo.getResultCount(), 0) == 0) {
				guessPlayerArrow.setVisibility(View.GONE);
			} else {
				guessPlayerArrow.setVisibility(View.VISIBLE);
				guessPlayerGrid.setAdapter(new ActivitySupportAdapter(getPageContext(),
						matchInfo.getLsChampionSe()));
			}
			// Same pattern for sign-ups: the count comes from getSignUpCount(), but the grid's
			// contents come from getLsSignUp().
			signUpPersonLayout.setVisibility(View.VISIBLE);
			signUpPersonText.setText(String.format(
					getString(R.string.match_detail_sign_up_person), matchInfo.getSignUpCount()));
			if (NumberUtils.toInt(matchInfo.getSignUpCount(), 0) == 0) {
				signUpPersonArrow.setVisibility(View.GONE);
			} else {
				signUpPersonArrow.setVisibility(View.VISIBLE);
				signUpPersonGrid.setAdapter(new SupporterListAdapter(getPageContext(), matchInfo.getLsSignUp()));
			}
			drawPrizeText.setVisibility(View.GONE);
		} else if ("4".equals(matchInfo.getActivityState())) {
			getTopViewManager().getTitleTextView().setText(R.string.business_match_manager_status_4);
			if (matchInfo.getChampionTel() != null) {
				championTelText.setVisibility(View.VISIBLE);
				championTelText.setText(getString(R.string.match_detail_guess_claim_champion_num)
						+ matchInfo.getChampionTel()+ getString(R.string.match_strip));
			}
			matchResultLayout.setVisibility(View.GONE);
			guessPlayerLayout.setVisibility(View.VISIBLE);
			guessPlayerText.setText(String.format(
							getString(R.string.match_detail_guess_player),
							matchInfo.getResultCount()));
			if (NumberUtils.toInt(matchInfo.getResultCount(), 0) == 0) {
				guessPlayerArrow.setVisibility(View.GONE);
			} else {
				guessPlayerArrow.setVisibility(View.VISIBLE);
				guessPlayerGrid.setAdapter(new ActivitySupportAdapter(getPageContext(),
						matchInfo.getLsChampionSe()));
			}
			signUpPersonLayout.setVisibility(View.VISIBLE);
			signUpPersonText.setText(String.format(
							getString(R.string.match_detail_sign_up_person),
							matchInfo.getSignUpCount()));
			if (NumberUtils.toInt(matchInfo.getSignUpCount(), 0) == 0) {
				signUpPersonArrow.setVisibility(View.GONE);
			} else {
				signUpPersonArrow.setVisibility(View.VISIBLE);
				signUpPersonGrid.setAdapter(new SupporterListAdapter(getPageContext(), matchInfo.getLsSignUp()));
			}
			if ((matchInfo.getLsChampionSe() == null)
					|| (matchInfo.getLsChampionSe().size() == 0)) {
				drawPrizeText.setVisibility(View.GONE);
			} else {
				drawPrizeText.setVisibility(View.VISIBLE);
			}
		} else {
			getTopViewManager().getTitleTextView().setText(R.string.business_match_manager_status_5);
			if (matchInfo.getChampionTel() != null) {
				championTelText.setVisibility(View.VISIBLE);
				championTelText.setText(getString(R.string.match_detail_guess_claim_champion_num)
						+ matchInfo.getChampionTel()+getString(R.string.match_strip));
			}
			matchResultLayout.setVisibility(View.VISIBLE);// 比赛结果
			matchResultGrid.setAdapter(new ActivityTopSupporterAdapter(getPageContext(), matchInfo.getLsResult()));
			guessPlayerLayout.setVisibility(View.VISIBLE); // 竞猜选手
			guessPlayerText.setText(String.format(
					getString(R.string.match_detail_guess_player),
					matchInfo.getResultCount()));
			if (NumberUtils.toInt(matchInfo.getResultCount(), 0) == 0) {
				guessPlayerArrow.setVisibility(View.GONE);
			} else {
				guessPlayerArrow.setVisibility(View.VISIBLE);
				guessPlayerGrid.setAdapter(new ActivitySupportAdapter(getPageContext(), matchInfo.getLsChampionSe()));
			}
			signUpPersonLayout.setVisibility(View.VISIBLE);
			signUpPersonText
					.setText(String.format(
							getString(R.string.match_detail_sign_up_person),
							matchInfo.getSignUpCount()));
			if (NumberUtils.toInt(matchInfo.getSignUpCount(), 0) == 0) {
				signUpPersonArrow.setVisibility(View.GONE);
			} else {
				signUpPersonArrow.setVisibility(View.VISIBLE);
				signUpPersonGrid.setAdapter(new SupporterListAdapter(getPageContext(), matchInfo.getLsSignUp()));
			}
			drawPrizeText.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化赛事介绍，加载完成后绑定数据
	 */
	private void initWebView() {
		// JavaScript is enabled so the javascript: URL injected after loading can run. Wide
		// viewport and overview mode are off so the intro renders at its own width, and layer type
		// 1 is View.LAYER_TYPE_SOFTWARE, which forces software rendering.
		introWebView.setVisibility(View.VISIBLE);
		introWebView.getSettings().setJavaScriptEnabled(true);
		introWebView.getSettings().setUseWideViewPort(false);
		introWebView.getSettings().setLoadWithOverviewMode(false);
		introWebView.setLayerType(1, null);
		introWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Data binding and the SUCCESS state hang off full progress. If 100 is reported
				// more than once, bindData runs again; the clearing of signUpHeadLayout keeps that
				// from duplicating avatars.
				if (newProgress == 100) {
					// Runs a script in the loaded page that sets the body's webkitTextFillColor to
					// #323232, so the intro text shows in that color.
					view.loadUrl("javascript:"
							+ "function modifyTextColor(){document.getElementsByTagName("
							+ "'body')[0].style.webkitTextFillColor="
							+ "'#323232'};modifyTextColor();");
					bindData();
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				}
				// The superclass is handed introWebView rather than the callback's view argument.
				super.onProgressChanged(introWebView, newProgress);
			}
		});
		// getActivityContent() is treated as a URL to load, not as inline HTML.
		introWebView.loadUrl(matchInfo.getActivityContent());
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id for the four views registered with this activity in bindListeners.
		switch (v.getId()) {
		case R.id.tv_match_detail_new_of_business_address:
			// Opens navigation to the match's latitude, longitude and address from matchInfo, with
			// the container view passed along to MapUtils.
			MapUtils.openNavigation(getPageContext(), getContainerView(),
					matchInfo.getActivityLat(), matchInfo.getActivityLng(), matchInfo.getActivityAddress());
			break;
		case R.id.tv_match_detail_new_of_business_guess_player_arrow:
			// Both arrows open MatchSignupOrGuessingPersonListActivity; only this one adds
			// isToGuessPlayer "1", which tells it apart from the sign-up arrow's launch that omits
			// the extra.
			Intent intent = new Intent(getPageContext(), MatchSignupOrGuessingPersonListActivity.class);
			intent.putExtra("activitiesID", matchInfo.getActivitiesID());
			// joinID and mark are forwarded from this activity's own launch intent rather than
			// read from matchInfo, so they are null if the caller did not pass them.
			intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
			intent.putExtra("mark", getIntent().getStringExtra("mark"));
			intent.putExtra("isToGuessPlayer", "1");
			startActivity(intent);
			break;
		case R.id.tv_match_detail_new_of_business_sign_up_person_arrow:
			Intent intent1 = new Intent(getPageContext(),
					MatchSignupOrGuessingPersonListActivity.class);
			intent1.putExtra("activitiesID", matchInfo.getActivitiesID());
			intent1.putExtra("joinID", getIntent().getStringExtra("joinID"));
			intent1.putExtra("mark", getIntent().getStringExtra("mark"));
			startActivity(intent1);
			break;
		case R.id.tv_match_detail_new_of_business_draw_prize:
			// The match id goes out under the key "activityID", while the list screen above
			// receives it as "activitiesID".
			Intent intent2 = new Intent(getPageContext(), MatchDrawPrizeActivity.class);
			intent2.putExtra("joinID", getIntent().getStringExtra("joinID"));
			intent2.putExtra("activityID", matchInfo.getActivitiesID());
			startActivity(intent2);
			break;
		}
	}

}
