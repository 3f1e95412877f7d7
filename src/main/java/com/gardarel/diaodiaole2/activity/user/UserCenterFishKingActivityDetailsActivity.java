/*
 * Shows the details of one fish-king activity: a banner gallery, title, ended status, date range,
 * bonus amount, a grid of priced fish and the description. onPageLoad fetches the activity by ID
 * for the current user, and bindActivityInfo fills the views from that reply. The share button and
 * the click handlers read activityInfo, so they depend on a successful load. The screen also
 * reloads when a BooleanHolder with enabled true arrives on EventBus, such as the one posted after
 * a successful payment.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.banner.AdvertBannerClickListener;
import com.gardarel.diaodiaole.utils.banner.TypedStringImageBannerLoader;
import com.gardarel.diaodiaole2.activity.fish.FishGroundMarkFishListActivity;
import com.gardarel.diaodiaole2.adapter.user.ActivityDetailsAdapter;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.NumberUtils;
import app.net.api.ApiRequests2;
import app.popup.SharePopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.holder.BooleanHolder;

/**
 * 钩王赛活动详情界面
 */
public class UserCenterFishKingActivityDetailsActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * banner容器
     */
    private FrameLayout bannerContainer;
    /**
     * 轮播图
     */
    private BannerView banner;
    /**
     * 轮播图指示器
     */
    private TextView bannerIndicator;
    /**
     * 活动标题
     */
    private TextView titleView;
    /**
     * 活动状态
     */
    private TextView statusView;
    /**
     * 活动时间
     */
    private TextView dateView;
    /**
     * 活动金额
     */
    private TextView moneyView;
    /**
     * 鱼数量
     */
    private TextView fishCountView;
    /**
     * 活动内容
     */
    private TextView contentView;
    /**
     * 参加按钮
     */
    private TextView partakeView;
    /**
     * activityId comes from the "activityID" extra and is sent in every request and click. When
     * source is "1", the join button is always hidden.
     */
    private String activityId, source;
    /**
     * Set only on a code-100 reply. It stays null until then, and both the share button and
     * onClick read it.
     */
    private BusinessCenterInfo activityInfo;
    /**
     * 分享弹窗
     */
    private SharePopup shareDialog;

    /**
     * Both this row and the fish row open the same activity-fish screen.
     */
    private LinearLayout activityLayout;

    private LinearLayout fishLayout;

    /**
     * Lists the activity's fish prices through ActivityDetailsAdapter; it is hidden together with
     * fishLayout when the list is empty.
     */
    private HHAtMostGridView fishGrid;

    /**
     * The user ID is sent with the activity ID, so the reply can depend on who is viewing.
     */
    @Override
    protected void onPageLoad() {
        addRequestCallToMap("fishKingActivityInfo", ApiRequests2.fishKingActivityInfo(activityId,
                UserSession.getUserId(getPageContext()),
                (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        activityInfo = (BusinessCenterInfo) response.object;
                        // The share button is shown only after data exists; the share click
                        // handler also returns early while activityInfo is null.
                        getTopViewManager().getMoreTextView().setVisibility(View.VISIBLE);
                        bindActivityInfo();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == code) {
                        // Code 101 means no such activity and shows the no-data view, whose click
                        // starts loading again.
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, error) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

    }

    /**
     * The activity and fish rows pass the activity owner's userID taken from activityInfo. The
     * join button passes only the activity ID to the fish list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fish_activity:
            case R.id.ll_fish_activity_details_fish:
                Intent activityIntent = new Intent(getPageContext(), UserCenterActivityFishActivity.class);
                activityIntent.putExtra("activityID",activityId);
                activityIntent.putExtra("userID", activityInfo.getUserID());
                startActivity(activityIntent);
                break;
            case R.id.tv_fish_activity_details_content_partake:// 参加按钮
                Intent fishIntent = new Intent(getPageContext(), FishGroundMarkFishListActivity.class);
                fishIntent.putExtra("activityID", activityId);
                startActivity(fishIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_public_activity_details);
        // Both extras must be read before the first load, because onPageLoad and bindActivityInfo
        // use them.
        activityId = getIntent().getStringExtra("activityID");
        source = getIntent().getStringExtra("source");
        getContainerView().addView(createView());
        bindListeners();
        // The top-right text view becomes a share icon and stays GONE until onPageLoad succeeds.
        getTopViewManager().getMoreTextView()
                .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.top_share_black, 0);
        getTopViewManager().getMoreTextView().setVisibility(View.GONE);
        // 分享
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            if(activityInfo == null) return ;
            // The popup is built once, on the first tap, from the data loaded at that moment.
            // Later reloads reuse the same popup and its share info.
            if (shareDialog == null) {
                HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                shareInfo.setActivity(this);
                shareInfo.setLocalImagePath(MediaUtils.newCropImagePath());
                shareInfo.setShareTitle(activityInfo.getShareTitle());
                shareInfo.setShareDesc(activityInfo.getShareContent());
                shareInfo.setLinkUrl(activityInfo.getShareUrl());
                shareDialog = new SharePopup(getPageContext(), shareInfo, 0);
            }
            // Guards against showing the popup again while it is already open.
            if (!shareDialog.isShowing()) {
                shareDialog.showAtLocation(getContainerView(), Gravity.CENTER,
                        0, 0);
            }
        });
        // 注册EnventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration lets the screen receive BooleanHolder events; the matching unregister
            // is in onDestroy.
            EventBus.getDefault().register(this);
        }
        // 无数据时，点击重新加载
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // 请求进度开始
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private View createView() {
        View view = View.inflate(getPageContext(),
                R.layout.activity_user_center_fish_king_activity_details, null);
        bannerContainer = (FrameLayout) getViewByID(view,
                R.id.fl_fish_activity_details_banner);
        banner = (BannerView) getViewByID(view, R.id.bv_fish_activity_details_banner);
        bannerIndicator = (TextView) getViewByID(view,
                R.id.tv_fish_activity_details_banner);
        titleView = (TextView) getViewByID(view, R.id.tv_fish_activity_details_tittle);
        statusView = (TextView) getViewByID(view, R.id.tv_fish_activity_details_status);
        dateView = (TextView) getViewByID(view, R.id.tv_fish_activity_details_date);
        activityLayout = (LinearLayout) getViewByID(view, R.id.ll_fish_activity);
        moneyView = (TextView) getViewByID(view,
                R.id.tv_fish_activity_details_money);
        fishLayout = (LinearLayout) getViewByID(view,
                R.id.ll_fish_activity_details_fish);
        fishCountView = (TextView) getViewByID(view,
                R.id.tv_fish_activity_details_fish);
        fishGrid = (HHAtMostGridView) getViewByID(view,
                R.id.gv_fish_activity_details_fish);
        contentView = (TextView) getViewByID(view,
                R.id.tv_fish_activity_details_content);
        partakeView = (TextView) getViewByID(view,
                R.id.tv_fish_activity_details_content_partake);
        return view;
    }

    private void bindListeners() {
        fishLayout.setOnClickListener(this);
        partakeView.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
    }

    /**
     * Each section is hidden when its data is missing. A null or empty gallery removes the banner,
     * and a null or empty fish price list removes both the fish row and the grid.
     */
    private void bindActivityInfo() {
        if(activityInfo.getLsGallery() == null || activityInfo.getLsGallery().size() == 0) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            showBanner(activityInfo.getLsGallery());
        }
        titleView.setText(activityInfo.getActivityName());
        // isEnding "0" hides the status label; any other value, null included, shows it.
        if("0".equals(activityInfo.getIsEnding())) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
        }
        // Only the first ten characters of the start and end time are shown, so both strings must
        // be at least ten characters long.
        dateView.setText(String.format(
                getPageContext().getString(R.string.user_center_public_activity_details_content_activity_date),
                activityInfo.getStartTime().substring(0, 10),
                activityInfo.getEndTime().substring(0, 10)));
        moneyView.setText(NumberUtils.formatNumber(activityInfo.getBonusesAmount()));
        if(activityInfo.getLsFishPrice() == null || activityInfo.getLsFishPrice().size() == 0) {
            fishLayout.setVisibility(View.GONE);
            fishGrid.setVisibility(View.GONE);
        } else {
            fishLayout.setVisibility(View.VISIBLE);
            fishGrid.setVisibility(View.VISIBLE);
            fishCountView.setText(String.format(
                    getPageContext().getString(R.string.user_center_public_activity_details_content_fish_num),
                    activityInfo.getFishNum()));
            ActivityDetailsAdapter adapter = new ActivityDetailsAdapter(getPageContext(), activityInfo.getLsFishPrice());
            fishGrid.setAdapter(adapter);
        }
        contentView.setText(activityInfo.getActivityContent());
        if("1".equals(source)) {
            partakeView.setVisibility(View.GONE);
        } else {
            // The join button is hidden when the viewer owns the activity, since the session user
            // ID equals the activity's userID.
            if(UserSession.getUserId(getPageContext()).equals(activityInfo.getUserID())) {
                partakeView.setVisibility(View.GONE);
            } else {
                partakeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The banner is sized to the full screen width with a 2:1 ratio. For example, a 1080-pixel
     * width gives a height of 1080 * 1 / 2 = 540.
     */
    private void showBanner(List<AdvertInfo> advertList) {
        int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
        FrameLayout.LayoutParams bannerLayoutParams = (FrameLayout.LayoutParams) banner
                .getLayoutParams();
        bannerLayoutParams.width = screenWidth;
        bannerLayoutParams.height = screenWidth * 1 / 2;
        // If the list is empty, a placeholder ad with ID "-1" and blank image and link is added,
        // so there is at least one page for the count. The pager itself is given advertList.
        List<AdvertInfo> lsAdvert = advertList == null ? new ArrayList<>() : advertList;
        if (lsAdvert.size() == 0) {
            AdvertInfo homeBanner = new AdvertInfo();
            homeBanner.setAdvertID("-1");
            homeBanner.setBigImg("");
            homeBanner.setLinkUrl("");
            lsAdvert.add(homeBanner);
        }
        // The counter is 1-based. onPageSelected adds 1 to the zero-based page index, so on a
        // three-item list, index 2 shows "3/3".
        bannerIndicator.setText("1/" + lsAdvert.size());
        // A new listener is added on each call, and every reload that reaches showBanner calls it
        // again.
        banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                bannerIndicator.setText((arg0 + 1) + "/"
                        + lsAdvert.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The banner's built-in indicator is turned off because the text counter above is used
        // instead.
        banner.setIndicatorVisible(false);
        banner.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);
        banner.setBannerPageClickListener(new AdvertBannerClickListener(getPageContext(), advertList));
        banner.setPages(advertList, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new TypedStringImageBannerLoader("3", false);
            }
        });
        // Auto-scroll runs only with two or more pages; a single page is paused so it does not
        // cycle on itself.
        if (advertList.size() > 1) {
            banner.start();
        } else {
            banner.pause();
        }
    }
    /**
     * Runs on the main thread because it calls onPageLoad, which updates views. A null holder or
     * enabled false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooleanHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.getEnabled()) {
            // 更新界面数据
            onPageLoad();
        }
    }
}
