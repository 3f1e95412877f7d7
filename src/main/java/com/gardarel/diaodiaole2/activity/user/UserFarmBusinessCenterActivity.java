/*
 * Builds the merchant center: a header layout with avatar, name, title, account id, goods income,
 * an advert banner, a menu grid and a help grid. onCreate adds the header and click handlers and
 * sets LOADING. onPageLoad requests joinUserCenter for the session user; on code 100 it stores the
 * reply in info and calls bindData, which fills the views and builds both grids. The menu actions
 * and the income tap read info, so they depend on a successful load. Returning OK from the address
 * screen, or tapping the no-data view, puts the page back into LOADING to reload.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.merchant.MerchantAfterSaleAddressActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantAfterSaleManagerActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantGoodsManagerActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantOrderManagerActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantStatisticsActivity;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;
import com.gardarel.diaodiaole.model.viewmodel.BusinessCenterCenterInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.banner.AdvertBannerClickListener;
import com.gardarel.diaodiaole.utils.banner.TypedImageBannerLoader;
import com.gardarel.diaodiaole2.adapter.user.BusinessCenterAdapter;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;
import app.net.api.JsonUtils;
import app.net.api.ApiRequests2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 含义：商家中心
 */
public class UserFarmBusinessCenterActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView backView;
    private ImageView headView;
    private TextView nameView;
    private TextView identityView;
    private TextView idView;
    private BannerView bannerView;
    private TextView goodsIncomeView;
    private HHAtMostGridView brandGrid;
    private HHAtMostGridView currencyGrid;
    /**
     * Last successful joinUserCenter reply. It is set only in onPageLoad's code-100 branch and is
     * null until then. bindData, the menu actions and the income tap read it.
     */
    private BusinessCenterInfo info;
    /**
     * Menu rows in the order they are added; item clicks look a row up by position and switch on
     * its icon id.
     */
    private List<BusinessCenterCenterInfo> menuItems;

    /**
     * Hides the banner for a null or empty list. Otherwise it sizes the banner to the screen width
     * minus 32dp, with a height of one fifth of that width. Example: a 1080px screen at density 3
     * gives 32dp = 96px, so width 984 and height 984/5 = 196 after integer division.
     */
    private void setupBanner(List<AdvertInfo> dtAdvert) {
        if (dtAdvert == null || dtAdvert.size() == 0) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        int width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 32.0F);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 1 / 5;
        if (dtAdvert == null) {
            dtAdvert = new ArrayList<>();
        }
        if (dtAdvert.size() == 0) {
            AdvertInfo advertInfo = new AdvertInfo();
            advertInfo.setKeyID("-1");
            advertInfo.setBigImg("");
            advertInfo.setLinkUrl("");
            advertInfo.setAdvertType("0");
            dtAdvert.add(advertInfo);
        }
        bannerView.setIndicatorVisible(true);
        bannerView.setIndicatorRes(R.drawable.shape_bg_white_circle_90, R.drawable.shape_bg_transparent_white_circle_90);
        bannerView.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);
        bannerView.setBannerPageClickListener(new AdvertBannerClickListener(getPageContext(), dtAdvert));
        bannerView.setPages(dtAdvert, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new TypedImageBannerLoader(2);
            }
        });
        // Auto-scroll runs only with more than one advert; a single page is paused so it stays
        // still.
        if (dtAdvert.size() > 1) {
            bannerView.start();
        } else {
            bannerView.pause();
        }
    }

    /**
     * Shows a blocking progress dialog and asks useHelper for a link. On code 100 it opens the
     * link in the web helper under the help-center title. The dialog is dismissed as soon as any
     * response arrives, and other codes open nothing.
     */
    private void openHelpCenter() {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("useHelper", ApiRequests2.useHelper((call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                String advertUrl = JsonUtils.getJsonString(response.result, "linkUrl");
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getPageContext().getString(R.string.user_center_business_help_center));
                intent.putExtra("url", advertUrl);
                startActivity(intent);
            }
        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error)));
    }

    /**
     * All three views route to onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        backView.setOnClickListener(this);
        goodsIncomeView.setOnClickListener(this);
        identityView.setOnClickListener(this);
    }


    /**
     * Fills the header from info and rebuilds the menu list and both grids. It runs after each
     * successful load, so these are recreated every time, and it needs info to be set.
     */
    private void bindData() {
        setupMenu();
        setupHelpGrid();
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, info.getHeadImg(), headView);
        nameView.setText(info.getNickName());
        // The title label is shown only when the reply carries a non-empty title name; otherwise
        // it is removed from the layout.
        if (!TextUtils.isEmpty(info.getTitleName())) {
            identityView.setVisibility(View.VISIBLE);
            identityView.setText(info.getTitleName());
        } else {
            identityView.setVisibility(View.GONE);
        }
        idView.setText(String.format(getPageContext().getString(R.string.user_center_user_id), info.getAccountID()));
        // The income value goes through NumberUtils.formatNumber before being placed into the
        // string resource.
        goodsIncomeView.setText(String.format(getPageContext().getString(R.string.user_center_business_goods_income), NumberUtils.formatNumber(info.getGoodsFees())));
        setupBanner(info.getDtAdvert());
    }

    /**
     * Finds every view the rest of the class writes to. It must run before bindClickListeners and
     * before any load result arrives.
     */
    private View createHeaderView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_farm_merchant_center, null);
        TextView fishBarView = (TextView) getViewByID(view, R.id.tv_user_fish_status_bar);
        backView = (ImageView) getViewByID(view, R.id.iv_business_back);
        headView = (ImageView) getViewByID(view, R.id.iv_business_head);
        nameView = (TextView) getViewByID(view, R.id.tv_business_name);
        identityView = (TextView) getViewByID(view, R.id.tv_business_identity);
        idView = (TextView) getViewByID(view, R.id.tv_business_id);
        bannerView = (BannerView) getViewByID(view, R.id.bv_business_banner);
        goodsIncomeView = (TextView) getViewByID(view, R.id.tv_business_goods_income);
        brandGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_business_brand);
        currencyGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_business_currency);
        // The spacer takes the status bar's height and is shown only in translucent status mode,
        // so header content is pushed below the status bar.
        fishBarView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getPageContext());
        fishBarView.setVisibility(isTranslucentStatus() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Five fixed rows. Only order manage and after-sale manage carry a badge value (the
     * pending-order and refund counts); the other rows get an empty string.
     */
    private void setupMenu() {
        menuItems = new ArrayList<>();
        menuItems.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_goods_manage, getString(R
                .string.user_center_business_goods_manage), ""));
        menuItems.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_data_statistics, getString(R
                .string.user_center_business_data_statistics), ""));
        menuItems.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_order_manage, getString(R
                .string.user_center_business_order_manage), info.getOrderWaitDealNum()));
        menuItems.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_sale_manage, getString(R
                .string.user_center_business_sale_manage), info.getOrderRefundNum()));
        menuItems.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_pick_up_address, getString(R
                .string.user_center_business_pick_up_address), ""));
        brandGrid.setAdapter(new BusinessCenterAdapter(getPageContext(), menuItems));
        brandGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's icon resource id picks the action, so each icon must be unique among
                // the rows.
                switch (menuItems.get(position).getResIcon()) {
                    case R.drawable.user_center_business_goods_manage:
                        // A refund address id of "0" blocks goods management behind a confirm
                        // dialog. The positive button opens the address screen with request code
                        // 1, which onActivityResult watches in order to reload.
                        if ("0".equals(info.getRefundAddressID())) {
                            Dialogs.showConfirmDialog(getPageContext(), getString(R.string.not_merchant_address),
                                    (dialog, which) -> {
                                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                                            Intent intent = new Intent(getPageContext(), MerchantAfterSaleAddressActivity.class);
                                            intent.putExtra("joinID", info.getJoinID());
                                            intent.putExtra("type", "1");
                                            intent.putExtra("addressType", "1");
                                            startActivityForResult(intent, 1);
                                        }
                                    });
                            return;
                        }
                        Intent intent1 = new Intent(getPageContext(), MerchantGoodsManagerActivity.class);
                        intent1.putExtra("joinID", info.getJoinID());
                        intent1.putExtra("goodsSourceType", "1");
                        startActivity(intent1);
                        return;
                    case R.drawable.user_center_business_data_statistics:
                        Intent intent2 = new Intent(getPageContext(), MerchantStatisticsActivity.class);
                        intent2.putExtra("joinID", info.getJoinID());
                        startActivity(intent2);
                        return;
                    case R.drawable.user_center_business_order_manage:
                        Intent intent3 = new Intent(getPageContext(), MerchantOrderManagerActivity.class);
                        intent3.putExtra("joinID", info.getJoinID());
                        startActivity(intent3);
                        return;
                    case R.drawable.user_center_business_sale_manage:
                        Intent intent4 = new Intent(getPageContext(), MerchantAfterSaleManagerActivity.class);
                        intent4.putExtra("joinID", info.getJoinID());
                        intent4.putExtra("goodsSourceType", "1");
                        intent4.putExtra("refundID", info.getRefundAddressID());
                        startActivity(intent4);
                        return;
                    case R.drawable.user_center_business_pick_up_address:
                        // Pick-up address uses the static starter with type "3" and the
                        // self-pickup address id.
                        MerchantAfterSaleAddressActivity.start(getPageContext(), info.getJoinID(), "3", info.getSelfAddressID());
                        break;
                }
            }
        });
    }

    /**
     * Builds the help grid from parallel arrays. The image array sets the count (one entry), and
     * title is indexed the same way, so the string array needs at least as many items as there are
     * images.
     */
    private void setupHelpGrid() {
        Integer[] image = new Integer[]{R.drawable.user_center_business_help_center};
        String[] title = getResources().getStringArray(R.array.business_center_help);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < image.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", image[i]);
            map.put("title", title[i]);
            list.add(map);
        }
        // SimpleAdapter binds "title" to the text view and "image" to the image view, pairing the
        // key and id arrays by position.
        SimpleAdapter adapter = new SimpleAdapter(getPageContext(), list, R.layout.item_user_center_business_center_list,
                new String[]{"title", "image"}, new int[]{R.id.tv_user_business_name, R.id.iv_user_business_img});
        currencyGrid.setAdapter(adapter);
        currencyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = list.get(position);
                // Clicks are told apart by the stored drawable id; only the help-center entry
                // acts.
                int rId = (int) map.get("image");
                if (rId == R.drawable.user_center_business_help_center) {
                    openHelpCenter();
                }
            }
        });
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        // Goes with the status-bar spacer that createHeaderView sizes and shows in translucent
        // mode.
        return true;
    }

    @Override
    protected void onPageLoad() {
        // Loads the center for the session user. Code 100 stores the reply, clears the base top
        // bar and binds. Code 101 shows the no-data view. Other codes and network errors show the
        // failed view.
        addRequestCallToMap("joinUserCenter", ApiRequests2.joinUserCenter(UserSession.getUserId(getPageContext()),
                (call, response) -> {
                    if (100 == response.code) {
                        info = (BusinessCenterInfo) response.object;
                        // The base top bar is cleared only on success; the inflated layout has its
                        // own back button.
                        getTopViewManager().getTopLayout().removeAllViews();
                        bindData();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, error) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 (the refund-address screen) returns the page to
        // LOADING, so a saved address is reloaded into info and lifts the goods-management block.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The income tap opens the member card screen with mark "1" and the join id from info.
        switch (view.getId()) {
            case R.id.iv_business_back:
                finish();
                break;
            case R.id.tv_business_identity:
                startActivity(new Intent(getPageContext(), UserNameActivity.class));
                break;
            case R.id.tv_business_goods_income:
                Intent intent1 = new Intent(getPageContext(), UserMemberCardBuyActivity.class);
                intent1.putExtra("joinID", info.getJoinID());
                intent1.putExtra("mark", "1");
                startActivity(intent1);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContainerView().addView(createHeaderView());
        bindClickListeners();
        // Tapping the no-data view retries by going back to LOADING.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // LOADING is set last, after the header views exist that the load result fills.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

}
