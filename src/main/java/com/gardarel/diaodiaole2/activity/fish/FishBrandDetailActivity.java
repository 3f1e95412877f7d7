/*
 * Shows one fishing farm's detail page as a list screen, whose list content is the farm's goods
 * laid out in two columns under a header. The list load starts in getListData, which stores
 * listProxy and asks for a single location fix. A good fix fills latitude and longitude and calls
 * loadFarmDetail. Each detail response hands listProxy exactly one onDataLoaded call. A successful
 * response also sets platformInfo, overlays a top bar and a bottom bar on the container, and on
 * page 1 fills the header. Scrolling fades the top bar by summing the child heights kept in
 * itemOffsets. A failed fix, a denied permission or a return from settings all meet again in
 * onActivityResult through request code 10.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.expandabletextView.ExpandableTextView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.CommonDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.ItemEventListener;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantGoodsInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatApplyGroupActivity;
import com.zenvirix.modules.rong.RongCloudManager;
import com.gardarel.diaodiaole.utils.banner.AdvertBannerClickListener;
import com.gardarel.diaodiaole.utils.banner.SourceImageBannerLoader;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import app.adapter.item.BasanDetailAdapter;
import app.adapter.item.FarmCameraAdapter;
import app.net.api.FishingApi;
import app.net.api.LiveApi;
import app.config.Permissions;
import app.popup.BaseDescPopup;
import app.adapter.GridRowAdapter;
import app.base.utils.ErrorHandler;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class FishBrandDetailActivity extends BaseListActivity<MerchantGoodsInfo> implements View.OnClickListener {
    private RelativeLayout topBar;
    private TextView statusBarView;
    private ImageView backButton;

    private TextView titleView;

    private TextView contactView;
    private TextView clubButton;

    /**
     * Created on the first description expansion and reused afterwards; it shows the full club
     * description.
     */
    private BaseDescPopup joinPopup;

    /**
     * Replaced by each successful detail response and read by the header fill, the bottom bar, the
     * camera item clicks and onClick.
     */
    private FishingPlatformInfo platformInfo;

    private BannerView bannerView;
    private TextView nameView;
    private TextView distanceView;
    private TextView addressView;
    private ExpandableTextView descView;
    private LinearLayout goodsLayout;
    private HHAtMostListView cameraList;
    private TextView indicatorText;
    private LinearLayout liveLayout;

    /**
     * Both stay 0 until a location fix arrives; loadFarmDetail sends them as strings, so an unset
     * value goes out as "0.0".
     */
    private double latitude = 0;
    private double longitude = 0;

    private TencentLocationManager locationManager;

    /**
     * The base class hands this in through getListData. Success, a non-100 code and a network
     * error each call onDataLoaded once per request.
     */
    private com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback listProxy;

    /**
     * Keyed by adapter position, with the header at 0, and holding a ChildOffset. A position gets
     * an entry only once it has been the first visible child, so gaps are possible after fast
     * scrolls.
     */
    private SparseArray itemOffsets = new SparseArray(0);

    private void bindAddressClick() {
        addressView.setOnClickListener(this);
    }

    /**
     * The last measured height and top offset of the row at one position, used to rebuild the
     * list's scroll distance.
     */
    private class ChildOffset {
        int height = 0;
        int top = 0;
    }

    /**
     * Inflates the overlay top bar once, guarded by backButton being null. Its height is 48dp,
     * plus the status bar height when the status bar is translucent. For example, at density 3.0
     * with a 72px status bar it is 144 + 72 = 216px.
     */
    private void initTopBar() {
        if (backButton == null) {
            int height;
            if (isTranslucentStatus()) {
                height = DensityUtils.dip2px(getPageContext(), 48.0f) + ScreenUtils.getStatusBarHeight(getPageContext());
            } else {
                height = DensityUtils.dip2px(getPageContext(), 48.0f);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            layoutParams.gravity = Gravity.TOP;
            View view = View.inflate(getPageContext(), R.layout.fish_include_brand_top, null);
            topBar = getViewByID(view, R.id.rl_brand_details_top);
            statusBarView = getViewByID(view, R.id.tv_brand_details_status_bar);
            backButton = getViewByID(view, R.id.tv_brand_details_back);
            titleView = getViewByID(view, R.id.tv_brand_details_title);

            // Added to the container after the list, so the list scrolls underneath it and
            // onListScroll can fade it in.
            getContainerView().addView(view, layoutParams);
            if (isTranslucentStatus()) {
                statusBarView.setVisibility(View.VISIBLE);
            } else {
                statusBarView.setVisibility(View.GONE);
            }
            // The spacer gets the status bar height, the same amount added to the bar height
            // above, so the title row keeps its 48dp.
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(getPageContext());

        }
        // Rebinds on every successful response; the listener only closes this screen.
        backButton.setOnClickListener(v -> finish());
    }

    /**
     * Asks for one fresh fix, delivered on the main looper so the listener can touch views and
     * start dialogs.
     */
    private void requestLocation() {
        locationManager.requestSingleFreshLocation(null, new TencentLocationListener() {

            @Override
            public void onStatusUpdate(String name, int status, String desc) {

            }

            @Override
            public void onLocationChanged(TencentLocation location, int err, String reason) {
                // Any error code other than ERROR_OK stops the load and shows a dialog instead.
                // Its positive action opens the system location settings.
                if (err == TencentLocation.ERROR_OK) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    loadFarmDetail();
                } else {
                    CommonDialog.Builder alert = new CommonDialog.Builder(getPageContext());
                    alert.setTitle(R.string.tip);
                    alert.setContent(getString(R.string.tmap_location_error));
                    alert.setPositiveTextColor(R.color.main_base_color);
                    alert.setPositiveText(R.string.sure);
                    alert.setOnActionClickListener((dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            //进入系统设置位置界面
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Uses request code 10, the same code as the app settings dialog in
                            // onPermissionsDenied, so both returns end in the retry branch of
                            // onActivityResult.
                            startActivityForResult(intent, 10);
                        }
                    });
                    alert.show();
                }
            }
        }, Looper.getMainLooper());
    }

    private void showJoinDialog() {
        if (joinPopup == null) {
            joinPopup = new BaseDescPopup(getPageContext(), getSupportFragmentManager());
        }
        joinPopup.showDesc(getString(R.string.join_farm_desc), platformInfo.getClubDesc());
        joinPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Fills the header from platformInfo; loadFarmDetail calls it only when the page index is 1.
     */
    private void fillFarmDetail() {
        setupBanner(platformInfo.getLsUserJoinGallery());
        nameView.setText(platformInfo.getJoinName());
        distanceView.setText(getString(R.string.fishing_distance) + platformInfo.getDistance());
        addressView.setText(platformInfo.getAddressDetail());

        if (!TextUtils.isEmpty(platformInfo.getClubDesc())) {
            descView.setVisibility(View.VISIBLE);
            // The description width is the screen width minus 30dp of padding, set before the text
            // is given. For example, 1080px - 90px = 990px at density 3.0.
            int maxWidth = ScreenUtils.getScreenWidth(getPageContext());
            maxWidth = maxWidth - DensityUtils.dip2px(getPageContext(), 30.0f);
            descView.initWidth(maxWidth);
            descView.setMaxLines(2);
            descView.setHasAnimation(false);
            descView.setCloseInNewLine(false);
            descView.setOpenOrCloseCallBackThrowOut(true);
            // Tapping the "look more" suffix calls onOpen, which shows the full text in the join
            // popup; onClose does nothing.
            descView.setOpenAndCloseCallback(new ExpandableTextView.OpenAndCloseCallback() {
                @Override
                public void onOpen() {
                    showJoinDialog();
                }

                @Override
                public void onClose() {

                }
            });
            descView.setOpenSuffix(getString(R.string.look_more));
            descView.setOpenSuffixColor(getPageContext().getResources().getColor(R.color.main_green));
            descView.setCloseSuffixColor(getPageContext().getResources().getColor(R.color.main_green));

            descView.setOriginalText(platformInfo.getClubDesc());
        } else {
            descView.setVisibility(View.GONE);
        }

        // A null camera list leaves the previous adapter and the live section's visibility
        // unchanged. An empty list hides the live section but still sets an adapter.
        if (platformInfo.getLsFarmCamer() != null) {
            if (platformInfo.getLsFarmCamer().size() == 0) {
                liveLayout.setVisibility(View.GONE);
            } else {
                liveLayout.setVisibility(View.VISIBLE);
            }
            cameraList.setAdapter(new FarmCameraAdapter(getPageContext(), platformInfo.getLsFarmCamer(), new ItemEventListener() {
                @Override
                public void onItemClick2(int position, View view) {
                    // The clicked position indexes the same list given to FarmCameraAdapter, so
                    // the item's live record ID is read straight from platformInfo.
                    String liveRecordID = platformInfo.getLsFarmCamer().get(position).getLiveRecordID();
                    enterLiveRoom(liveRecordID);
                }

                @Override
                public void onItemChildClick(int groupPosition, int childPosition, View view) {

                }
            }));
        }
    }

    /**
     * Reads the "join_id" extra that FishBrandListActivity sets, and registers the request under
     * the tag "getFarmDetail". Code 100 is the only success code.
     */
    private void loadFarmDetail() {
        String userJoinID = getIntent().getStringExtra("join_id");
        String userId = UserSession.getUserId(getPageContext());
        addRequestCallToMap("getFarmDetail", FishingApi.getFrameInfo(userId, userJoinID, getPageIndex(), getPageSize(), latitude + "", longitude + "", (tag, response) -> {
            if (response.code == 100) {
                platformInfo = (FishingPlatformInfo) response.object;
                // The base class's top layout is hidden for good, and the custom overlay from
                // initTopBar takes its place.
                getTopViewManager().getTopLayout().setVisibility(View.GONE);
                initTopBar();
                bindBottomBar();
                if (1 == getPageIndex()) {
                    fillFarmDetail();
                }

                // On page 1 with no goods, the goods section is hidden and one blank
                // MerchantGoodsInfo is delivered, so the list gets one row rather than zero.
                if (platformInfo.getLsFarmGoods().size() == 0 && getPageIndex() == 1) {
                    List<MerchantGoodsInfo> list = new ArrayList<>();
                    list.add(new MerchantGoodsInfo());
                    goodsLayout.setVisibility(View.GONE);
                    listProxy.onDataLoaded(list);

                } else {
                    goodsLayout.setVisibility(View.VISIBLE);
                    listProxy.onDataLoaded(platformInfo.getLsFarmGoods());

                }

            } else {
                listProxy.onDataLoaded(null);
            }

        }, (tag, error) -> {
            listProxy.onDataLoaded(null);
        }));

    }

    /**
     * Rebuilds the scroll distance: the heights of all recorded positions before pos, minus the
     * current top of pos (zero or negative once scrolled). For example, a 900px header at position
     * 0, with position 1 first visible at top -100, gives 900 - (-100) = 1000. Position 0 at top
     * -200 gives 0 + 200 = 200.
     */
    private int calcScrollOffset(int pos, SparseArray offsetArr) {

        int scrollY = 0;
        for (int i = 0; i < pos; i++) {
            ChildOffset child = (ChildOffset) offsetArr.get(i);
            // positions skipped while scrolling have no recorded height
            if (child != null) {
                scrollY += child.height;
            }
        }

        // With no entry for pos, a fresh ChildOffset counts as top 0.
        ChildOffset child = (ChildOffset) offsetArr.get(pos);
        if (null == child) {
            child = new ChildOffset();
        }
        scrollY -= child.top;

        return scrollY;
    }

    /**
     * Shows a blocking progress dialog and fetches the live record. The dialog is dismissed on
     * both the success and the error path. Code 100 opens the audience player with mark -1 and the
     * record; any other code shows the server message as a toast.
     */
    private void enterLiveRoom(String liveRecordID) {
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        LiveApi.getLiveRecordModel(userId, liveRecordID, (tag, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                LiveRecordInfo liveRecordInfo = (LiveRecordInfo) response.object;
                Intent intent = new Intent(getPageContext(), TCLiveAudiencePlayActivity.class);
                intent.putExtra("mark", -1);
                intent.putExtra("model", liveRecordInfo);
                startActivity(intent);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }

        }, (tag, error) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            ErrorHandler.handleError(getPageContext(), tag, error);
        });
    }

    /**
     * Checks only the runtime location permission. When it is missing, it asks for it and returns
     * false, and the retry then comes through onPermissionsGranted.
     */
    private boolean checkLocationEnabled() {
        if (!hasPermissions(Permissions.locationPerms)) {
            requestPermission(getString(R.string.please_open_location), Permissions.locationPerms);
            return false;
        }
        return true;
    }

    @Override
    protected int getPageSize() {
        // Sent with every detail request as the page size.
        return 16;
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // With load-more off the page index stays 1, so the header fill and the single-placeholder
        // rule run on each load.
        return false;
    }

    /**
     * Sizes the banner to the full screen width, with height dividing before multiplying. For
     * example, 1080 / 5 * 3 = 216 * 3 = 648px.
     */
    private void setupBanner(List<AdvertInfo> lsUserJoinGallery) {
        int width = ScreenUtils.getScreenWidth(getPageContext());
        int height = width;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height / 5 * 3);
        bannerView.setLayoutParams(layoutParams);

        List<AdvertInfo> list;
        if (lsUserJoinGallery == null) {
            list = new ArrayList<>();
        } else {
            list = lsUserJoinGallery;
        }

        // An empty gallery gets one placeholder advert with ID -1, so the banner always has a
        // page. When a non-null empty list is passed, the placeholder is added to that same list.
        if (list.size() == 0) {
            AdvertInfo advertInfo = new AdvertInfo();
            advertInfo.setAdvertID("-1");
            advertInfo.setBigImg("");
            list.add(advertInfo);
        }

        bannerView.setIndicatorVisible(false);
        bannerView.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);

        // The "current/total" counter shows only for two or more pages. It starts at "1/n" and
        // follows page selection; for example, the third of five pages shows "3/5".
        if (list.size() < 2) {
            indicatorText.setVisibility(View.GONE);
        } else {
            indicatorText.setVisibility(View.VISIBLE);
        }

        indicatorText.setText("1/" + list.size());

        List<AdvertInfo> finalList = list;
        bannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorText.setText((position + 1) + "/" + finalList.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bannerView.setPages(list, new com.zenvirix.customview.pager.holder.BannerHolderCreator() {

            @Override
            public com.zenvirix.customview.pager.holder.BannerViewHolder createViewHolder() {
                return new SourceImageBannerLoader();
            }
        });
        // The click listener gets the same list as the pages, so a placeholder page is clickable
        // as well.
        bannerView.setBannerPageClickListener(new AdvertBannerClickListener(getPageContext(), list));
        // Only a multi-page banner auto-rotates; a single page is paused.
        if (list.size() > 1) {
            // 设置轮播
            bannerView.start();
        } else {
            // 设置不轮播
            bannerView.pause();
        }
    }

    /**
     * Inflates the bottom bar once, guarded by contactView being null, and pins it to the
     * container's bottom. The club button then follows getUserJoinState. For "0" and "3" it is
     * gray with no listener; for "1" it is green and clickable; for "2" it is gray and clickable.
     * Any other value leaves the button as it was.
     */
    private void bindBottomBar() {
        if (contactView == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            View view = View.inflate(getPageContext(), R.layout.fish_include_fish_ground_details_bottom, null);
            contactView = getViewByID(view, R.id.tv_fish_ground_details_bottom_contact);
            clubButton = getViewByID(view, R.id.tv_fish_ground_details_bottom_club);

            getContainerView().addView(view, layoutParams);
        }

        contactView.setOnClickListener(this);

        switch (platformInfo.getUserJoinState()) {
            case "0":
                //未开通 不可点击
                clubButton.setText(R.string.fish_ground_club_no_open);
                clubButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                clubButton.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
                clubButton.setOnClickListener(null);
                break;

            case "1":
                //已开通 不是会员 可点击
                clubButton.setText(R.string.fish_ground_join_club);
                clubButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.green));
                clubButton.setBackgroundResource(R.drawable.shape_bg_white_green_5);
                clubButton.setOnClickListener(this);
                break;

            case "2":
                //已成为会员 可点击
                clubButton.setText(R.string.fish_ground_club_joined);
                clubButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                clubButton.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
                clubButton.setOnClickListener(this);
                break;

            case "3":
                //审核中 不可点击
                clubButton.setText(R.string.fish_ground_club_auditing);
                clubButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                clubButton.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
                clubButton.setOnClickListener(null);
                break;
        }
    }

    /**
     * Grid cell clicks are handled by the listener given to GridRowAdapter in createAdapter, so
     * nothing is done here.
     */
    @Override
    protected void onItemClick(int position) {

    }

    /**
     * Inflates the header once and adds it to the list. Its views stay empty until a page-1
     * response calls fillFarmDetail.
     */
    private void initHeaderView() {
        View headerView = View.inflate(getPageContext(), R.layout.activity_fishing_farm_detail, null);
        bannerView = getViewByID(headerView, R.id.bv_farm_detail);
        nameView = getViewByID(headerView, R.id.tv_farm_detail_name);
        distanceView = getViewByID(headerView, R.id.tv_farm_detail_distance);
        addressView = getViewByID(headerView, R.id.tv_farm_detail_address);
        cameraList = getViewByID(headerView, R.id.lv_farm_detail_all_fishing);
        goodsLayout = getViewByID(headerView, R.id.ll_farm_detail_goods);
        liveLayout = getViewByID(headerView, R.id.ll_farm_detail_live);
        indicatorText = getViewByID(headerView, R.id.tv_fishing_farm_indicator);

        descView = getViewByID(headerView, R.id.tv_farm_detail_desc);
        getPageListView().addHeaderView(headerView);

        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
    }

    /**
     * The location manager must exist before getListData calls requestLocation. The screen stays
     * in the loading state until listProxy receives data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = TencentLocationManager.getInstance(getPageContext());

        initHeaderView();
        bindAddressClick();

        getTopViewManager().getTitleTextView().setText(R.string.fishing_farm_detail);
        getTopViewManager().getLineView().setVisibility(View.GONE);

        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Keeps the callback for loadFarmDetail and goes straight to the location request, without the
     * permission check used by the retry paths.
     */
    @Override
    protected void getListData(com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback listProxy) {
        this.listProxy = listProxy;
        requestLocation();
    }

    /**
     * Wraps the goods adapter into rows of 2 cells with 10dp spacing. The click position indexes
     * getPageDataList and opens the goods page with fixed extra values.
     */
    @Override
    protected BaseAdapter createAdapter(List<MerchantGoodsInfo> lsUserJoinGoods) {
        BasanDetailAdapter adapter = new BasanDetailAdapter(getPageContext(), lsUserJoinGoods);
        return new GridRowAdapter(getPageContext(), adapter, 2, DensityUtils.dip2px(getPageContext(), 10.0f), (parent, view, position, id) -> {
            Intent goods = new Intent(getPageContext(), GoodsInfoActivity.class);
            goods.putExtra("goodsId", getPageDataList().get(position).getGoodsID());
            goods.putExtra("sourceType", "1");
            goods.putExtra("sourceUserID", "0");
            goods.putExtra("keyID", "0");
            startActivity(goods);
        });
    }

    /**
     * After a denial, an app settings dialog with request code 10 is shown, so returning from it
     * reaches onActivityResult.
     */
    @Override
    protected void onPermissionsDenied(List<String> perms) {
        super.onPermissionsDenied(perms);
        pub.devrel.easypermissions.AppSettingsDialog.Builder builder = new pub.devrel.easypermissions.AppSettingsDialog.Builder(this);
        builder.setTitle(R.string.please_open_location);
        builder.setRationale(getString(R.string.please_open_location));
        builder.setRequestCode(10);
        builder.build().show();
    }

    /**
     * Once permission is granted, the permission check passes and a fresh location request starts
     * the load again.
     */
    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        if (checkLocationEnabled()) {
            requestLocation();
        }
    }

    /**
     * Records the first visible row's size and position, then turns the total scroll into the top
     * bar's look. At 0 or less the bar is transparent, with the half back icon and no title. Up to
     * 150dp the bar is white with an alpha that grows with the scroll; past that it is opaque
     * white with the title. Only the two end branches change the icon and the title.
     */
    @Override
    protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        View c = view.getChildAt(0);
        if (null == c) {
            // An empty list has no child to measure, so the bar keeps its current look.
            return;
        }
        ChildOffset child = (ChildOffset) itemOffsets.get(firstVisibleItem);
        if (null == child) {
            child = new ChildOffset();
        }
        child.height = c.getHeight();
        child.top = c.getTop();

        // SparseArray.append falls back to put when the key is not above the largest key, so an
        // existing entry for this position is overwritten.
        itemOffsets.append(firstVisibleItem, child);

        int scrollDiff = calcScrollOffset(firstVisibleItem, itemOffsets);
        if (scrollDiff <= 0) {
            topBar.setBackgroundColor(Color.argb((int) 0, 0, 0, 0));
            backButton.setImageResource(R.drawable.fish_ground_details_back_half);
            titleView.setVisibility(View.GONE);
        } else if (scrollDiff > 0 && scrollDiff <= DensityUtils.dip2px(getPageContext(), 150.0f)) {
            int baseColor = ContextCompat.getColor(getPageContext(), R.color.white);

            // The alpha grows with the scroll. For example, 150dp = 450px at density 3.0, and a
            // scroll of 225px gives 225 / 450 * 255 = 127.5, cast to 127.
            float alpha = scrollDiff / (float) DensityUtils.dip2px(getPageContext(), 150.0f) * 255;
            // Splits the packed RGB channels out of the color resource so only the alpha comes
            // from the scroll.
            int red = (baseColor & 0xff0000) >> 16;
            int green = (baseColor & 0x00ff00) >> 8;
            int blue = (baseColor & 0x0000ff);
            topBar.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
        } else {
            topBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            backButton.setImageResource(R.drawable.fish_ground_details_back);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the location settings dialog and the app settings dialog use code 10; the fix is
        // requested again only if the permission is now held.
        if (10 == requestCode) { // 位置设置
            if (checkLocationEnabled()) {
                requestLocation();
            }
        }
    }

    /**
     * Opening the map from the address needs no login; contact and club need a login first.
     */
    @Override
    public void onClick(View v) {
        // The address view opens the farm's location on a map; contact and club open the chats.
        if (v.getId() == R.id.tv_farm_detail_address) {
            Intent intent = new Intent(getPageContext(), FishGroundMapAddressActivity.class);
            intent.putExtra("lat", platformInfo.getLatitude());
            intent.putExtra("lng", platformInfo.getLongitude());
            intent.putExtra("title", getString(R.string.fishing_farm_location));
            intent.putExtra("name", platformInfo.getAddressDetail());
            startActivity(intent);
        } else if (v.getId() == R.id.tv_fish_ground_details_bottom_contact || v.getId() == R.id.tv_fish_ground_details_bottom_club) {
            if (!UserSession.isLoggedIn(getPageContext())) {
                startActivity(new Intent(getPageContext(), LoginActivity.class));
            } else if (v.getId() == R.id.tv_fish_ground_details_bottom_contact) {
                RongCloudManager.startPrivateChat(getPageContext(), platformInfo.getUserID(), platformInfo.getNickName(), platformInfo.getHeadImg());
            } else if ("1".equals(platformInfo.getUserJoinState())) {
                startActivity(new Intent(getPageContext(), ChatApplyGroupActivity.class).putExtra("groupID", platformInfo.getGroupID()));
            } else if ("2".equals(platformInfo.getUserJoinState())) {
                RongCloudManager.startGroupChat2(getPageContext(), platformInfo.getGroupID(), platformInfo.getGroupName());
            }
        }
    }
}
