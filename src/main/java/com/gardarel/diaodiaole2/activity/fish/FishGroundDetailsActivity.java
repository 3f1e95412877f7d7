/*
 * Shows one fishing ground, picked by the "joinID" intent extra. onCreate builds the layout, hides
 * the top bar and shows the loading state. The overridden onPageLoad then requests the details,
 * and on success stores them in platformInfo and calls bindData, which fills the banner, texts,
 * platform list and goods/card pager, and adds the bottom and right overlays. platformInfo stays
 * null until that load succeeds, and the click handlers and the unpaid-order event handler all
 * read it. The pager and the tab group keep each other in step, each detaching its own listener
 * while it updates the other.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.expandabletextView.ExpandableTextView;
import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.modules.rong.RongCloudManager;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.banner.AdvertBannerClickListener;
import com.gardarel.diaodiaole.utils.banner.SourceImageBannerLoader;
import com.gardarel.diaodiaole2.activity.chat.ChatApplyGroupActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterFishKingActivityDetailsActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterDrawNumbersActivity;
import com.gardarel.diaodiaole2.activity.user.UserLuckyPanActivity;
import com.gardarel.diaodiaole2.activity.user.UserMerchantRankIndexActivity;

import app.adapter.item.FishingPlatformDetailAdapter;
import app.net.api.FishingApi;
import app.popup.BaseDescPopup;
import app.model.holder.IntHolder;
import app.fishing.platform.FishGroundCardFragment;
import app.fishing.platform.FishGroundGoodsFragment;
import app.adapter.SimpleFragmentAdapter;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FishGroundDetailsActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Read once in onCreate and used as-is (possibly null) for the detail request, the platform
     * adapter, both pager fragments and the leaderboard intent; the other intents send
     * platformInfo.getJoinID() instead.
     */
    private String joinId;
    /**
     * Null until the detail request returns code 100; every branch of onClick except back and
     * leaderboard dereferences it.
     */
    private FishingPlatformInfo platformInfo;
    private AppBarLayout appBarLayout;
    /**
     * contactText and clubText stay null until initBottomView first inflates the bottom bar, and
     * that null check is what stops a second inflation.
     */
    private TextView backText, nameText, scoreText, priceText, distanceText, addressText, indicatorText, contactText, clubText;
    private ImageView kingActivityIcon;
    private ExpandableTextView descText;
    private LinearLayout platformInfoLayout;
    private HHAtMostListView fishingListView;
    private BaseDescPopup clubDescPopup;
    private BannerView bannerView;
    private ViewPager viewPager;
    private RadioGroup tabGroup;
    /**
     * leaderboardIcon doubles as the "right overlay already inflated" flag in initRightView.
     */
    private ImageView leaderboardIcon, drawNumIcon, lotteryIcon;
    private FrameLayout orderLayout;
    private TextView orderNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The top layout stays hidden until the app bar has scrolled at least 48dp (see the offset
        // listener in bindListeners).
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        getTopViewManager().getTitleTextView().setText(R.string.fish_details_details_title);
        getTopViewManager().backTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.fish_ground_details_back, 0, 0, 0);
        getTopViewManager().backTextView().setPadding(DensityUtils.dip2px(getPageContext(), 15), 0, 0, 0);
        joinId = getIntent().getStringExtra("joinID");
        initView();
        bindListeners();
        // Stays in the loading state until the onPageLoad callbacks switch to SUCCESS, NODATA or
        // FAILED.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Only valid after platformInfo is set; onPageLoad calls this just before switching to
        // SUCCESS.
        setupBanner(platformInfo.getLsUserJoinGallery());

        initBottomView();
        initRightView();

        nameText.setText(platformInfo.getJoinName());
        String scoreString = platformInfo.getScore() + getString(R.string.fishing_fraction);
        SpannableString scoreTip = new SpannableString(scoreString);
        // The larger 16sp span goes on the integer part when the text has a dot. For example, a
        // score of "4.5" followed by a one-character suffix X gives "4.5X", which splits into "4"
        // and "5X", so 0..1 ("4") is enlarged. With "5X" and no dot, only the final character is
        // enlarged.
        String[] strings = scoreString.split("\\.");
        if (strings.length > 1) {
            scoreTip.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 16)), 0, strings[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            scoreTip.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 16)), scoreString.length() - 1, scoreString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        scoreText.setText(scoreTip);

        String prices = String.format(getString(R.string.fishing_basan_price_hour), platformInfo.getMinPrice(), platformInfo.getMaxPrice());
        SpannableString priceTip = new SpannableString(prices);
        // The 17sp span runs from index 1 to 2 + both price lengths. For min "30" and max "50"
        // that is 1..6, five characters, which fits a format with one character before the minimum
        // and one between the two prices. Both prices must be non-null or length() throws.
        priceTip.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 17)), 1, 2 + platformInfo.getMinPrice().length() + platformInfo.getMaxPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setText(priceTip);
        distanceText.setText(getString(R.string.fishing_distance) + platformInfo.getDistance());
        addressText.setText(platformInfo.getAddressDetail());
        // A missing or non-numeric activity ID parses to 0, so the icon stays hidden.
        if (NumberUtils.toInt(platformInfo.getActivityID(), 0) > 0) {
            kingActivityIcon.setVisibility(View.VISIBLE);
        } else {
            kingActivityIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(platformInfo.getClubDesc())) {
            descText.setVisibility(View.VISIBLE);
            // Screen width minus 30dp is handed to initWidth so the view can work out where its
            // two visible lines break.
            int descWidth = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30);
            descText.initWidth(descWidth);
            descText.setMaxLines(2);
            descText.setHasAnimation(false);
            descText.setCloseInNewLine(false);
            descText.setOpenOrCloseCallBackThrowOut(true);
            // Tapping the open suffix calls onOpen, which shows the full club description in a
            // popup; onClose does nothing.
            descText.setOpenAndCloseCallback(new ExpandableTextView.OpenAndCloseCallback() {
                @Override
                public void onOpen() {
                    showClubDescPopup();
                }

                @Override
                public void onClose() {

                }
            });
            descText.setOpenSuffix(getString(R.string.look_more));
            descText.setOpenSuffixColor(getPageContext().getResources().getColor(R.color.mall_refund_title_green));
            descText.setCloseSuffixColor(getPageContext().getResources().getColor(R.color.mall_refund_title_green));
            descText.setOriginalText(platformInfo.getClubDesc());
        } else {
            descText.setVisibility(View.GONE);
        }
        // A null or empty platform list hides the whole section instead of showing an empty list.
        if (platformInfo.getLsFishingPlatform() != null && platformInfo.getLsFishingPlatform().size() > 0) {
            platformInfoLayout.setVisibility(View.VISIBLE);
            fishingListView.setAdapter(new FishingPlatformDetailAdapter(getPageContext(), platformInfo.getLsFishingPlatform(), joinId));
        } else {
            platformInfoLayout.setVisibility(View.GONE);
        }
        // Page 0 is goods and page 1 is the card fragment, and this order must match the tab
        // buttons because the two are mapped by child index.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(FishGroundGoodsFragment.newInstance(joinId));
        fragmentList.add(FishGroundCardFragment.newInstance(joinId));
        viewPager.setAdapter(new SimpleFragmentAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
        // Checking the first tab fires onCheckedChanged, which selects page 0 again through the
        // same index mapping.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        // A limit equal to the page count (2) keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    private void setupBanner(List<AdvertInfo> adverts) {
        int viewWidth = ScreenUtils.getScreenWidth(getPageContext());
        // Height is 3/5 of the width, with integer division first: width 1080 gives 216 * 3 = 648,
        // and 1084 also gives 648.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewWidth / 5 * 3);
        bannerView.setLayoutParams(layoutParams);

        if (adverts == null) {
            adverts = new ArrayList<>();
        }
        // An empty gallery gets one placeholder advert with ID "-1" and empty image and link, so
        // the banner always has a page and the indicator reads "1/1".
        if (adverts.size() == 0) {
            AdvertInfo info = new AdvertInfo();
            info.setAdvertID("-1");
            info.setBigImg("");
            info.setLinkUrl("");
            adverts.add(info);
        }
        indicatorText.setText("1/" + adverts.size());
        // The anonymous page listener needs an effectively final reference to the list.
        final List<AdvertInfo> finalAdverts = adverts;
        bannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the third of five pages shows "3/5".
                indicatorText.setText((position + 1) + "/" + finalAdverts.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerView.setIndicatorVisible(false);
        bannerView.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);
        bannerView.setBannerPageClickListener(new AdvertBannerClickListener(getPageContext(), adverts));
        bannerView.setPages(adverts, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {

                return new SourceImageBannerLoader();
            }
        });
        // Autoplay runs only when there is more than one page to cycle through.
        if (adverts.size() > 1) {
            bannerView.start();
        } else {
            bannerView.pause();
        }
    }

    private void initBottomView() {
        if (contactText == null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the bar spans the container width
            // and sits at its bottom.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
            layoutParams.gravity = Gravity.BOTTOM;
            View view = View.inflate(getPageContext(), R.layout.fish_include_fish_ground_details_bottom, null);
            contactText = getViewByID(view, R.id.tv_fish_ground_details_bottom_contact);
            clubText = getViewByID(view, R.id.tv_fish_ground_details_bottom_club);
            getContainerView().addView(view, layoutParams);
        }

        contactText.setOnClickListener(this);

        // States "1" and "2" leave the club button clickable, and onClick then opens the apply
        // screen or the group chat. "0" and "3" clear the listener. Any other value leaves the
        // previous text and listener as they were.
        switch (platformInfo.getUserJoinState()) {
            case "0":
                clubText.setText(R.string.fish_ground_club_no_open);
                clubText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                clubText.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
                clubText.setOnClickListener(null);
                break;
            case "1":
                clubText.setText(R.string.fish_ground_join_club);
                clubText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.green));
                clubText.setBackgroundResource(R.drawable.shape_bg_white_green_5);
                clubText.setOnClickListener(this);
                break;
            case "2":
                clubText.setText(R.string.fish_ground_club_joined);
                clubText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                clubText.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
                clubText.setOnClickListener(this);
                break;
            case "3":
                clubText.setText(R.string.fish_ground_club_auditing);
                clubText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                clubText.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
                clubText.setOnClickListener(null);
                break;
        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        backText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        kingActivityIcon.setOnClickListener(this);

        viewPager.addOnPageChangeListener(this);
        tabGroup.setOnCheckedChangeListener(this);

        // Recolours and shows or hides the top bar from how far the app bar has collapsed.
        this.appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            int backgroundMask = ContextCompat.getColor(getPageContext(), R.color.white);
            int textColor = ContextCompat.getColor(getPageContext(), R.color.text_black);
            // Splits the white colour resource into RGB so only the alpha varies below.
            int maskcolor_R = (backgroundMask & 0xff0000) >> 16;
            int maskcolor_G = (backgroundMask & 0x00ff00) >> 8;
            int maskcolor_B = (backgroundMask & 0x0000ff);

            // fade the top bar in as the header scrolls away
            int offset = -verticalOffset;
            if (offset <= 0) {
                getTopViewManager().getTopLayout().setBackgroundColor(Color.argb(0, maskcolor_R, maskcolor_G, maskcolor_B));
            } else if (offset <= DensityUtils.dip2px(getPageContext(), 375)) {
                // Alpha rises linearly over 375dp. At density 3, 375dp is 1125px, and an offset of
                // 450px gives 450 / 1125 * 255 = 102.
                float alpha = (float) offset / DensityUtils.dip2px(getPageContext(), 375) * 255;
                getTopViewManager().getTopLayout().setBackgroundColor(Color.argb((int) alpha, maskcolor_R, maskcolor_G, maskcolor_B));
            } else {
                getTopViewManager().getTopLayout().setBackgroundColor(Color.argb(255, maskcolor_R, maskcolor_G, maskcolor_B));
            }
            // Visibility switches at 48dp, so in the density-3 example the bar appears at 144px
            // with alpha about 32, not from zero.
            if (offset >= DensityUtils.dip2px(getPageContext(), 48)) {
                getTopViewManager().getTopLayout().setVisibility(View.VISIBLE);
            } else {
                getTopViewManager().getTopLayout().setVisibility(View.GONE);
            }
        });
    }

    private void initRightView() {
        // Inflates the overlay and attaches its click listeners once; later calls only refresh
        // visibility and the badge.
        if (leaderboardIcon == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            View view = View.inflate(getPageContext(), R.layout.fish_include_fish_ground_details_right, null);
            leaderboardIcon = getViewByID(view, R.id.iv_fish_ground_details_right_leaderboard);
            drawNumIcon = getViewByID(view, R.id.iv_fish_ground_details_right_draw_num);
            lotteryIcon = getViewByID(view, R.id.iv_fish_ground_details_right_lottery);
            orderLayout = getViewByID(view, R.id.fl_fish_ground_details_right_order);
            orderNumText = getViewByID(view, R.id.tv_fish_ground_details_right_order_num);
            getContainerView().addView(view, layoutParams);
            leaderboardIcon.setOnClickListener(this);
            drawNumIcon.setOnClickListener(this);
            lotteryIcon.setOnClickListener(this);
            orderLayout.setOnClickListener(this);
        }
        // Only the exact string "1" shows each icon, and null or any other value hides it.
        drawNumIcon.setVisibility("1".equals(platformInfo.getIsOpenDrawNum()) ? View.VISIBLE : View.GONE);
        lotteryIcon.setVisibility("1".equals(platformInfo.getIsOpenLotteryDraw()) ? View.VISIBLE : View.GONE);
        // A missing or non-numeric unpaid count parses to 0, which hides the badge. Counts above
        // 99 show "99+", so 150 becomes "99+".
        int orderNum = NumberUtils.toInt(platformInfo.getUnPayCount(), 0);
        orderLayout.setVisibility(orderNum > 0 ? View.VISIBLE : View.GONE);
        if (orderNum > 99) {
            orderNumText.setText("99+");
        } else {
            orderNumText.setText("" + orderNum);
        }
    }

    /**
     * Opens the login screen when logged out and returns false; the caller's action is not resumed
     * after login.
     */
    private boolean checkLogin() {
        boolean isLogined = UserSession.isLoggedIn(getPageContext());
        if (!isLogined) {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        }
        return isLogined;
    }

    /**
     * 显示详情弹窗
     */
    private void showClubDescPopup() {
        // Created on first use and reused, refilled with the current description each time.
        if (clubDescPopup == null) {
            clubDescPopup = new BaseDescPopup(getPageContext(), getSupportFragmentManager());
        }
        clubDescPopup.showDesc(getString(R.string.join_fishing_desc), platformInfo.getClubDesc());
        clubDescPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_fish_detail, null);
        bannerView = getViewByID(view, R.id.bv_basan_detail);
        backText = getViewByID(view, R.id.tv_fish_details_back);
        nameText = getViewByID(view, R.id.tv_basan_detail_name);
        scoreText = getViewByID(view, R.id.tv_basan_detail_score);
        priceText = getViewByID(view, R.id.tv_basan_detail_price);
        distanceText = getViewByID(view, R.id.tv_basan_detail_distance);
        addressText = getViewByID(view, R.id.tv_basan_detail_address);
        descText = getViewByID(view, R.id.tv_basan_detail_desc);
        platformInfoLayout = getViewByID(view, R.id.ll_basan_detail_fish_platform_info);
        fishingListView = getViewByID(view, R.id.lv_basan_detail_all_fishing);
        indicatorText = getViewByID(view, R.id.tv_fishing_basan_indicator);
        appBarLayout = getViewByID(view, R.id.appBar);
        viewPager = getViewByID(view, R.id.vp_fish_details_viewpager);
        tabGroup = getViewByID(view, R.id.rg_goods_and_vip_card);
        kingActivityIcon = getViewByID(view, R.id.iv_basan_detail_king_activity);
        getContainerView().addView(view);
        // With a translucent status bar, the back button is pushed below it by the status bar
        // height plus 10dp.
        if (isTranslucentStatus()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backText.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight(getPageContext()) + DensityUtils.dip2px(getPageContext(), 10);
        }
    }

    @Override
    protected void onPageLoad() {
        // Code 100 binds the returned object, 101 shows the no-data state, and any other code or a
        // request error shows failure. Only the first case sets platformInfo.
        addRequestCallToMap("getFishDetails", FishingApi.getSecondFishingPlatformInfo("1", UserSession.getUserId(getPageContext()), UserSession.getLiveRoomId(getPageContext()), UserSession.getLiveRoomKey(getPageContext()), joinId, (tag, response) -> {
            int code = response.code;
            if (code == 100) {
                platformInfo = (FishingPlatformInfo) response.object;
                bindData();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (code == 101) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (tag, e) -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    /**
     * Returns null until the detail request has succeeded.
     */
    public FishingPlatformInfo getPlatformInfo() {
        return platformInfo;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clears every page listener on the pager, not only this one, so that onPageSelected does
        // not re-check the tab while the page changes; this activity is re-added afterwards.
        viewPager.clearOnPageChangeListeners();
        // The checked button's child index is used as the page index, so the buttons must be
        // direct children of the group in page order.
        viewPager.setCurrentItem(tabGroup.indexOfChild(tabGroup.findViewById(checkedId)));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fish_ground_details_right_leaderboard:
                startActivity(new Intent(getPageContext(), UserMerchantRankIndexActivity.class).putExtra("joinID", joinId));
                break;
            case R.id.iv_fish_ground_details_right_draw_num:
                startActivity(new Intent(getPageContext(), UserCenterDrawNumbersActivity.class).putExtra("joinID", platformInfo.getJoinID()));
                break;
            case R.id.iv_fish_ground_details_right_lottery:
                startActivity(new Intent(getPageContext(), UserLuckyPanActivity.class).putExtra("joinID", platformInfo.getJoinID()));
                break;
            case R.id.fl_fish_ground_details_right_order:
                // Opening the unpaid orders screen also closes these details.
                startActivity(new Intent(getPageContext(), FishAppointmentUnPayOrderActivity.class).putExtra("joinID", platformInfo.getJoinID()));
                finish();
                break;
            case R.id.iv_basan_detail_king_activity:
                startActivity(new Intent(getPageContext(), UserCenterFishKingActivityDetailsActivity.class).putExtra("activityID", platformInfo.getActivityID()).putExtra("source", "2"));

                break;
            case R.id.tv_basan_detail_address:
                startActivity(new Intent(getPageContext(), FishGroundMapAddressActivity.class).putExtra("lat", platformInfo.getLatitude()).putExtra("lng",
                        platformInfo.getLongitude()).putExtra("title", getString(R.string.fish_ground_address)).putExtra("name",
                        platformInfo.getAddressDetail()));
                break;
            case R.id.tv_fish_details_back:
                finish();
                break;
            case R.id.tv_fish_ground_details_bottom_club:
                // When logged in, state "1" opens the group application and "2" opens the group
                // chat; other states do nothing.
                if (checkLogin()) {
                    if ("1".equals(platformInfo.getUserJoinState())) {
                        startActivity(new Intent(getPageContext(), ChatApplyGroupActivity.class).putExtra("groupID", platformInfo.getGroupID()));
                    } else if ("2".equals(platformInfo.getUserJoinState())) {
                        RongCloudManager.startGroupChat2(getPageContext(), platformInfo.getGroupID(), platformInfo.getGroupName());
                    }
                }
                break;
            case R.id.tv_fish_ground_details_bottom_contact:
                if (checkLogin()) {
                    RongCloudManager.startPrivateChat(getPageContext(), platformInfo.getUserID(), platformInfo.getNickName(), platformInfo.getHeadImg());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives an unpaid-order count and updates both the stored count and the badge.
     */
    @Subscribe
    public void onEventMainThread(IntHolder intHolder) {
        // Before the first successful load the right overlay does not exist yet, so events are
        // dropped until platformInfo is set.
        if (null == platformInfo || null == intHolder) {
            return;
        }
        // Written back so the stored info matches the badge.
        platformInfo.setUnPayCount("" + intHolder.getValue());
        orderLayout.setVisibility(intHolder.getValue() > 0 ? View.VISIBLE : View.GONE);
        if (intHolder.getValue() > 99) {
            orderNumText.setText("99+");
        } else {
            orderNumText.setText("" + intHolder.getValue());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors onCheckedChanged: the group listener is detached so checking the tab does not
        // set the pager's current item again.
        tabGroup.setOnCheckedChangeListener(null);
        tabGroup.check(tabGroup.getChildAt(position).getId());
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
