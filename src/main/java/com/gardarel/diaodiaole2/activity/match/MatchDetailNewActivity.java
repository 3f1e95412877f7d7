/*
 * Shows the detail page of one match activity. It fetches the activity by the ID in the launching
 * intent, loads the activity's content URL into an embedded web view, and only when that page
 * finishes does it fill every section from the fetched model: name, time, address, sign-up
 * avatars, the bottom sign-up bar, guessing, supporters, the prize address and the results.
 * onResume calls onPageLoad, so the fetch, the web load and bindDetailData all run again each time
 * the screen comes back to the foreground. The fetched model is kept in activityInfo, and the
 * click handlers read it there. Results from payment, guessing and address picking come back
 * through onActivityResult under request codes 11, 12 and 13.
 */
package com.gardarel.diaodiaole2.activity.match;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.view.NoScrollWebView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.match.MatchSignUpListActivity;
import com.gardarel.diaodiaole.activity.user.UserAddressListActivity;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole.model.OrderPayInfo;
import com.gardarel.diaodiaole.model.PrizeSettingInfo;
import com.gardarel.diaodiaole.model.SignUpInfo;
import com.gardarel.diaodiaole.model.UserAddressInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import f.h.a.b.match.SupporterAdapter;
import app.net.api.EventActivityApi;
import app.net.api.JsonUtils;
import app.popup.GiftPopup;
import app.popup.SharePopup;
import app.activity.adapter.ActivityTopSupporterAdapter;
import app.match.qrcode.MatchActiveQrcodeWindow;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.MapUtils;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:赛事活动详情页
 */
