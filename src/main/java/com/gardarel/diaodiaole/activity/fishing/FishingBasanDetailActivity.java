/*
 * Shows a fishing base's details in a list header (banner, score, price range, distance, address,
 * expandable description and its platforms) above a two-column grid of its goods. Loading needs
 * the device location. getListData stores the loader callback, checks the location permission and
 * asks for one location fix. Only after a fix does loadDetail send the join ID, page and
 * coordinates to the server. Page 1 also fills the header, while every page's goods go to the
 * stored callback. A denied permission or a failed fix sends the user to settings, and returning
 * with request code 10 tries the location again.
 */
package com.gardarel.diaodiaole.activity.fishing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.expandabletextView.ExpandableTextView;
import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.dialog.CommonDialog;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantGoodsInfo;
import com.gardarel.diaodiaole.utils.banner.AdvertBannerClickListener;
import com.gardarel.diaodiaole.utils.banner.SourceImageBannerLoader;
import com.gardarel.diaodiaole2.activity.fish.FishGroundMapAddressActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import app.adapter.GridRowAdapter;
import app.base.ui.activity.BaseListActivity;
import app.adapter.item.BasanDetailAdapter;
import app.adapter.item.FishingPlatformDetailAdapter;
import app.net.api.FishingApi;
import app.config.Permissions;
import app.popup.BaseDescPopup;
import pub.devrel.easypermissions.AppSettingsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂钓基地
 */
public class FishingBasanDetailActivity extends BaseListActivity<MerchantGoodsInfo> implements View.OnClickListener {

    /**
     * Starts at 0.0 and changes only after a successful fix; it is sent as a string with every
     * detail request.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private TencentLocationManager locationManager;
    private BannerView banner;
    private TextView nameText;
    private TextView scoreText;
    private TextView priceText;
    private TextView distanceText;
    private TextView addressText;
    private ExpandableTextView descText;
    private HHAtMostListView fishingListView;
    /**
     * Replaced by each successful detail response. fillDetail, showJoinDesc and the address click
     * all read it, so they depend on a response having arrived.
     */
    private FishingPlatformInfo platformInfo;
    private BaseDescPopup joinDescPopup;
    private LinearLayout goodsLayout;
    private TextView indicatorText;
    /**
     * Kept from getListData because the goods are delivered later by loadDetail, after the
     * asynchronous location fix, not within getListData itself.
     */
    private com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback loadCallback;

