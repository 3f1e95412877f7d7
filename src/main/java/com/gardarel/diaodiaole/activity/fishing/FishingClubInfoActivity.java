/*
 * Shows the details of one club, whose id comes from the "joinID" intent extra, and lets the user
 * ask to join it. onCreate sets the title and inflates the content, and onPageLoad requests the
 * club detail. A successful reply is stored in clubInfo and pushed into the views by bindClubInfo,
 * which also sizes and fills the banner. The join button only gets a click handler inside
 * bindClubInfo, so applyToClub can run only after clubInfo has been loaded. A successful join
 * request closes the page.
 */
package com.gardarel.diaodiaole.activity.fishing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.ClubInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.banner.AdvertBannerClickListener;
import com.gardarel.diaodiaole.utils.banner.SourceImageBannerLoader;

import app.net.api.FishingApi;
import app.net.api.ApiRequests2;
import app.base.utils.ErrorHandler;
import app.base.ui.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class FishingClubInfoActivity extends BaseActivity2 {

    private BannerView bannerView;
    private TextView clubNameView;
    private TextView addressView;
    private TextView memberCountView;
    private TextView descView;
    private TextView applyButton;
    /**
     * Set only when the detail request returns code 100. bindClubInfo and applyToClub both read
     * it, and neither runs before that assignment.
     */
    private ClubInfo clubInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty "title" extra falls back to the string resource. A longer title is
        // cut to its first 10 characters, so a 14-character club name keeps only characters 0 to
        // 9.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.user_club_info);
        } else if (title.length() > 10) {
            title = title.substring(0, 10);
        }
        getTopViewManager().getTitleTextView().setText(title);
        getTopViewManager().getLineView().setVisibility(View.GONE);
        initView();
        // Puts the page into its loading state; the detail request itself is sent from onPageLoad.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        // The content is inflated without a parent, its child views are looked up on that detached
        // tree, and only then is it added to the base container.
        View view = View.inflate(getPageContext(), R.layout.activity_fishing_club_info, null);
        bannerView = (BannerView) getViewByID(view, R.id.banner_club_info);
        clubNameView = (TextView) getViewByID(view, R.id.tv_club_info_name);
        addressView = (TextView) getViewByID(view, R.id.tv_club_info_address);
        memberCountView = (TextView) getViewByID(view, R.id.tv_club_info_count);
        descView = (TextView) getViewByID(view, R.id.tv_club_info_desc);
        applyButton = (TextView) getViewByID(view, R.id.tv_club_info_sure);

        getContainerView().addView(view);
    }

    @Override
    protected void onPageLoad() {
        // On code 100 the club is stored and bound before the state turns to SUCCESS, so the views
        // are already filled when shown. Code 101 shows the empty state, and any other code or a
        // network failure shows the failed state.
        addRequestCallToMap("fishingClubInfo", FishingApi.getClubDetail(UserSession.getUserId(getPageContext()),
                getIntent().getStringExtra("joinID"), (call, response) -> {
                    if (100 == response.code) {
                        clubInfo = (ClubInfo) response.object;
                        bindClubInfo();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, throwable) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void bindClubInfo() {
        setupBanner();
        clubNameView.setText(clubInfo.getJoinName());
        addressView.setText(clubInfo.getAddressName());
        memberCountView.setText(String.format(getString(R.string.fishing_club_join_count_format),
                clubInfo.getMemberNumber()));
        descView.setText(clubInfo.getClubDesc());

        // Audit state "-1" or "2" shows an active apply button, and "0" shows the button with
        // different text and no click listener. Any other value hides it. Because equals is called
        // on the literals, a null state falls into the last branch instead of throwing.
        if ("-1".equals(clubInfo.getAuditState()) || "2".equals(clubInfo.getAuditState())) {
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText(R.string.fishing_club_apply);
            applyButton.setOnClickListener(view -> applyToClub());
        } else if ("0".equals(clubInfo.getAuditState())) {
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText(R.string.application);
        } else {
            applyButton.setVisibility(View.GONE);
        }
    }

    private void setupBanner() {
        // The banner spans the screen width less 30dp and keeps a 5:2 ratio. The division happens
        // first, so a 990px width gives 990 / 5 = 198, times 2 = 396px high. The cast requires the
        // banner's parent to be a LinearLayout.
        int width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        params.width = width;
        params.height = width / 5 * 2;

        // A null image list is treated like an empty one, which hides the banner.
        List<AdvertInfo> list = clubInfo.getUserJoinImgList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setIndicatorVisible(true);
            bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
            bannerView.setPages(list, new BannerHolderCreator() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new SourceImageBannerLoader();
                }
            });
            bannerView.setBannerPageClickListener(new AdvertBannerClickListener(getPageContext(), list));
            // Auto-scrolling starts only with two or more images; a single image is paused so it
            // stays in place.
            if (list.size() > 1) {
                bannerView.start();
            }else
                bannerView.pause();
        }
    }

    private void applyToClub() {
        // The progress dialog is dismissed in the response callback before the server message is
        // shown as a toast. The page closes only on code 100; on any other code it stays open with
        // the apply button still active.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("userClubApply", ApiRequests2.addClubApplyJoin(UserSession.getUserId(getPageContext()),
                clubInfo.getJoinID(), (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        finish();
                    }
                }, (call, throwable) -> {
                    ErrorHandler.handleError(getPageContext(), call, throwable);
                }));
    }
}