public class MatchDetailNewActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Views of the bottom bar. They stay null until bindDetailData inflates that bar on its first
     * run, so anything that touches them has to run after a successful load and a finished web
     * page.
     */
    private TextView priceText;
    private TextView signUpText;
    private TextView signUpDoneText;

    /**
     * Read from the "activityID" intent extra at the start of each onPageLoad call. The sign-up
     * request, the draw-number request and the sign-up list screen reuse it.
     */
    private String activityId;
    /**
     * Model from the last response with code 100. It is replaced on every reload and is null
     * before the first such response, and bindDetailData and the click handlers read it.
     */
    private EventActivitiesInfo activityInfo;
    /**
     * Built on the first tap of the share button and reused on later taps. Its title, description
     * and link are therefore taken from the activityInfo that was current at that first tap.
     */
    private SharePopup shareDialog;
    /**
     * Read from the "mark" intent extra in onCreate and forwarded unchanged to the payment screen
     * in signUp.
     */
    private String markValue;// 报名界面的标志

    /**
     * Holds the sign-up avatars as stacked children; bindDetailData clears it and rebuilds it from
     * the sign-up list.
     */
    private FrameLayout signUpHeadLayout;
    private TextView signUpCountText;
    private TextView readySignUpText;
    private TextView activityNameText;
    private TextView timeText;
    private TextView addressText;
    /**
     * Supporter grid fed from getLsReward(). Item clicks index into that same list by position, so
     * the adapter and the list must keep the same order.
     */
    private HHAtMostGridView supporterGrid;
    private HHAtMostGridView rewardGrid;
    /**
     * Shows the activity's content page. Its finished-load callback is what starts data binding
     * for the whole screen.
     */
    private NoScrollWebView detailWebView;
    private LinearLayout signUpLayout;
    private LinearLayout signUpBottomLayout;
    private LinearLayout supporterLayout;
    private LinearLayout guessLayout;
    private LinearLayout bottomLayout;
    private TextView guessText;
    private TextView guessNumText;
    private TextView championPrizeText;
    private TextView numPrizeText;
    private TextView supporterNumText;
    private TextView supportText;
    private TextView guessIntroText;
    private ImageView drawNumImage;

    // Guess details
    private LinearLayout guessStateLayout;
    private LinearLayout championHeadLayout;
    private TextView championTitleText;
    private ImageView championHeadImage;
    private TextView championNameText;
    private LinearLayout numHeadLayout;
    private TextView guessNumTitleText;
    private TextView championGetNumText;
    private TextView numNameText;
    private View guessLineView;
    // Guess success
    private LinearLayout guessSuccessLayout;
    private TextView sendGiftText;
    private LinearLayout guessSuccessContainer;
    // Choose address
    private TextView chooseAddressText;
    private View chooseAddressLine;
    private LinearLayout chooseAddressLayout;
    private LinearLayout chooseAddressDetailLayout;
    private TextView addressDetailText;
    private TextView addressTelText;
    // Race results
    private LinearLayout matchResultLayout;
    private HHAtMostGridView matchResultGrid;

    /**
     * True until bindDetailData first runs. It guards the one-time inflation of the bottom bar, so
     * reloads don't append a second bar to the bottom container.
     */
    private boolean firstLoad = true;

    /**
     * Which guess kinds are open, set in bindDetailData's not-yet-guessed branch and passed to the
     * guess screen: 1 is number guess only, 2 is champion guess only, 3 is any other pair of
     * flags. It keeps its previous value (0 at start) when both kinds are closed or when the user
     * has already guessed.
     */
    private int guessType;


    /**
     * Requests hardware acceleration on the window before the web view loads. Any exception from
     * setFlags is caught and ignored, so the page load goes on either way.
     */
    private void setWindowFlags() {
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }

    }

    /**
     * Attaches click handlers to views created in createContentView, so it must run after that
     * method. The bottom-bar buttons get their listener later, when bindDetailData inflates them.
     */
    private void initListeners() {
        addressText.setOnClickListener(this);
        signUpLayout.setOnClickListener(this);
        supportText.setOnClickListener(this);
        guessText.setOnClickListener(this);
        chooseAddressText.setOnClickListener(this);
        drawNumImage.setOnClickListener(this);

        // Opens the friend-info screen for the tapped supporter. The position indexes
        // activityInfo.getLsReward(), the list that SupporterAdapter is built from.
        supporterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                // The user ID of the supporter at that position is passed as the "friendsID"
                // extra.
                Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                intent.putExtra("friendsID", activityInfo.getLsReward().get(position).getUserID());
                startActivity(intent);
            }
        });
    }


    /**
     * Inflates the page body and caches its child views in fields. Nothing is bound to data here;
     * bindDetailData does that after the web page loads.
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_match_detail_new, null);
        activityNameText = getViewByID(view, R.id.tv_match_detail_new_name);
        timeText = getViewByID(view, R.id.tv_match_detail_new_time);
        addressText = getViewByID(view, R.id.tv_match_detail_new_address);
        detailWebView = getViewByID(view, R.id.wv_match_detail_new_introduce);
        signUpLayout = getViewByID(view, R.id.ll_match_detail_new_sign_up);
        signUpHeadLayout = getViewByID(view, R.id.ll_match_detail_new_sign_up_head);
        signUpCountText = getViewByID(view, R.id.tv_match_detail_new_sign_up_count);
        readySignUpText = getViewByID(view, R.id.tv_match_detail_new_ready_sign_up);
        supporterLayout = getViewByID(view, R.id.ll_match_detail_new_supporter);
        supporterNumText = getViewByID(view, R.id.tv_match_detail_new_supporter_num);
        supporterGrid = getViewByID(view, R.id.gv_match_detail_new_supporter);
        supportText = getViewByID(view, R.id.tv_match_detail_new_support);
        guessLayout = getViewByID(view, R.id.ll_match_detail_new_guess);
        guessNumText = getViewByID(view, R.id.tv_match_detail_new_guess_num);
        guessIntroText = getViewByID(view, R.id.tv_match_detail_new_guess_introduce);
        championPrizeText = getViewByID(view, R.id.tv_match_detail_new_guess_prize_of_champion);
        numPrizeText = getViewByID(view, R.id.tv_match_detail_new_guess_prize_of_num);
        rewardGrid = getViewByID(view, R.id.lv_match_detail_new_guess_reward);
        guessText = getViewByID(view, R.id.tv_match_detail_new_guess);
        guessLineView = getViewByID(view, R.id.line_tv_match_detail_new_guess_down);
        // Guess details
        guessStateLayout = getViewByID(view, R.id.ll_match_detail_new_guess_state);
        championHeadLayout = getViewByID(view, R.id.ll_match_detail_new_champion_head);
        championTitleText = getViewByID(view, R.id.tv_match_detail_new_guess_champion_title);
        championHeadImage = getViewByID(view, R.id.iv_match_detail_new_champion_head);
        championNameText = getViewByID(view, R.id.tv_match_detail_new_champion_name);
        numHeadLayout = getViewByID(view, R.id.ll_match_detail_new_num_head);
        guessNumTitleText = getViewByID(view, R.id.tv_match_detail_new_guess_num_title);
        championGetNumText = getViewByID(view, R.id.tv_match_detail_champion_new_get_num);
        numNameText = getViewByID(view, R.id.tv_match_detail_new_num_name);
        // Guess success
        guessSuccessLayout = getViewByID(view, R.id.ll_match_detail_new_guess_success);
        sendGiftText = getViewByID(view, R.id.tv_send_guess_gift_new);
        guessSuccessContainer = getViewByID(view, R.id.ll_match_detail_new_guess_success);
        // Choose address
        chooseAddressText = getViewByID(view, R.id.tv_match_detail_new_choose_address);
        chooseAddressLine = getViewByID(view, R.id.line_match_detail_new_choose_address_down);
        chooseAddressLayout = getViewByID(view, R.id.ll_match_detail_new_choose_address);
        chooseAddressDetailLayout = getViewByID(view, R.id.ll_match_detail_new_choose_address_detail);
        addressDetailText = getViewByID(view, R.id.tv_match_detail_new_choose_address_detail);
        addressTelText = getViewByID(view, R.id.tv_match_detail_new_choose_address_tel);
        // Race results
        matchResultLayout = getViewByID(view, R.id.ll_match_detail_new_match_result);
        matchResultGrid = getViewByID(view, R.id.lv_match_detail_new_match_result);
        // 抽签号码
        drawNumImage = getViewByID(view, R.id.iv_match_draw_num);
        return view;
    }

    /**
     * 绑定详情数据
     */
    private void bindDetailData() {
        // Runs from onPageFinished, once per finished page, and writes texts and visibilities from
        // activityInfo. Branches that don't touch a view leave it as the layout or an earlier run
        // set it. The top-right text view is turned into a share button with a share icon and 15dp
        // of right padding.
        getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.top_share_black, 0);
        getTopViewManager().getMoreTextView().setPadding(0, 0,
                DensityUtils.dip2px(getPageContext(), 15), 0);
        // The share info combines a local crop-image path from MediaUtils with the share title,
        // description and link from activityInfo.
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            if (null == shareDialog) {
                HHSoftShareInfo mHHSoftShareModel = new HHSoftShareInfo();
                mHHSoftShareModel.setActivity(MatchDetailNewActivity.this);
                mHHSoftShareModel.setLocalImagePath(MediaUtils
                        .newCropImagePath());
                mHHSoftShareModel.setShareDesc(activityInfo
                        .getShareContent());
                mHHSoftShareModel.setShareTitle(activityInfo.getShareTitle());
                mHHSoftShareModel.setLinkUrl(activityInfo
                        .getShareUrl());
                shareDialog = new SharePopup(getPageContext(),
                        mHHSoftShareModel, 0);
            }
            // showAtLocation is skipped while the popup is already open, so repeated taps don't
            // show it twice.
            if (!shareDialog.isShowing()) {
                shareDialog.showAtLocation(getContainerView(),
                        Gravity.CENTER, 0, 0);
            }

        });

        // The bottom bar is inflated here rather than in onCreate. Its price, sign-up and
        // signed-up views share the activity's onClick, which tells them apart by view ID.
        if (firstLoad) {
            firstLoad = false;
            View bottomView = View.inflate(getPageContext(), R.layout.bottom_matct_active_detail, null);
            priceText = (TextView) getViewByID(bottomView, R.id.tv_match_active_detail_price);
            signUpText = (TextView) getViewByID(bottomView, R.id.tv_match_active_detail_sign_up);
            bottomLayout = getViewByID(bottomView, R.id.ll_match_active_detail_bottom);
            signUpDoneText = getViewByID(bottomView, R.id.tv_match_active_detail_sign_up_ed);
            signUpBottomLayout = getViewByID(bottomView, R.id.ll_match_active_detail_sign_up_bottom);
            priceText.setOnClickListener(this);
            signUpText.setOnClickListener(this);
            signUpDoneText.setOnClickListener(this);

            // Added to the base class's bottom container; the firstLoad guard above keeps this to
            // a single bar.
            getBottomLayout().addView(bottomView);
        }

        activityNameText.setText(activityInfo.getActivitiesName());

        timeText.setText(String.format(getString(R.string.match_activity_time),
                activityInfo.getStartTime(), activityInfo.getEndTime()));

        addressText.setText(String.format(getString(R.string.match_activity_address),
                activityInfo.getActivityAddress()));

        // This block is skipped when the list is null or empty. In that case the sign-up row and
        // the count keep whatever visibility they had before.
        List<SignUpInfo> signUpUserList = activityInfo
                .getLsSignUpUser();
        if (null != signUpUserList && signUpUserList.size() > 0) {
            signUpLayout.setVisibility(View.VISIBLE);
            signUpCountText.setVisibility(View.VISIBLE);
            // Cleared first because every bind rebuilds the avatars; without this they would pile
            // up on each reload.
            signUpHeadLayout.removeAllViews();
            ImageView pictureImage;
            LinearLayout.LayoutParams pictureImageLayoutParams;
            int padding = DensityUtils.dip2px(getPageContext(), 2);
            int imageWidthAndHeight = DensityUtils.dip2px(
                    getPageContext(), 35);
            // Each avatar's start margin is its index times (35dp − 8dp), so neighbours overlap by
            // 8dp. For example, the third avatar has two children before it and starts at 2 × 27dp
            // = 54dp.
            int offsetWidth = imageWidthAndHeight
                    - DensityUtils.dip2px(getPageContext(), 8);
            for (SignUpInfo signUp : signUpUserList) {
                pictureImage = new ImageView(getPageContext());
                pictureImage.setPadding(padding, padding, padding,
                        padding);
                pictureImage
                        .setBackgroundResource(R.drawable.shape_bg_main_90);
                ImageUtils.loadImage(getPageContext(),
                        R.drawable.default_head_circle, signUp.getHeadImg(),
                        pictureImage);
                pictureImageLayoutParams = new LinearLayout.LayoutParams(
                        imageWidthAndHeight, imageWidthAndHeight);
                pictureImageLayoutParams
                        .setMarginStart((signUpHeadLayout.getChildCount() * offsetWidth));
                signUpHeadLayout.addView(pictureImage,
                        pictureImageLayoutParams);
            }
            // The count shown is the size of the returned avatar list, not a separate server
            // total.
            signUpCountText.setText(String.format(
                    getString(R.string.match_format_sign_up_count),
                    activityInfo.getLsSignUpUser().size() + ""));
        }
        // States other than "0" and "1" hide the sign-up bar. A user who has already signed up
        // still sees both signed-up labels.
        if (!"0".equals(activityInfo.getActivityState()) && !"1".equals(activityInfo.getActivityState())) {
            if("1".equals(activityInfo.getIsSignUp())){
                readySignUpText.setVisibility(View.VISIBLE);
                signUpDoneText.setVisibility(View.VISIBLE);
            }else {
                readySignUpText.setVisibility(View.GONE);
                signUpDoneText.setVisibility(View.GONE);

            }
            signUpBottomLayout.setVisibility(View.GONE);

        } else {
            // In states "0" and "1" the sign-up bar appears only for a user who has not signed up
            // yet; a signed-up user gets the labels instead.
            if("1".equals(activityInfo.getIsSignUp())){
                readySignUpText.setVisibility(View.VISIBLE);
                signUpDoneText.setVisibility(View.VISIBLE);
                signUpBottomLayout.setVisibility(View.GONE);
            }else {
                readySignUpText.setVisibility(View.GONE);
                signUpDoneText.setVisibility(View.GONE);
                signUpBottomLayout.setVisibility(View.VISIBLE);
                // The fee is parsed with 0.0 as parseDouble's fallback and compared as a
                // BigDecimal. A positive fee builds a label of the pay text, the currency text
                // shrunk to 12sp (the span covers only start to end), the fee passed to
                // NumberUtils.formatDecimal with 2 places, and a sign-up suffix.
                if(new BigDecimal(NumberUtils.parseDouble(activityInfo.getSignUpFees(),0.0)).compareTo(BigDecimal.ZERO) > 0){
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(getString(R.string.pay));
                    int start = builder.length();
                    builder.append(getString(R.string.rmb));
                    int end = builder.length();
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(),12));
                    builder.setSpan(sizeSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.append(""+NumberUtils.formatDecimal(NumberUtils.parseDouble(activityInfo.getSignUpFees(),0.0),2));
                    builder.append(getString(R.string.setting_champion_sign_up));
                    signUpText.setText(builder);
                }else {
                    // A fee of zero or less shows the plain sign-up text. onClick checks the fee
                    // again to choose between free and paid sign-up.
                    signUpText.setText(getString(R.string.match_once_sign_up));
                }
            }

        }
        // Activity type "1" drives the draw-number, guess, supporter and address sections below;
        // any other type hides those sections in the final else.
        if ("1".equals(activityInfo.getActivityType())) {
            // The draw-number button appears only in state "3" with getIsOpenDrawNum() equal to
            // "1"; every other combination hides it.
            if("3".equals(activityInfo.getActivityState())){
                if("1".equals(activityInfo.getIsOpenDrawNum())){
                    drawNumImage.setVisibility(View.VISIBLE);
                }else {
                    drawNumImage.setVisibility(View.GONE);
                }
            }else {
                drawNumImage.setVisibility(View.GONE);
            }
            String guessPersonNum = String.format(
                    getString(R.string.match_detail_guess_person),
                    activityInfo.getGuessCount());
            guessNumText.setText(guessPersonNum);
            guessIntroText.setText(activityInfo.getGuessDesc());
            // With champion guessing open and prize settings present, the text comes from settings
            // whose type is "1". If several match, the last one wins; if none match, the text
            // keeps its earlier value. Closed guessing or an empty list shows the placeholder
            // string.
            if ("1".equals(activityInfo.getIsOpenChampionGuess())) {
                if (activityInfo.getLsPrizeSetting().size() > 0) {
                    String guessedChampionPrize;
                    for (PrizeSettingInfo prizeSetting : activityInfo.getLsPrizeSetting()) {
                        if ("1".equals(prizeSetting.getSettingType())) {
                            guessedChampionPrize = String.format(
                                    getString(R.string.match_detail_guessed_champion_prize),
                                    prizeSetting.getEntityDesc());
                            championPrizeText.setText(guessedChampionPrize);
                        }
                    }
                } else {
                    String guessedChampionPrize = String.format(
                            getString(R.string.match_detail_guessed_champion_prize),
                            getString(R.string.match_detail_null));
                    championPrizeText.setText(guessedChampionPrize);
                }
            }else {
                String guessedChampionPrize = String.format(
                        getString(R.string.match_detail_guessed_champion_prize),
                        getString(R.string.match_detail_null));
                championPrizeText.setText(guessedChampionPrize);
            }
            // Same rule for the number-guess prize, using settings whose type is "2".
            if ("1".equals(activityInfo.getIsOpenNumGuess())) {
                if (activityInfo.getLsPrizeSetting().size() > 0) {
                    String guessedNumPrize;
                    for (PrizeSettingInfo prizeSetting : activityInfo.getLsPrizeSetting()) {
                        if ("2".equals(prizeSetting.getSettingType())) {
                            guessedNumPrize = String.format(
                                    getString(R.string.match_detail_guessed_num_prize),
                                    prizeSetting.getEntityDesc());
                            numPrizeText.setText(guessedNumPrize);
                        }
                    }
                } else {
                    String guessedNumPrize = String.format(
                            getString(R.string.match_detail_guessed_num_prize),
                            getString(R.string.match_detail_null));
                    numPrizeText.setText(guessedNumPrize);

                }
            } else {
                String guessedNumPrize = String.format(
                        getString(R.string.match_detail_guessed_num_prize),
                        getString(R.string.match_detail_null));
                numPrizeText.setText(guessedNumPrize);
            }
            // The address comes from getUserAddressModel(). An empty detail shows the
            // choose-address button in place of the address block.
            addressDetailText.setText(activityInfo.getUserAddressModel().getAddressDetail());
            addressTelText.setText(activityInfo.getUserAddressModel().getTelPhone());
            if (TextUtils.isEmpty(activityInfo.getUserAddressModel().getAddressDetail())) {
                chooseAddressText.setVisibility(View.VISIBLE);
                chooseAddressDetailLayout.setVisibility(View.GONE);
            } else {
                chooseAddressText.setVisibility(View.GONE);
                chooseAddressDetailLayout.setVisibility(View.VISIBLE);
            }

            // 1代表已竞猜
            if ("1".equals(activityInfo.getIsGuess())) {
                // Guessed branch: the guess button turns gray, stops taking clicks and shows the
                // guessed text. The summary shows only the parts the user actually filled in.
                readySignUpText.setVisibility(View.GONE);
                guessStateLayout.setVisibility(View.VISIBLE);
                guessText.setText(R.string.match_detail_guessed);
                guessText.setClickable(false);
                guessText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                guessText.setBackground(ContextCompat.getDrawable(getPageContext(),
                        R.drawable.shape_circle_gray_of_match));
                // The champion row is shown only when the guess model has a champion name; its
                // avatar falls back to the default circle head.
                if (TextUtils.isEmpty(activityInfo.getGuessModel().getChampionName()))
                { championHeadLayout.setVisibility(View.GONE);
                    championTitleText.setVisibility(View.GONE);
                    championHeadImage.setVisibility(View.GONE);
                    championNameText.setVisibility(View.GONE);
                }
                else {
                    championHeadLayout.setVisibility(View.VISIBLE);
                    championTitleText.setVisibility(View.VISIBLE);
                    championHeadImage.setVisibility(View.VISIBLE);
                    championNameText.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(getPageContext(),
                            R.drawable.default_head_circle,
                            activityInfo.getGuessModel().getChampionHeadImg(),
                            championHeadImage);
                    championNameText.setText(activityInfo.getGuessModel().getChampionName());
                }
                // The count row is shown only when the guess model has a non-empty guess count.
                // Its text is that count followed by the unit string.
                if (TextUtils.isEmpty(activityInfo.getGuessModel().getGuessCount()))
                { numHeadLayout.setVisibility(View.GONE);
                    guessNumTitleText.setVisibility(View.GONE);
                    championGetNumText.setVisibility(View.GONE);
                    numNameText.setVisibility(View.GONE);
                }
                else {
                    numHeadLayout.setVisibility(View.VISIBLE);
                    guessNumTitleText.setVisibility(View.VISIBLE);
                    championGetNumText.setVisibility(View.VISIBLE);
                    numNameText.setVisibility(View.VISIBLE);
                    championGetNumText.setText(activityInfo.getGuessModel().getGuessCount() + getString(R.string.match_strip));
                }

                guessLineView.setVisibility(View.VISIBLE);
                // State "5" shows the results section and the line above the address area; any
                // other state hides both.
                if ("5".equals(activityInfo.getActivityState())) {
                    chooseAddressLine.setVisibility(View.VISIBLE);
                    matchResultLayout.setVisibility(View.VISIBLE);
                } else {
                    chooseAddressLine.setVisibility(View.GONE);
                    matchResultLayout.setVisibility(View.GONE);
                }
                // When the award has been sent, the success text is replaced with the sent
                // message; otherwise the layout text stays.
                if ("1".equals(activityInfo.getGuessModel().getIsSendAward())) {
                    sendGiftText.setText(getString(R.string.match_your_guess_success_send));
                }

                // A missing win flag becomes "0", so the string comparisons below treat it as not
                // won instead of matching no branch.
                String isChampionWin =
                        activityInfo.getGuessModel().getIsChampionWin();
                if (TextUtils.isEmpty(isChampionWin)) {
                    isChampionWin = "0";
                }

                String isNumWin =
                        activityInfo.getGuessModel().getIsNumWin();
                if (TextUtils.isEmpty(isNumWin)) {
                    isNumWin = "0";
                }
                // With winType "2", winning either guess is enough to show the success block. The
                // address picker appears when a fitting prize has prize type "1": any prize when
                // both guesses won, settings of type "1" for a champion-only win, and type "2" for
                // a number-only win.
                if ("2".equals(activityInfo.getWinType())) {
                    if ("1".equals(isChampionWin) && "1".equals(isNumWin)) {
                        guessSuccessLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < activityInfo.getLsPrizeSetting().size(); i++) {
                            if ("1".equals(activityInfo.getLsPrizeSetting().get(i)
                                    .getPrizeType())) {
                                chooseAddressLayout.setVisibility(View.VISIBLE);
                            }

                        }

                    } else if ("1".equals(isChampionWin) && "0".equals(isNumWin)) {
                        guessSuccessLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < activityInfo.getLsPrizeSetting().size(); i++) {
                            if ("1".equals(activityInfo.getLsPrizeSetting().get(i)
                                    .getSettingType()) &&
                                    "1".equals(activityInfo.getLsPrizeSetting().get(i)
                                            .getPrizeType())) {
                                chooseAddressLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    } else if ("0".equals(isChampionWin) && "1".equals(isNumWin)) {
                        guessSuccessLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < activityInfo.getLsPrizeSetting().size(); i++) {
                            if ("2".equals(activityInfo.getLsPrizeSetting().get(i)
                                    .getSettingType()) &&
                                    "1".equals(activityInfo.getLsPrizeSetting().get(i)
                                            .getPrizeType())) {
                                chooseAddressLayout.setVisibility(View.VISIBLE);
                            }

                        }

                    } else {

                        // Neither guess won, so the success block is hidden.
                        guessSuccessLayout.setVisibility(View.GONE);

                    }
                } else {
                    // Any other winType needs both guesses won. In that case any prize with prize
                    // type "1" reveals the address picker.
                    if ("1".equals(isChampionWin) && "1".equals(isNumWin)) {
                        guessSuccessLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < activityInfo.getLsPrizeSetting().size(); i++) {
                            if ("1".equals(activityInfo.getLsPrizeSetting().get(i)
                                    .getPrizeType())) {
                                chooseAddressLayout.setVisibility(View.VISIBLE);
                            }

                        }

                    } else {

                        guessSuccessLayout.setVisibility(View.GONE);

                    }
                }
                // The supporter section is filled only when both getJoinID() and getUserID() are
                // "0", and its support button shows only in state "2". Otherwise the whole section
                // is hidden.
                if("0".equals(activityInfo.getJoinID()) && "0".equals(activityInfo.getUserID())){
                    if("2".equals(activityInfo.getActivityState())){
                        if("2".equals(activityInfo.getActivityState())){
                            supportText.setVisibility(View.VISIBLE);
                        }else {
                            supportText.setVisibility(View.GONE);
                        }
                    }else {
                        supportText.setVisibility(View.GONE);
                    }
                    // The supporter count is the size of getLsReward(), and the grid gets a new
                    // adapter on that same list.
                    String hitPersonNum = String.format(
                            getString(R.string.match_detail_support_person),
                            activityInfo.getLsReward().size() + "");
                    supporterNumText.setText(hitPersonNum);
                    supporterGrid.setAdapter(new SupporterAdapter(getPageContext(),
                            activityInfo.getLsReward()));
                } else {
                    supporterLayout.setVisibility(View.GONE);
                }

            } else {
                // Not-yet-guessed branch: green guess button. The guess summary, the success
                // blocks, the address line and the results all end hidden.
                guessText.setText(R.string.match_guess);
                guessText.setBackground(ContextCompat.getDrawable(getPageContext(),
                        R.drawable.shape_circle_green_of_match));
                guessLineView.setVisibility(View.VISIBLE);
                guessLineView.setVisibility(View.GONE);
                guessStateLayout.setVisibility(View.GONE);
                guessSuccessLayout.setVisibility(View.GONE);
                chooseAddressLine.setVisibility(View.GONE);
                guessSuccessContainer.setVisibility(View.GONE);
                matchResultLayout.setVisibility(View.GONE);

                String isOpenChampionGuess = activityInfo
                        .getIsOpenChampionGuess();
                String isOpenNumGuess = activityInfo.getIsOpenNumGuess();
                // If either ID is not "0", the supporter section is hidden; otherwise it is shown
                // and filled from getLsReward(). Both paths then work out guessType the same way.
                if(!"0".equals(activityInfo.getJoinID()) || !"0".equals(activityInfo.getUserID())){
                    supporterLayout.setVisibility(View.GONE);

                    // Champion and number flags both "0" hide guessing and leave guessType
                    // unchanged. "0"/"1" gives 1, "1"/"0" gives 2, and any other pair gives 3; for
                    // example "1"/"1" gives 3.
                    if ("0".equals(isOpenChampionGuess) && "0".equals(isOpenNumGuess)) {
                        guessLayout.setVisibility(View.GONE);
                    } else if ("0".equals(isOpenChampionGuess) && "1".equals(isOpenNumGuess)) {
                        guessLayout.setVisibility(View.VISIBLE);
                        guessType = 1;
                    } else if ("1".equals(isOpenChampionGuess) && "0".equals(isOpenNumGuess)) {
                        guessLayout.setVisibility(View.VISIBLE);
                        guessType = 2;
                    } else {
                        guessType = 3;
                        guessLayout.setVisibility(View.VISIBLE);
                    }
                    // Type 1 shows only the number block and type 2 only the champion block. Type
                    // 3 leaves both blocks as they were.
                    if (1 == guessType) {
                        championHeadLayout.setVisibility(View.GONE);
                        numHeadLayout.setVisibility(View.VISIBLE);
                    } else if (2 == guessType) {
                        championHeadLayout.setVisibility(View.VISIBLE);
                        numHeadLayout.setVisibility(View.GONE);
                    }
                }
                else {
                    // Same flag-to-guessType mapping as above; only the supporter section differs
                    // between the two paths.
                    supporterLayout.setVisibility(View.VISIBLE);
                    String hitPersonNum = String.format(
                            getString(R.string.match_detail_support_person),
                            activityInfo.getLsReward().size() + "");
                    supporterNumText.setText(hitPersonNum);
                    supporterGrid.setAdapter(new SupporterAdapter(getPageContext(),
                            activityInfo.getLsReward()));
                    if ("0".equals(isOpenChampionGuess) && "0".equals(isOpenNumGuess)) {
                        guessLayout.setVisibility(View.GONE);
                    } else if ("0".equals(isOpenChampionGuess) && "1".equals(isOpenNumGuess)) {
                        guessLayout.setVisibility(View.VISIBLE);
                        guessType = 1;
                    } else if ("1".equals(isOpenChampionGuess) && "0".equals(isOpenNumGuess)) {
                        guessLayout.setVisibility(View.VISIBLE);
                        guessType = 2;
                    } else {
                        guessType = 3;
                        guessLayout.setVisibility(View.VISIBLE);
                    }
                    if (1 == guessType) {
                        championHeadLayout.setVisibility(View.GONE);
                        numHeadLayout.setVisibility(View.VISIBLE);
                    } else if (2 == guessType) {
                        championHeadLayout.setVisibility(View.VISIBLE);
                        numHeadLayout.setVisibility(View.GONE);
                    }
                }
            }
            // Runs whether or not the user guessed, and state "2" skips it. States "4" and "5"
            // both bind the results grid and, when the join ID is "0", hide the guess button and
            // rebind the supporter grid.
            if (!"2".equals(activityInfo.getActivityState())) {
                if ("4".equals(activityInfo.getActivityState())) {
                    if("0".equals(activityInfo.getJoinID())){
                        guessText.setVisibility(View.GONE);
                        supporterGrid.setAdapter(new SupporterAdapter(getPageContext(),
                                activityInfo.getLsReward()));
                    }
                    // The count text is refreshed from getGuessModel() only when getLsGuessCount()
                    // is non-empty.
                    if (activityInfo.getLsGuessCount().size() > 0) {
                        championGetNumText.setText(activityInfo.getGuessModel().getGuessCount()
                                + getString(R.string.match_strip));
                    }
                    chooseAddressLine.setVisibility(View.GONE);
                    // In state "4" the results adapter is bound but its section stays hidden.
                    // State "5" below shows it together with the address line.
                    matchResultLayout.setVisibility(View.GONE);
                    matchResultGrid.setAdapter(new ActivityTopSupporterAdapter(
                            getPageContext(), activityInfo.getLsChampionResult()));
                } else if ("5".equals(activityInfo.getActivityState())) {
                    if("0".equals(activityInfo.getJoinID())){
                        guessText.setVisibility(View.GONE);
                        supporterGrid.setAdapter(new SupporterAdapter(getPageContext(),
                                activityInfo.getLsReward()));
                    }
                    if (activityInfo.getLsGuessCount().size() > 0) {
                        championGetNumText.setText(activityInfo.getGuessModel().getGuessCount()
                                + getString(R.string.match_strip));
                    }
                    chooseAddressLine.setVisibility(View.VISIBLE);
                    matchResultLayout.setVisibility(View.VISIBLE);
                    matchResultGrid.setAdapter(new ActivityTopSupporterAdapter(
                            getPageContext(), activityInfo.getLsChampionResult()));
                }

            }
        } else {
            // Non-"1" activity types hide the guessing, supporter, draw-number and signed-up
            // sections.
            readySignUpText.setVisibility(View.GONE);
            supporterLayout.setVisibility(View.GONE);
            guessLayout.setVisibility(View.GONE);
            drawNumImage.setVisibility(View.GONE);
        }
    }

    /**
     * Binding waits for this load. The screen stays in its loading state until the content page
     * finishes, and a finished page triggers bindDetailData.
     */
    private void initWebView() {
        setWindowFlags();
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("dev","onPageFinished==");

                // shouldOverrideUrlLoading keeps followed links in this view, so every finished
                // page (not only the first) makes the view visible, binds the data again and
                // reports success.
                detailWebView.setVisibility(View.VISIBLE);
                bindDetailData();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
                // Any SSL error cancels the load of that resource.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Links open in this same view, and returning true stops the system from handling
                // the URL itself.
                detailWebView.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.setBackgroundColor(Color.WHITE);
        // getActivityContent() is loaded as a URL, not as inline HTML.
        detailWebView.loadUrl(activityInfo.getActivityContent());
    }

    /**
     * 请求赛事活动详情
     */
    @Override
    protected void onPageLoad() {
        // The ID is read from the intent again on each call, because onResume, sign-up, gift and
        // result handlers all call this method to refresh.
        activityId = getIntent().getStringExtra("activityID");
        String userId = UserSession.getUserId(getPageContext());
        // Registered under the "getMatchDetail" key through addRequestCallToMap. Code 100 stores
        // the model and starts the web load, code 101 shows the no-data state, and any other code
        // or a network failure shows the failed state.
        addRequestCallToMap("getMatchDetail", EventActivityApi
                .getEventActivityModel(activityId, userId, (call, response) -> {
                    if (100 == response.code) {
                        activityInfo = (EventActivitiesInfo) response.object;
                        initWebView();
                    } else if (response.code == 101) {
                            getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> {
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 11 comes back from the payment screen and 12
        // from the guess screen; both just reload the page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                case 12:
                    onPageLoad();
                    break;

                // Request 13 comes back from the address list with the chosen address as a
                // Serializable "model" extra. That address ID is sent together with the guess
                // record ID of the current model.
                case 13:
                    final String guessId = activityInfo.getGuessModel().getRecordID();
                    final UserAddressInfo userAddressInfo = (UserAddressInfo) data.getSerializableExtra("model");
                    final String addressId = userAddressInfo.getUserAddressID();
                    MessageUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting),
                            false);

                    addRequestCallToMap("matchAddAddress", EventActivityApi
                            .editAddress(guessId, addressId, (call, response) -> {
                                // The progress dialog is dismissed and the server message toasted
                                // for every response code.
                                MessageUtils.getInstance().dismissProgressDialog();
                                MessageUtils.getInstance().showToast(
                                        getPageContext(),
                                        response.msg);
                                // On code 100 the chosen address is shown at once and the choose
                                // button made unclickable; then onPageLoad fetches the model again
                                // and binding refreshes the address from the server.
                                if (100 == response.code) {
                                    chooseAddressText
                                            .setClickable(false);
                                    String addressDetail = userAddressInfo
                                            .getAddressDetail();
                                    String telPhone = userAddressInfo
                                            .getTelPhone();
                                    addressDetailText
                                            .setText(addressDetail);
                                    addressTelText.setText(telPhone);
                                    chooseAddressText
                                            .setVisibility(View.GONE);
                                    chooseAddressDetailLayout
                                            .setVisibility(View.VISIBLE);
                                    onPageLoad();
                                }
                            }, (call, e) -> ErrorHandler.handleError(getPageContext(), call, e)));
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatch is by view ID, because body views and bottom-bar views all share this listener.
        switch (v.getId()) {
            case R.id.iv_match_draw_num://抽取签号
                showDrawNum();
                break;
            // Both the price text and the signed-up label open a centred QR-code window built from
            // activityInfo.getQrCode().
            case R.id.tv_match_active_detail_price:
            case R.id.tv_match_active_detail_sign_up_ed:
                MatchActiveQrcodeWindow window = new MatchActiveQrcodeWindow(getPageContext(), activityInfo.getQrCode());
                if (!window.isShowing()) {
                    window.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
                    window.isShowing();
                }
                break;
            case R.id.tv_match_active_detail_sign_up://报名
                // A fee that parses to exactly 0.0 asks for confirmation and then signs up as type
                // "0". Any other value goes straight to the paid path, type "1".
                if(0.0 == NumberUtils.parseDouble(activityInfo.getSignUpFees(),0.0)){
                    Dialogs.showConfirmDialog(getPageContext(), getString(R.string.match_is_go_sign_up), (dialog, action) -> {
                        if (action == HHSoftDialogActionEnum.POSITIVE) {
                            signUp("0");
                        }
                    });
                }else {
                    signUp("1");
                }
                break;
            case R.id.tv_match_detail_new_address:
                // Opens navigation to the activity's coordinates and address, anchored on the
                // bottom layout.
                MapUtils.openNavigation(getPageContext(), getBottomLayout(), activityInfo.getActivityLat(), activityInfo.getActivityLng(), activityInfo.getActivityAddress());
                break;
            case R.id.tv_match_detail_new_choose_address:
                // Started for result with request code 13; the "isChooseAddress" extra asks the
                // list to return a chosen address.
                intent = new Intent(getPageContext(), UserAddressListActivity.class);
                intent.putExtra("isChooseAddress", true);
                startActivityForResult(intent, 13);
                break;
            // 赞助
            case R.id.tv_match_detail_new_support:
                // The gift popup is shown for the activity ID with "3", and a non-null result
                // reloads the page.
                new GiftPopup(getPageContext(), result -> {
                    if (result != null) {
                        onPageLoad();
                    }
                }).show(getPageContext(), getContainerView(), activityInfo.getActivitiesID(), "3");
                break;

            case R.id.tv_match_detail_new_guess:
                // Passes guessType and the whole model to the guess screen; request code 12
                // reloads on success.
                intent = new Intent(getPageContext(), MatchJoinGuessActivity.class);
                intent.putExtra("guess_type", guessType);
                intent.putExtra("match_detail_info", activityInfo);
                startActivityForResult(intent, 12);
                break;
            // 已报名
            case R.id.ll_match_detail_new_sign_up:
                // The sign-up list gets the activity ID and getSignUpCount() as "count".
                intent = new Intent(getPageContext(), MatchSignUpListActivity.class);
                intent.putExtra("activityID", activityId);
                intent.putExtra("count", activityInfo.getSignUpCount());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showDrawNum(){
        // Asks the server for a draw number for this user. On code 100 a tip dialog shows the
        // server message, a fixed label and the "drawNum" field read from the result JSON;
        // otherwise the message is toasted. This call is not added to the request map.
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        EventActivityApi.addDrawNumRecord(activityId, userId, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
                    if(response.code == 100){
                        Dialogs.showTipDialog(getPageContext(), response.msg+ getString(R.string.match_detail_draw_num) +
                                JsonUtils.getJsonString(response.result, "drawNum"), (dialog, action) -> {
                            dialog.dismiss();
                        });
                    }else {
                        MessageUtils.getInstance().showToast(getPageContext(),response.msg);
                    }
                }, (call, e) -> {
                    ErrorHandler.handleError(getPageContext(), call);
                });
    }
    private void signUp(final String type) {
        // type "0" is the free path and "1" the paid path. Both send the same sign-up request and
        // differ only in what happens after code 100.
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(),
                getString(R.string.waiting), false);
        addRequestCallToMap("goToSignUp",
                EventActivityApi.addEventActivitySignUp(activityId, userId, (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        if("0".equals(type)){
                            // Free path: toast the server message and reload, so the signed-up
                            // labels replace the sign-up bar.
                            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                            onPageLoad();
                        }else {
                            // Paid path: the response object carries an order whose sign-up SN
                            // goes to the payment screen with the fee, the mark from onCreate and
                            // "3" as payMark. That screen's OK result, under request code 11,
                            // reloads the page.
                            final OrderPayInfo order = (OrderPayInfo) response.object;
                            Intent intent = new Intent(getPageContext(),
                                    MatchPayRegistrationFeeActivity.class);
                            intent.putExtra("mark", markValue);

                            intent.putExtra("sign_up_fees", activityInfo.getSignUpFees());
                            intent.putExtra("order_sn", order.getSignUpSN());
                            intent.putExtra("payMark", "3");
                            startActivityForResult(intent, 11);
                        }
                    } else {
                        // Any other code only toasts the server message; the page is not reloaded.
                        MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) ->
                        ErrorHandler.handleError(getPageContext(), call, e)));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy. The isRegistered guard matters because
        // EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅消息
        }
        // The content view must exist before initListeners, which uses its views. No data is
        // requested here because onResume runs next and calls onPageLoad.
        getContainerView().addView(createContentView());
        markValue = getIntent().getStringExtra("mark");
        initListeners();
        getTopViewManager().getLineView().setVisibility(View.GONE);
        // The loading state stays until onPageFinished reports success or onPageLoad reports no
        // data or failure.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, including the first one after onCreate and every return from
        // a child screen.
        onPageLoad();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thirdShareEvent(Event.ThirdShareEvent event) {
        // Share results are delivered on the main thread: 1 shows success, 3 shows cancelled, and
        // any other value shows failure.
        if (1 == event.getShareResult()) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.share_su);
        } else if (3 == event.getShareResult()) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.share_cancel);
        } else {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.share_fa);
        }

    }
}