    private void requestLocation() {
        // Asks for a single fix, delivered on the main looper so the callback can build dialogs
        // and start the detail request directly.
        locationManager.requestSingleFreshLocation(null, new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
                // An error of 0 means a fix was obtained; any other code shows a dialog whose
                // positive action opens the system location settings.
                if (error == 0) {
                    latitude = tencentLocation.getLatitude();
                    longitude = tencentLocation.getLongitude();
                    loadDetail();
                } else {
                    CommonDialog.Builder builder = new CommonDialog.Builder(getPageContext());
                    builder.setTitle(R.string.tip);
                    builder.setContent(getString(R.string.tmap_location_error));
                    builder.setPositiveTextColor(R.color.main_base_color);
                    builder.setPositiveText(R.string.sure);
                    builder.setOnActionClickListener((dialog, which) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 10 is the same code onActivityResult checks before
                            // retrying the location, and the same code the app settings dialog
                            // uses.
                            startActivityForResult(intent, 10);
                        }
                    });
                    builder.show();
                }
            }

            @Override
            public void onStatusUpdate(String s, int i, String s2) {
            }
        }, Looper.getMainLooper());
    }

    private void showJoinDesc() {
        // The popup is created on first use and then reused for later openings.
        if (null == joinDescPopup) {
            joinDescPopup = new BaseDescPopup(getPageContext(), getSupportFragmentManager());
        }
        joinDescPopup.showDesc(getString(R.string.join_fishing_desc), platformInfo.getClubDesc());
        joinDescPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
    }

    private void fillDetail() {
        setBanner(platformInfo.getLsUserJoinGallery());
        nameText.setText(platformInfo.getJoinName());
        // The score text is the score followed by a suffix string. If the text contains a dot, the
        // 16sp span starts at index 0 and runs for the number of characters after the first dot.
        // Otherwise it covers only the last character.
        String score = platformInfo.getScore() + getString(R.string.fishing_fraction);
        SpannableString span = new SpannableString(score);
        String[] array = score.split("\\.");
        if (array.length > 1) {
            span.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 16.0F)), 0,
                    array[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 16.0F)), score.length() - 1,
                    score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        scoreText.setText(span);
        span = new SpannableString(String.format(getString(R.string.fishing_basan_price), platformInfo.getMinPrice(),
                platformInfo.getMaxPrice()));
        // The 17sp span starts at index 1 and runs for min length + 1 + max length characters. For
        // example, min "50" and max "120" give a span from 1 to 7.
        span.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 17.0F)), 1,
                1 + (platformInfo.getMinPrice().length() + 1 + platformInfo.getMaxPrice().length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setText(span);
        distanceText.setText(getString(R.string.fishing_distance) + platformInfo.getDistance());
        addressText.setText(platformInfo.getAddressDetail());
        if (!TextUtils.isEmpty(platformInfo.getClubDesc())) {
            descText.setVisibility(View.VISIBLE);
            // Screen width minus 30dp, the same width the banner uses, is passed to initWidth
            // before the line limit, suffixes and text are set.
            int width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30.0F);
            descText.initWidth(width);
            //展开最多两行
            descText.setMaxLines(2);
            //是否展开关闭正常动画
            descText.setHasAnimation(false);
            //设置close的时候sufffix 跟随text换行显示
            descText.setCloseInNewLine(false);
            // 是否点击open或者close的时候切换状态
            descText.setOpenOrCloseCallBackThrowOut(true);
            //设置展开关闭的回调
            descText.setOpenAndCloseCallback(new ExpandableTextView.OpenAndCloseCallback() {
                @Override
                public void onOpen() {
                    //展开时显示完整介绍
                    showJoinDesc();
                }

                @Override
                public void onClose() {

                }
            });
            descText.setOpenSuffix(getString(R.string.look_more));
            descText.setOpenSuffixColor(getPageContext().getResources().getColor(R.color.main_green));
            descText.setCloseSuffixColor(getPageContext().getResources().getColor(R.color.main_green));
            descText.setOriginalText(platformInfo.getClubDesc());
        } else {
            // With no description, the view is hidden and none of the expand options or callbacks
            // are set.
            descText.setVisibility(View.GONE);
        }

        //钓台列表
        fishingListView.setAdapter(new FishingPlatformDetailAdapter(getPageContext(),
                platformInfo.getLsFishingPlatform(), getIntent().getStringExtra("join_id")));
        fishingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("1".equals(platformInfo.getLsFishingPlatform().get(position).getIsLive())) {
                    String livePath = platformInfo.getLsFishingPlatform().get(position)
                            .getLiveAddressUrl();
                    TextUtils.isEmpty(livePath);
                }
            }
        });
    }

    private void loadDetail() {
        // The request is kept in the base request map under getFishingDetail and carries the join
        // ID, page index, page size and current coordinates as strings.
        addRequestCallToMap("getFishingDetail", FishingApi.getFishingPlatformModelNew(getIntent().getStringExtra("join_id"),
                getPageIndex(), getPageSize(), latitude + "", longitude + "", (call, response) -> {
                    int code = response.code;
                    if (code == 100) {
                        platformInfo = (FishingPlatformInfo) response.object;
                        // The header is filled only on page 1, so loading later pages leaves it
                        // unchanged.
                        if (1 == getPageIndex()) {
                            fillDetail();
                        }
                        // An empty goods list on page 1 hides the goods section and hands the
                        // loader a one-item list holding a blank MerchantGoodsInfo rather than an
                        // empty list. On later pages an empty list falls to the else branch and
                        // keeps the section visible.
                        if (0 == platformInfo.getLsFishingGoods().size() && getPageIndex() == 1) {
                            List<MerchantGoodsInfo> list = new ArrayList<>();
                            list.add(new MerchantGoodsInfo());
                            goodsLayout.setVisibility(View.GONE);
                            loadCallback.onDataLoaded(list);
                        } else {
                            goodsLayout.setVisibility(View.VISIBLE);
                            loadCallback.onDataLoaded(platformInfo.getLsFishingGoods());
                        }
                    } else if (101 == code) {
                        loadCallback.onDataLoaded(new ArrayList<>());
                    } else {
                        loadCallback.onDataLoaded(null);
                    }
                }, (call, error) -> loadCallback.onDataLoaded(null)));
    }

    private boolean checkLocationEnabled() {
        // Checks only the runtime permission. When it is missing, this starts a permission request
        // and returns false. The outcome returns through onPermissionsGranted or
        // onPermissionsDenied.
        if (!hasPermissions(Permissions.locationPerms)) {
            requestPermission(getString(R.string.please_open_location),
                    Permissions.locationPerms);
            return false;
        }
        return true;
    }

    private void setBanner(List<AdvertInfo> bannerList) {
        // 设置banner大小
        int width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30.0F);
        // The height is two fifths of the width, using integer division. For example, a width of
        // 1050 px gives 1050 / 5 * 2 = 420.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width / 5 * 2);
        banner.setLayoutParams(layoutParams);
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        // A null or empty list gets one placeholder advert with ID "-1" and an empty image and
        // link, so the banner has a page and the indicator reads "1/1".
        if (bannerList.size() == 0) {
            AdvertInfo advertInfo = new AdvertInfo();
            advertInfo.setAdvertID("-1");
            advertInfo.setBigImg("");
            advertInfo.setLinkUrl("");
            bannerList.add(advertInfo);
        }
        indicatorText.setText("1/" + bannerList.size());
        final List<AdvertInfo> finalBannerList = bannerList;
        banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so page 0 of 3 shows as "1/3".
                indicatorText.setText((position + 1) + "/" + finalBannerList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setIndicatorVisible(false);
        banner.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);
        banner.setPages(bannerList, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new SourceImageBannerLoader();
            }
        });
        banner.setBannerPageClickListener(new AdvertBannerClickListener(getPageContext(), bannerList));
        // The banner auto-scrolls only with two or more pages; a single page, including the
        // placeholder, stays paused.
        if (bannerList.size() > 1) {
            banner.start();
        } else {
            banner.pause();
        }
    }

    private void initHeader() {
        View headerView = View.inflate(getPageContext(), R.layout.activity_basan_detail, null);
        banner = (BannerView) getViewByID(headerView, R.id.bv_basan_detail);
        nameText = (TextView) getViewByID(headerView, R.id.tv_basan_detail_name);
        scoreText = (TextView) getViewByID(headerView, R.id.tv_basan_detail_score);
        priceText = (TextView) getViewByID(headerView, R.id.tv_basan_detail_price);
        distanceText = (TextView) getViewByID(headerView, R.id.tv_basan_detail_distance);
        addressText = (TextView) getViewByID(headerView, R.id.tv_basan_detail_address);
        descText = (ExpandableTextView) getViewByID(headerView, R.id.tv_basan_detail_desc);
        fishingListView = (HHAtMostListView) getViewByID(headerView, R.id.lv_basan_detail_all_fishing);
        goodsLayout = (LinearLayout) getViewByID(headerView, R.id.ll_basan_detail_goods);
        indicatorText = (TextView) getViewByID(headerView, R.id.tv_fishing_basan_indicator);
        // The header is added to the list view itself, so it scrolls together with the goods grid.
        getPageListView().addHeaderView(headerView);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
    }

    private void bindListeners() {
        addressText.setOnClickListener(this);
    }

    @Override
    protected void onPermissionsDenied(List<String> list) {
        super.onPermissionsDenied(list);
        // After a denial, this dialog points to the app settings with request code 10.
        // onActivityResult then checks the permission again.
        AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
        builder.setTitle(R.string.please_open_location);
        builder.setRationale(getString(R.string.please_open_location));
        builder.setRequestCode(10);
        builder.build().show();
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // The permission is checked again before the fix is requested, so the request runs only
        // when the permission is present.
        if (checkLocationEnabled()) {
            requestLocation();
        }
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback loadCallback) {
        // The callback is stored before the location is requested, because the goods are delivered
        // from loadDetail's response.
        this.loadCallback = loadCallback;
        if (checkLocationEnabled()) {
            requestLocation();
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<MerchantGoodsInfo> dataList) {
        BasanDetailAdapter adapter = new BasanDetailAdapter(getPageContext(), dataList);
        // Wraps the item adapter so each row holds 2 items with 10dp spacing. The click position
        // is used directly as an index into the page data list.
        return new GridRowAdapter(getPageContext(), adapter, 2, DensityUtils.dip2px(getPageContext(), 10.0F),
                (parent, view, position, id) -> {
                    Intent intent = new Intent(getPageContext(), GoodsInfoActivity.class);
                    intent.putExtra("goodsId", getPageDataList().get(position).getGoodsID());
                    // Goods opened from here always carry sourceType "1", sourceUserID "0" and
                    // keyID "0".
                    intent.putExtra("sourceType", "1");
                    intent.putExtra("sourceUserID", "0");
                    intent.putExtra("keyID", "0");
                    startActivity(intent);
                });
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 arrives from both the location settings screen and the app settings dialog, and
        // both cases lead to the same permission check and location request.
        if (10 == requestCode) {
            if (checkLocationEnabled()) {
                requestLocation();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_basan_detail_address:
                Intent intent = new Intent(getPageContext(), FishGroundMapAddressActivity.class);
                intent.putExtra("lat", platformInfo.getLatitude());
                intent.putExtra("lng", platformInfo.getLongitude());
                intent.putExtra("title", getString(R.string.fishing_location));
                intent.putExtra("name", platformInfo.getAddressDetail());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location manager must exist before the first getListData call reaches
        // requestLocation.
        locationManager = TencentLocationManager.getInstance(getPageContext());
        // initHeader has to run before bindListeners, because it is where addressText is created.
        initHeader();
        bindListeners();
        getTopViewManager().getTitleTextView().setText(R.string.fishing_basan_detail);
        getTopViewManager().getMoreTextView().setVisibility(View.GONE);
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls read the new join_id, and the reload then starts
        // again from page 1.
        setIntent(intent);
        setPageIndex(1);
        onPageLoad();
    }
}
